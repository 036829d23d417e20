package stubs;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the insurance e-prescription flow centre (center.url + /receiverPr/prData) and its withdrawal
 * endpoint (rxUndo.url + /push/rxUndo). It records each prescription it receives (table center_rx) and answers
 * {code, msg}; it refuses a prescription whose number is listed in center_rx_refusal, and a withdrawal of a
 * prescription it does not hold.
 */
@RestController
public class PrescriptionCentreStub {

    private final JdbcTemplate jdbcTemplate;

    private final ObjectMapper objectMapper = new ObjectMapper();

    public PrescriptionCentreStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @PostMapping("/center/receiverPr/prData")
    @SuppressWarnings("unchecked")
    public Map<String, Object> receive(@RequestBody Map<String, Object> req) throws JsonProcessingException {
        Map<String, Object> data = (Map<String, Object>) req.get("data");
        if (data == null || data.get("hospRxno") == null) {
            return reply("500", "处方编号不能为空");
        }
        Object hospRxno = data.get("hospRxno");
        List<String> refusal = jdbcTemplate.queryForList("SELECT msg FROM center_rx_refusal WHERE hosp_rxno = ?", String.class, hospRxno);
        if (!refusal.isEmpty()) {
            return reply("500", refusal.get(0));
        }
        List<?> drugs = (List<?>) data.get("rxdrugdetail");
        if (drugs == null || drugs.isEmpty()) {
            return reply("500", "处方药品明细不能为空");
        }
        Map<String, Object> mdtrtinfo = data.get("mdtrtinfo") == null ? new LinkedHashMap<>() : (Map<String, Object>) data.get("mdtrtinfo");
        Object total = req.get("totalAmount");
        jdbcTemplate.update("INSERT INTO center_rx (hosp_rxno, mdtrt_id, psn_no, drug_count, total_amount, body) VALUES (?, ?, ?, ?, ?, ?)",
                hospRxno, mdtrtinfo.get("mdtrtId"), mdtrtinfo.get("psnNo"), drugs.size(),
                total == null ? null : new BigDecimal(total.toString()), objectMapper.writeValueAsString(req));
        return reply("200", "成功");
    }

    @PostMapping("/rxundo/push/rxUndo")
    @SuppressWarnings("unchecked")
    public Map<String, Object> undo(@RequestBody Map<String, Object> req) {
        Map<String, Object> data = (Map<String, Object>) req.get("data");
        Object hospRxno = data == null ? null : data.get("hospRxno");
        int rows = jdbcTemplate.update("UPDATE center_rx SET status = 2 WHERE hosp_rxno = ? AND status = 1", hospRxno);
        if (rows == 0) {
            return reply("500", "处方不存在或已撤销");
        }
        return reply("200", "成功");
    }

    private static Map<String, Object> reply(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }
}
