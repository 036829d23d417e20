package stubs;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for sdk-service: the receipt printers (/fe/print/by/hy, /fe/print/delivery: devices, they record what
 * they get and answer success) and ICBC's QR payment and refund (/qrCode/microPay, /qrCode/refund: billing, they
 * answer unpaid / refused unless a test first allowed that payment code or transaction through /qrCode/test/...).
 * Tables in stubs-schema/sdk.sql.
 */
@RestController
@RequestMapping("/sdk-service")
public class SdkServiceStub {

    private final JdbcTemplate jdbcTemplate;
    private final ObjectMapper objectMapper = new ObjectMapper();

    public SdkServiceStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** 海义小票打印 */
    @RequestMapping("/fe/print/by/hy")
    public Map<String, Object> printByHy(@RequestBody Map<String, Object> body) throws JsonProcessingException {
        return print("hy", body);
    }

    /** 配送小票打印 */
    @RequestMapping("/fe/print/delivery")
    public Map<String, Object> printDelivery(@RequestBody Map<String, Object> body) throws JsonProcessingException {
        return print("delivery", body);
    }

    private Map<String, Object> print(String printer, Map<String, Object> body) throws JsonProcessingException {
        jdbcTemplate.update("INSERT INTO sdk_print_record (printer, outpatient_no, content) VALUES (?, ?, ?)",
                printer, body.get("id"), objectMapper.writeValueAsString(body));
        return Stubs.ok(null);
    }

    /** 付款码支付：付款码被放行过才算支付成功 */
    @PostMapping("/qrCode/microPay")
    public Map<String, Object> microPay(@RequestBody Map<String, Object> body) {
        if (!Stubs.usePermit(jdbcTemplate, "PAY", body.get("qrCode"))) {
            return Stubs.fail("用户未支付");
        }
        String transactionId = "ICBC" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        jdbcTemplate.update("INSERT INTO sdk_icbc_trade (out_trade_no, qr_code, total_fee, transaction_id) VALUES (?, ?, ?, ?)",
                body.get("outTradeNo"), body.get("qrCode"), body.get("totalFee"), transactionId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("outTradeNo", body.get("outTradeNo"));
        data.put("transactionId", transactionId);
        data.put("totalFee", body.get("totalFee"));
        return Stubs.ok(data);
    }

    /** 退款：原交易存在且被放行过才退 */
    @PostMapping("/qrCode/refund")
    public Map<String, Object> refund(@RequestBody Map<String, Object> body) {
        Object transactionId = body.get("outTradeNo");
        List<Map<String, Object>> trades = jdbcTemplate.queryForList(
                "SELECT id, total_fee, refund_amount FROM sdk_icbc_trade WHERE transaction_id = ?", transactionId);
        if (trades.isEmpty()) {
            return Stubs.fail("原交易不存在");
        }
        if (!Stubs.usePermit(jdbcTemplate, "REFUND", transactionId)) {
            return Stubs.fail("退款被拒绝");
        }
        BigDecimal amount = body.get("refundAmount") == null ? BigDecimal.ZERO : new BigDecimal(body.get("refundAmount").toString());
        jdbcTemplate.update("UPDATE sdk_icbc_trade SET refund_amount = refund_amount + ? WHERE id = ?", amount, trades.get(0).get("id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transactionId", transactionId);
        data.put("refundAmount", amount);
        return Stubs.ok(data);
    }

    /** 测试用：放行一个付款码的支付 {qrCode} */
    @PostMapping("/qrCode/test/allowPay")
    public Map<String, Object> allowPay(@RequestBody Map<String, Object> body) {
        jdbcTemplate.update("INSERT INTO stub_pay_permit (kind, trade_key) VALUES ('PAY', ?)", body.get("qrCode"));
        return Stubs.ok(null);
    }

    /** 测试用：放行一笔交易的退款 {transactionId} */
    @PostMapping("/qrCode/test/allowRefund")
    public Map<String, Object> allowRefund(@RequestBody Map<String, Object> body) {
        jdbcTemplate.update("INSERT INTO stub_pay_permit (kind, trade_key) VALUES ('REFUND', ?)", body.get("transactionId"));
        return Stubs.ok(null);
    }
}
