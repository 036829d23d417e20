package stubs;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the medical-insurance server's (hs-service) refund of a settled bill: billing, it refuses unless a
 * test first allowed that payment order through /hsPay/test/allowRefund; a refund it accepts gets a refund
 * settlement id (tables in stubs-schema/sdk.sql).
 */
@RestController
@RequestMapping("/hs-service/hsPay")
public class HsPayStub {

    private final JdbcTemplate jdbcTemplate;

    public HsPayStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** 医保退费 {payOrderNo, opter, opterName, ...} */
    @PostMapping("/refund")
    public Map<String, Object> refund(@RequestBody Map<String, Object> body) {
        Object payOrderNo = body.get("payOrderNo");
        if (!Stubs.usePermit(jdbcTemplate, "HS_REFUND", payOrderNo)) {
            return Stubs.fail("医保退费被拒绝");
        }
        String refundSetlId = "RS" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        jdbcTemplate.update("INSERT INTO hs_refund_setl (pay_order_no, refund_setl_id, opter, opter_name) VALUES (?, ?, ?, ?)",
                payOrderNo, refundSetlId, body.get("opter"), body.get("opterName"));
        return Stubs.ok(Collections.singletonMap("refundSetlId", refundSetlId));
    }

    /** 测试用：放行一个支付单的医保退费 {payOrderNo} */
    @PostMapping("/test/allowRefund")
    public Map<String, Object> allowRefund(@RequestBody Map<String, Object> body) {
        jdbcTemplate.update("INSERT INTO stub_pay_permit (kind, trade_key) VALUES ('HS_REFUND', ?)", body.get("payOrderNo"));
        return Stubs.ok(null);
    }
}
