/*
 * Marks a controller or service method for operation logging; runtime retention lets reflection
 * read it at call time.
 */
package com.eltavel.outpatient.web.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 记录用户操作日志
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UserOptLogger {

    /**
     * Label stored with the log entry; empty unless set.
     */
    String operation() default "";
}
