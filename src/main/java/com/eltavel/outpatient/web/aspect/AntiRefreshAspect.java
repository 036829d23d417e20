/*
 * Rejects repeated submissions of methods marked with AntiRefresh. For each call it builds a Redis
 * key from the user id, the request URI and an MD5 of the JSON-serialized arguments. It then
 * claims that key with set-if-absent for the annotation's number of seconds. The first call in
 * that window proceeds, and any identical call while the key exists gets a BusinessException.
 */
package com.eltavel.outpatient.web.aspect;

import com.alibaba.fastjson.JSON;
import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;

import java.util.concurrent.TimeUnit;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * 防重复提交切面：同一用户的相同请求在间隔内只处理一次
 */
@Aspect
@Component
public class AntiRefreshAspect {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private CommonRequest commonRequest;

    @Around("@annotation(antiRefresh)")
    public Object around(ProceedingJoinPoint point, AntiRefresh antiRefresh) throws Throwable {
        // Outside a servlet request the URI stays empty, so the key then depends only on the user
        // and the arguments.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        String uri = "";
        if (attributes != null) {
            HttpServletRequest request = attributes.getRequest();
            uri = request.getRequestURI();
        }
        StringBuilder body = new StringBuilder();
        for (Object arg : point.getArgs()) {
            // Servlet objects and uploads are left out of the hash, so only the business arguments
            // decide whether two calls match. Null arguments add nothing to the hash.
            if (arg == null || arg instanceof ServletRequest || arg instanceof ServletResponse
                    || arg instanceof MultipartFile) {
                continue;
            }
            body.append(JSON.toJSONString(arg));
        }
        // For example, user 7 posting to /order/pay gives "anti_refresh|7|/order/pay|" followed by
        // the hex digest. A null user id appears as the text "null".
        String key = "anti_refresh|" + commonRequest.getUserId() + "|" + uri + "|"
                + DigestUtils.md5DigestAsHex(body.toString().getBytes());
        // setIfAbsent is atomic in Redis, so of two concurrent identical calls only one gets true.
        // The key is never deleted here, so even a call that then fails blocks identical retries
        // until the key expires.
        Boolean first = stringRedisTemplate.opsForValue().setIfAbsent(key, "1", antiRefresh.seconds(), TimeUnit.SECONDS);
        // A null result is treated the same as false, so it also counts as a duplicate.
        if (!Boolean.TRUE.equals(first)) {
            throw new BusinessException("请勿重复提交！");
        }
        return point.proceed();
    }
}
