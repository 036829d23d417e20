package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the internet hospital's refund (ihos, ${ihos.refundUrl}): billing. It refuses unless a test first
 * allowed that payment order through /ihos/test/allowRefund; a refund it accepts is kept in ihos_refund
 * (stubs-schema/medbox-ihos.sql; its permits in stub_pay_permit). Answers {code, message}.
 */
@RestController
@RequestMapping("/ihos")
public class IhosRefundStub {

    private final JdbcTemplate jdbcTemplate;

    public IhosRefundStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** 门诊退款 {orderNo, payChannel, refundFee, refundSerialNo, transType} */
    @PostMapping("/api/v1/refund/outpatientRefundForHis")
    public Map<String, Object> outpatientRefundForHis(@RequestBody Map<String, Object> body) {
        Object orderNo = body.get("orderNo");
        if (!Stubs.usePermit(jdbcTemplate, "IHOS_REFUND", orderNo)) {
            return reply("500", "退款被拒绝");
        }
        jdbcTemplate.update("INSERT INTO ihos_refund (order_no, pay_channel, refund_fee, refund_serial_no, trans_type) VALUES (?, ?, ?, ?, ?)",
                orderNo, body.get("payChannel"), body.get("refundFee"), body.get("refundSerialNo"), body.get("transType"));
        return reply("200", "退款成功");
    }

    /** 测试用：放行一个支付单的退款 {orderNo} */
    @PostMapping("/test/allowRefund")
    public Map<String, Object> allowRefund(@RequestBody Map<String, Object> body) {
        jdbcTemplate.update("INSERT INTO stub_pay_permit (kind, trade_key) VALUES ('IHOS_REFUND', ?)", body.get("orderNo"));
        return reply("200", "已放行");
    }

    private static Map<String, Object> reply(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }
}
