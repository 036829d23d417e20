/*
 * Operation log record that UserOptLoggerAspect fills and sends to the system service. Status is 0
 * when the call returned and 1 when it threw, and errorMsg is set only in the second case.
 */
package com.eltavel.outpatient.web.aspect;

import java.util.Date;

import lombok.Data;

/**
 * 操作日志
 */
@Data
public class SysOperLogEntity {

    private String title;

    private String method;

    private String requestMethod;

    private String operUrl;

    private String operIp;

    private String operParam;

    private Integer status;

    private String errorMsg;

    private Integer tenantId;

    private Integer operUserId;

    private String operName;

    private Date operTime;
}
