/*
 * Static guard helpers that log and throw a BusinessException when a condition is true, so a
 * caller can check a rule in one line.
 */
package com.eltavel.outpatient.api.util;

import org.slf4j.Logger;

import com.eltavel.outpatient.api.exception.BusinessException;

/**
 * 异常工具：条件成立时记录日志并抛出业务异常
 */
public class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * condition 为 true 时抛出 BusinessException(message)
     */
    public static void createException(Logger logger, boolean condition, String message) {
        // Delegates with ResponseData.ERROR_CODE; that code appears only in the log, since the
        // thrown exception carries just the message.
        createException(logger, condition, ResponseData.ERROR_CODE, message);
    }

    /**
     * condition 为 true 时记录错误码及信息并抛出 BusinessException(message)
     */
    public static void createException(Logger logger, boolean condition, String code, String message) {
        if (condition) {
            logger.error("业务异常[{}]：{}", code, message);
            throw new BusinessException(message);
        }
    }
}
