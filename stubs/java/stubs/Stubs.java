package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Replies in the shape of the outside servers' ResponseData {code, msg, data}, and the payment permits that a test's
 * own call leaves for the billing stand-ins (stub_pay_permit).
 */
public final class Stubs {

    private Stubs() {
    }

    public static Map<String, Object> ok(Object data) {
        return reply("200", "操作成功", data);
    }

    public static Map<String, Object> fail(String msg) {
        return reply("500", msg, null);
    }

    public static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** Uses up the permit a test left for this kind and key; false when there is none. */
    public static boolean usePermit(JdbcTemplate jdbcTemplate, String kind, Object key) {
        return key != null && jdbcTemplate.update(
                "UPDATE stub_pay_permit SET used = 1 WHERE kind = ? AND trade_key = ? AND used = 0 LIMIT 1", kind, key) > 0;
    }
}
