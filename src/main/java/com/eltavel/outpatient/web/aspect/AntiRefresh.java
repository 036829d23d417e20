package com.eltavel.outpatient.web.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止同一用户短时间内重复提交相同请求
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AntiRefresh {

    /**
     * 间隔秒数
     */
    long seconds() default 3;
}
