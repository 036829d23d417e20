/*
 * Records an operation log for each call to a method marked with UserOptLogger. Before the call it
 * fills a SysOperLogEntity with the operation name, method signature, time, and tenant and user
 * from CommonRequest. When a servlet request is bound, it also adds the HTTP method, URI and
 * client IP. It then runs the method, sets status 0 or 1, and posts the log through
 * SysServiceFeign in a finally block, so both outcomes are logged.
 */
package com.eltavel.outpatient.web.aspect;

import com.alibaba.fastjson.JSON;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;

import java.util.Arrays;
import java.util.Date;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * 操作日志切面：把 @UserOptLogger 标记的操作发送到 sys-service
 */
@Aspect
@Component
public class UserOptLoggerAspect {

    private static final Logger logger = LoggerFactory.getLogger(UserOptLoggerAspect.class);

    @Autowired
    private SysServiceFeign sysServiceFeign;

    @Autowired
    private CommonRequest commonRequest;

    @Around("@annotation(userOptLogger)")
    public Object around(ProceedingJoinPoint point, UserOptLogger userOptLogger) throws Throwable {
        SysOperLogEntity log = new SysOperLogEntity();
        log.setTitle(userOptLogger.operation());
        log.setMethod(point.getSignature().getDeclaringTypeName() + "." + point.getSignature().getName());
        // The time is taken before proceeding, so it marks the start of the call, not its end.
        log.setOperTime(new Date());
        // A non-numeric tenantId or userId header makes Integer.valueOf throw here, before the
        // target method runs.
        log.setTenantId(commonRequest.getTenant());
        log.setOperUserId(commonRequest.getUserId());
        log.setOperName(commonRequest.getUserName());
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes != null) {
            HttpServletRequest request = attributes.getRequest();
            log.setRequestMethod(request.getMethod());
            log.setOperUrl(request.getRequestURI());
            log.setOperIp(IpUtils.getIpAddr(request));
        }
        try {
            // Servlet objects, uploads and BindingResult are filtered out before serialization. If
            // serialization still throws, the log keeps null parameters and the call goes ahead.
            log.setOperParam(JSON.toJSONString(Arrays.stream(point.getArgs())
                    .filter(arg -> !(arg instanceof ServletRequest || arg instanceof ServletResponse
                            || arg instanceof MultipartFile || arg instanceof BindingResult))
                    .toArray()));
        } catch (Exception e) {
            log.setOperParam(null);
        }
        try {
            Object result = point.proceed();
            log.setStatus(0);
            return result;
        } catch (Throwable e) {
            // The failure is recorded and the same throwable is rethrown, so callers still see the
            // original error.
            log.setStatus(1);
            log.setErrorMsg(e.getMessage());
            throw e;
        } finally {
            try {
                // A failure to send the log is only logged and never propagated, so it cannot
                // replace the method's result or its exception.
                sysServiceFeign.addSysOperLog(log);
            } catch (Exception e) {
                logger.error("操作日志发送失败：{}", e.getMessage());
            }
        }
    }
}
