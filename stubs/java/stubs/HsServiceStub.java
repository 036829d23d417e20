/*
 * Answers four medical-insurance requests from its own tables: the person lookup by certificate
 * number, chronic-disease records, settlement lookup, and visit registration with fee upload.
 * admUpload finds the person by psn_no or certno, sums det_item_fee_sumamt over the fee lines, and
 * stores the visit under a new MD-prefixed id together with its diagnoses and the raw request.
 */
package stubs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the medical-insurance server (hs-service): the insured person (1101), the chronic-disease record,
 * the settlement info and the visit registration with its fee upload, answered from its own tables (hs.sql); the
 * upload's request is kept as received (hs_mdtrt_body).
 * Replies are {code, msg, data}; the national interface's payload sits in data.output, with snake_case keys.
 */
@RestController
@RequestMapping("/hs-service/hs")
public class HsServiceStub {

    private final JdbcTemplate jdbcTemplate;

    private final ObjectMapper objectMapper = new ObjectMapper();

    public HsServiceStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** 1101 人员信息：按证件号码（或就诊凭证编号）查 */
    @RequestMapping("/patientInfo")
    public Map<String, Object> patientInfo(@RequestBody Map<String, Object> req) {
        Object certno = req.get("certno") != null ? req.get("certno") : req.get("mdtrt_cert_no");
        List<Map<String, Object>> psn = jdbcTemplate.queryForList(
                "SELECT psn_no, certno, psn_name, gend, brdy FROM hs_psn WHERE certno = ?", certno);
        if (psn.isEmpty()) {
            return Stubs.fail("未查询到参保人员信息");
        }
        Map<String, Object> baseinfo = psn.get(0);
        List<Map<String, Object>> insuinfo = jdbcTemplate.queryForList(
                "SELECT insutype, psn_type, psn_insu_stas, CAST(balc AS CHAR) AS balc, insuplc_admdvs FROM hs_insuinfo WHERE psn_no = ? ORDER BY id",
                baseinfo.get("psn_no"));
        Map<String, Object> output = new LinkedHashMap<>();
        output.put("baseinfo", baseinfo);
        output.put("insuinfo", insuinfo);
        return Stubs.ok(Collections.singletonMap("output", output));
    }

    /** 慢特病备案查询：没有备案时 output 为空 */
    @RequestMapping("/medicalChronic")
    public Map<String, Object> medicalChronic(@RequestBody Map<String, Object> req) {
        List<Map<String, Object>> feedetail = jdbcTemplate.queryForList(
                "SELECT psn_no, opsp_dise_code, opsp_dise_name, begndate, enddate FROM hs_chronic WHERE psn_no = ? ORDER BY id",
                req.get("psn_no"));
        Map<String, Object> data = new LinkedHashMap<>();
        if (feedetail.isEmpty()) {
            data.put("output", null);
        } else {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("psn_no", req.get("psn_no"));
            record.put("feedetail", feedetail);
            data.put("output", Collections.singletonList(record));
        }
        return Stubs.ok(data);
    }

    /** 结算信息查询：按结算id（和人员编号） */
    @RequestMapping("/settlementInfo")
    public Map<String, Object> settlementInfo(@RequestBody Map<String, Object> req) {
        List<Map<String, Object>> setl = jdbcTemplate.queryForList(
                "SELECT setl_id, mdtrt_id, psn_no, psn_name, med_type, dise_code, dise_name, medfee_sumamt FROM hs_setlinfo WHERE setl_id = ? AND (? IS NULL OR psn_no = ?)",
                req.get("setl_id"), req.get("psn_no"), req.get("psn_no"));
        if (setl.isEmpty()) {
            return Stubs.fail("未查询到结算信息");
        }
        return Stubs.ok(Collections.singletonMap("output", Collections.singletonMap("setlinfo", setl.get(0))));
    }

    /** 就诊登记及费用明细上传：登记一次就诊，返回人员编号和就诊id */
    @RequestMapping("/admUpload")
    @SuppressWarnings("unchecked")
    public Map<String, Object> admUpload(@RequestBody Map<String, Object> req) throws JsonProcessingException {
        Map<String, Object> reg = req.get("registrationRequest") == null ? Collections.emptyMap() : (Map<String, Object>) req.get("registrationRequest");
        Map<String, Object> mdtrtinfo = req.get("mdtrtinfo") == null ? Collections.emptyMap() : (Map<String, Object>) req.get("mdtrtinfo");
        List<Map<String, Object>> psn = jdbcTemplate.queryForList("SELECT psn_no FROM hs_psn WHERE psn_no = ? OR certno = ?",
                reg.get("psn_no"), reg.get("certno"));
        if (psn.isEmpty()) {
            return Stubs.fail("未查询到参保人员信息");
        }
        List<Map<String, Object>> fees = req.get("uploadInfoDetailRequest") == null ? new ArrayList<>() : (List<Map<String, Object>>) req.get("uploadInfoDetailRequest");
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> fee : fees) {
            if (fee.get("det_item_fee_sumamt") != null) {
                sum = sum.add(new BigDecimal(fee.get("det_item_fee_sumamt").toString()));
            }
        }
        List<Map<String, Object>> dise = req.get("diseinfo") == null ? new ArrayList<>() : (List<Map<String, Object>>) req.get("diseinfo");
        String psnNo = (String) psn.get(0).get("psn_no");
        String mdtrtId = "MD" + UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        jdbcTemplate.update("INSERT INTO hs_mdtrt (mdtrt_id, psn_no, ipt_otp_no, med_type, insutype, insuplc_admdvs, fee_count, fee_sumamt, sign_no) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                mdtrtId, psnNo, reg.get("ipt_otp_no"), mdtrtinfo.get("med_type"), req.get("insutype"), req.get("insuplc_admdvs"),
                fees.size(), sum, req.get("sign_no"));
        for (Map<String, Object> d : dise) {
            jdbcTemplate.update("INSERT INTO hs_mdtrt_dise (mdtrt_id, diag_srt_no, diag_type, diag_code, diag_name) VALUES (?, ?, ?, ?, ?)",
                    mdtrtId, d.get("diag_srt_no"), d.get("diag_type"), d.get("diag_code"), d.get("diag_name"));
        }
        jdbcTemplate.update("INSERT INTO hs_mdtrt_body (mdtrt_id, body) VALUES (?, ?)", mdtrtId, objectMapper.writeValueAsString(req));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("psn_no", psnNo);
        data.put("mdtrt_id", mdtrtId);
        return Stubs.ok(data);
    }
}
