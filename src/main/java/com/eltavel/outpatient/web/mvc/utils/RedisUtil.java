/*
 * Thin wrapper over StringRedisTemplate that stores every value as a string with an expiry in
 * seconds.
 */
package com.eltavel.outpatient.web.mvc.utils;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 工具：值以字符串保存
 */
@Component
public class RedisUtil {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 取值，键不存在时为 null
     */
    public Object get(String key) {
        // The return is typed Object but is a String or null, because the template is
        // string-based.
        return stringRedisTemplate.opsForValue().get(key);
    }

    /**
     * 存值并设置过期秒数；值为 null 时删除该键
     */
    public void set(String key, Object value, long seconds) {
        if (value == null) {
            stringRedisTemplate.delete(key);
            return;
        }
        // Values are stored through String.valueOf, so they come back as text. For example, set(k,
        // 5, 60) followed by get(k) returns "5", not an Integer.
        stringRedisTemplate.opsForValue().set(key, String.valueOf(value), seconds, TimeUnit.SECONDS);
    }
}
