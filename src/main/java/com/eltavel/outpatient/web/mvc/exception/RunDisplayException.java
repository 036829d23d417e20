/*
 * Unchecked exception whose message GlobalExceptionHandler returns to the caller as the error
 * text.
 */
package com.eltavel.outpatient.web.mvc.exception;

/**
 * 需要展示给调用方的运行异常
 */
public class RunDisplayException extends RuntimeException {

    public RunDisplayException(String message) {
        super(message);
    }
}
