/*
 * Turns BusinessException and RunDisplayException raised in controllers into an error ResponseData
 * that carries the exception message, and logs them at warn level. No other exception types are
 * handled in this class.
 */
package com.eltavel.outpatient.web.mvc.exception;

import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.api.util.ResponseData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常转为错误返回
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler({BusinessException.class, RunDisplayException.class})
    public ResponseData handle(RuntimeException e) {
        logger.warn("业务异常：{}", e.getMessage());
        return ResponseData.error(e.getMessage());
    }
}
