/*
 * Reads the current user's login data from headers of the request bound to the current thread.
 * Every getter goes through one helper, which URL-decodes values containing % and maps missing or
 * empty headers to null. The numeric getters then parse the result with Integer.valueOf.
 */
package com.eltavel.outpatient.web.mvc.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前请求的登录信息，由网关放在请求头 tenantId、userId、userName、signNo 中
 */
@Component
public class CommonRequest {

    public Integer getTenant() {
        String tenantId = header("tenantId");
        // A non-numeric value such as "abc" throws NumberFormatException instead of returning
        // null.
        return tenantId == null ? null : Integer.valueOf(tenantId);
    }

    public Integer getUserId() {
        String userId = header("userId");
        return userId == null ? null : Integer.valueOf(userId);
    }

    public String getUserName() {
        return header("userName");
    }

    public String getSignNo() {
        return header("signNo");
    }

    private String header(String name) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Off a request thread, for example in a scheduled job, no attributes are bound, so every
        // getter returns null.
        if (attributes == null) {
            return null;
        }
        HttpServletRequest request = attributes.getRequest();
        String value = request.getHeader(name);
        // Only values containing % are decoded, so "a%20b" becomes "a b". Values without %,
        // including any with '+', are returned unchanged.
        if (value != null && value.contains("%")) {
            value = java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8);
        }
        // Emptiness is checked after decoding, so an empty header reads the same as a missing one.
        return value == null || value.isEmpty() ? null : value;
    }
}
