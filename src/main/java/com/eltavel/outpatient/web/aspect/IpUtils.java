/*
 * Resolves the client IP by checking proxy headers in a fixed order, then falling back to the
 * socket address.
 */
package com.eltavel.outpatient.web.aspect;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取请求方 IP
 */
public class IpUtils {

    public static String getIpAddr(HttpServletRequest request) {
        for (String header : new String[]{"X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP"}) {
            String ip = request.getHeader(header);
            if (ip != null && !ip.isEmpty() && !"unknown".equalsIgnoreCase(ip)) {
                // X-Forwarded-For may hold a chain such as "a, b"; only the first entry is
                // returned, trimmed. Empty or "unknown" headers are skipped.
                return ip.split(",")[0].trim();
            }
        }
        return request.getRemoteAddr();
    }
}
