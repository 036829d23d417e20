/*
 * An unchecked exception that carries a business-rule failure message to callers.
 */
package com.eltavel.outpatient.api.exception;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
