package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replies in the shape of the outside servers' ResponseData {code, msg, data}.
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
}
