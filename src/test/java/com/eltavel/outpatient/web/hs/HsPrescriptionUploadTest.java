/*
 * Drives /hsPrescriptionUpload against seeded rows. The main endpoint is uploadChk, which
 * registers the visit (hs_mdtrt) and pushes the prescription (center_rx). The tests also cover the
 * pharmacy-circulation path that skips registration, the catalogue fallback, the centre's refusal,
 * undoPush, and fastPrescription. Every paid-visit fixture shares one random number n, so
 * rx.substring(2) recovers n and rebuilds the PSN and HS keys for lookups.
 */
package com.eltavel.outpatient.web.hs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.schedule.SysFixtures;
import com.jayway.jsonpath.JsonPath;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * /hsPrescriptionUpload: a paid visit's insurance e-prescription pushed to the prescription-flow centre and withdrawn,
 * the centre's refusals, and a fast prescription from two drugs of the sys-service catalogue.
 */
class HsPrescriptionUploadTest extends WebTestBase {

    /**
     * The range gives a nine-digit number, so "360102198" plus n is an 18-character certificate
     * number.
     */
    private static long rnd() {
        return ThreadLocalRandom.current().nextLong(100_000_000L, 999_999_999L);
    }

    /** an insured patient's paid visit with a HIS-catalogue prescription and two diagnoses; returns the prescription number */
    private String paidVisit() {
        // One n ties the person, insurance info, admission, prescription, drug, order and ICD rows
        // together; for example n = 123456789 gives RX123456789 and HS123456789.
        long n = rnd();
        String certno = "360102198" + n, psnNo = "PSN" + n, outpatientNo = "HS" + n, rx = "RX" + n, icd = "E" + n;
        jdbcTemplate.update("INSERT INTO hs_psn (psn_no, certno, psn_name) VALUES (?, ?, '周九')", psnNo, certno);
        jdbcTemplate.update("INSERT INTO hs_insuinfo (psn_no, insutype, psn_type, psn_insu_stas, balc, insuplc_admdvs) VALUES (?, '310', '11', '1', 300, '360102')", psnNo);
        jdbcTemplate.update("INSERT INTO admission (tenant_id, outpatient_no, patient_name, patient_card_no, dept_id, dept_name, doctor_id, doctor_name, visit_time) "
                + "VALUES (1, ?, '周九', ?, 1, '内科', 101, '张三', NOW())", outpatientNo, certno);
        jdbcTemplate.update("INSERT INTO out_prescription (tenant_id, outpatient_no, prescription_no, prescription_status, patient_name, patient_identification_number, "
                + "prescribing_doctor_id, prescribing_doctor_name, prescribing_department_id, prescribing_department_name, prescription_classify_type, total_prescription_amount) "
                + "VALUES (1, ?, ?, 1, '周九', ?, 101, '张三', 1, '内科', 1, 25.00)", outpatientNo, rx, certno);
        // One drug line with 2 boxes at 12.5, totalling 25.00, with the specification
        // "0.25g*24粒/盒" that the unit price sent to the insurance server is derived from.
        jdbcTemplate.update("INSERT INTO out_prescription_drug (tenant_id, prescription_no, status, drug_no, drug_name, internal_code, medical_insurance_code, specification, "
                + "quantity, quantity_unit, drug_price_amount, total_drug_amount, medication_days, medical_insurance_audit_flag) "
                + "VALUES (1, ?, 1, 'D0001', '阿莫西林胶囊', 'YP0001', 'XJ01CAA040E001010100873', '0.25g*24粒/盒', 2, '盒', 12.5, 25.00, 4, '1')", rx);
        // A paid order (payment_status 20) for the prescription, which the upload works from.
        jdbcTemplate.update("INSERT INTO out_order (order_no, pay_order_no, outpatient_no, prescription_no, order_type, payment_status, status, settle_type_code, tenant_id) "
                + "VALUES (?, ?, ?, ?, '20', 20, 1, '1', 1)", "OD" + n, "PAY" + n, outpatientNo, rx);
        jdbcTemplate.update("INSERT INTO out_icd_item (icd_code, medical_code, medical_name, status) VALUES (?, 'E11.900', '2型糖尿病', 1)", icd);
        // The first diagnosis carries its own insurance code; the second has none, so its code and
        // name come from the out_icd_item row keyed by the random icd.
        jdbcTemplate.update("INSERT INTO out_medical_record_diagnosis (tenant_id, outpatient_no, diagnostic_type, icd_code, diagnosis, hs_icd_code, hs_diagnosis, diag_srt_no) VALUES "
                + "(1, ?, '1', 'I10.x00', '高血压', 'I10.x00', '高血压', 1), (1, ?, '1', ?, '糖尿病', NULL, NULL, 2)", outpatientNo, outpatientNo, icd);
        return rx;
    }

    /**
     * Request body for a source-type-3 upload with med type 11 and a medicare pay of 20.00.
     */
    private String upload(String rx) {
        return "{\"prescriptionNo\":\"" + rx + "\",\"sourceTypes\":\"3\",\"medType\":\"11\",\"medicarePay\":\"20.00\"}";
    }

    @Test
    void uploadChkRegistersTheVisitWithTheInsuranceServerAndPushesThePrescription() throws Exception {
        String rx = paidVisit();
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/uploadChk", upload(rx))).andExpect(jsonPath("$.code").value("200"));
        Map<String, Object> centre = jdbcTemplate.queryForMap("SELECT mdtrt_id, psn_no, drug_count, total_amount, status FROM center_rx WHERE hosp_rxno = ?", rx);
        // The registered visit is found by its HS outpatient number, built from the same n as the
        // prescription.
        Map<String, Object> visit = jdbcTemplate.queryForMap("SELECT mdtrt_id, fee_count FROM hs_mdtrt WHERE ipt_otp_no = ?", "HS" + rx.substring(2));
        assertEquals(visit.get("mdtrt_id"), centre.get("mdtrt_id"));
        assertEquals("PSN" + rx.substring(2), centre.get("psn_no"));
        assertEquals(1, centre.get("drug_count"));
        // compareTo is used because BigDecimal.equals also compares scale, and 25 and 25.00 would
        // differ.
        assertEquals(0, new BigDecimal("25").compareTo((BigDecimal) centre.get("total_amount")));
        assertEquals(1, visit.get("fee_count"));
        // the insurance server gets the person number in the visit info and the unit price of one of the pack's 24 capsules
        String sent = jdbcTemplate.queryForObject("SELECT body FROM hs_mdtrt_body WHERE mdtrt_id = ?", String.class, visit.get("mdtrt_id"));
        assertEquals("PSN" + rx.substring(2), JsonPath.read(sent, "$.mdtrtinfo.psn_no"));
        // 12.5 per box divided by the 24 capsules in the specification is 0.5208333…, sent with
        // six decimals.
        assertEquals("0.520833", JsonPath.read(sent, "$.uploadInfoDetailRequest[0].pric"));
        // Ordered by id, the stored diagnoses follow insertion order. The second code, E11.900,
        // comes from the ICD item because the diagnosis had no hs_icd_code.
        assertEquals(List.of("I10.x00", "E11.900"), jdbcTemplate.queryForList("SELECT diag_code FROM hs_mdtrt_dise WHERE mdtrt_id = ? ORDER BY id",
                String.class, visit.get("mdtrt_id")));
        String body = jdbcTemplate.queryForObject("SELECT body FROM center_rx WHERE hosp_rxno = ?", String.class, rx);
        assertTrue(body.contains("\"drugDosunt\":\"盒\"") && body.contains("\"maindiagCode\":\"I10.x00\""), body);
        // a diagnosis without an insurance code goes out with the ICD item's insurance code and name, as to hs-service
        assertTrue(body.contains("\"diagCode\":\"E11.900\"") && body.contains("\"diagName\":\"2型糖尿病\""), body);
    }

    @Test
    void aPrescriptionFlowingOutToAPharmacyIsPushedWithoutTheVisitRegistration() throws Exception {
        // Source type 2 with the circulation flag and store and druggist fields selects the path
        // that pushes straight to the centre.
        String rx = paidVisit();
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/uploadChk", "{\"prescriptionNo\":\"" + rx + "\",\"sourceTypes\":\"2\",\"prescription_circulation_flag\":\"1\","
                + "\"storeCode\":\"S01\",\"storeName\":\"一号药店\",\"druggistCode\":\"Y01\",\"druggistName\":\"药商\",\"medType\":\"11\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        String body = jdbcTemplate.queryForObject("SELECT body FROM center_rx WHERE hosp_rxno = ?", String.class, rx);
        assertTrue(body.contains("\"storeName\":\"一号药店\""));
        // the insured place comes from the insurance server: a local patient, local settlement
        assertEquals("360102", JsonPath.read(body, "$.data.insuPlcNo"));
        assertEquals("1", JsonPath.read(body, "$.data.hiFeesetlType"));
        // No hs_mdtrt row exists for this visit, showing that the circulation path does not
        // register the visit.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM hs_mdtrt WHERE ipt_otp_no = ?", Integer.class, "HS" + rx.substring(2)));
    }

    @Test
    void anUploadWithoutSourceTypeOrClassifyTypeTakesTheDualChannelCatalogue() throws Exception {
        String rx = paidVisit();
        // With no classify type and no sourceTypes in the request, the upload must choose its
        // catalogue another way; the drug is switched to a dual-channel code to match.
        jdbcTemplate.update("UPDATE out_prescription SET prescription_classify_type = NULL WHERE prescription_no = ?", rx);
        jdbcTemplate.update("UPDATE out_prescription_drug SET drug_no = 'D0004', internal_code = 'SY0001' WHERE prescription_no = ?", rx);
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/uploadChk", "{\"prescriptionNo\":\"" + rx + "\",\"medType\":\"11\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        // The push still succeeds and stores exactly one centre record.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM center_rx WHERE hosp_rxno = ?", Integer.class, rx));
    }

    @Test
    void theCentresRefusalComesBackAsTheError() throws Exception {
        String rx = paidVisit();
        // A refusal row for this prescription number makes the centre answer with that message.
        jdbcTemplate.update("INSERT INTO center_rx_refusal (hosp_rxno, msg) VALUES (?, '该处方已在其他机构流转')", rx);
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/uploadChk", upload(rx)))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("该处方已在其他机构流转"));
        // A refused push stores no centre record.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM center_rx WHERE hosp_rxno = ?", Integer.class, rx));
    }

    @Test
    void undoPushWithdrawsAnUploadedPrescriptionOnce() throws Exception {
        String rx = paidVisit();
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/uploadChk", upload(rx))).andExpect(jsonPath("$.code").value("200"));
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/undoPush", "{\"hiRxno\":\"" + rx + "\"}")).andExpect(jsonPath("$.code").value("200"));
        // Withdrawing sets the centre record's status to 2.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT status FROM center_rx WHERE hosp_rxno = ?", Integer.class, rx));
        // A second withdrawal of the same prescription fails, so undo only succeeds once.
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/undoPush", "{\"hiRxno\":\"" + rx + "\"}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("处方医保信息撤销失败"));
        // A missing hiRxno is rejected before any lookup.
        mockMvc.perform(postJson("/hsPrescriptionUpload/push/undoPush", "{}")).andExpect(jsonPath("$.msg").value("医保处方编号不能为空"));
    }

    @Test
    void fastPrescriptionRegistersAFreeVisitWithAPrescriptionOfTwoDrugs() throws Exception {
        // A fresh ID card number keeps this patient's admission and prescription apart from other
        // runs.
        String cardNo = SysFixtures.idCard();
        MvcResult result = mockMvc.perform(postJson("/hsPrescriptionUpload/fastPrescription", "{\"patientName\":\"吴十\",\"patientAge\":\"35\",\"patientSex\":\"1\","
                        + "\"patientCardNo\":\"" + cardNo + "\",\"patientPhone\":\"13900000000\",\"patientDeptId\":1,\"patientDeptName\":\"内科\",\"doctorId\":101,"
                        + "\"doctorName\":\"张三\",\"sourceName\":\"极速开方\",\"diagList\":[{\"diagnosticType\":2}],"
                        + "\"drugList\":[{\"internalCode\":\"YP0001\",\"quantity\":\"2\"},{\"internalCode\":\"YP0002\",\"quantity\":\"1\"}]}"))
                .andExpect(jsonPath("$.code").value("200")).andReturn();
        // data holds the outpatient number of the newly registered visit.
        String outpatientNo = JsonPath.read(result.getResponse().getContentAsString(), "$.data");
        assertEquals("316680", jdbcTemplate.queryForObject("SELECT outpatient_type FROM admission WHERE outpatient_no = ?", String.class, outpatientNo));
        Map<String, Object> rx = jdbcTemplate.queryForMap("SELECT prescription_no, total_prescription_amount, prescription_classify_type FROM out_prescription WHERE outpatient_no = ?", outpatientNo);
        // The total is the sum over the two catalogue drugs at quantities 2 and 1; compareTo
        // ignores scale.
        assertEquals(0, new BigDecimal("43.80").compareTo((BigDecimal) rx.get("total_prescription_amount")));
        // Both drug lines are stored with oral usage and a box unit.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_prescription_drug WHERE prescription_no = ? AND drug_usage = '口服' AND quantity_unit = '盒'",
                Integer.class, rx.get("prescription_no")));
    }

    @Test
    void fastPrescriptionWithAnUnknownDrugIsRefusedAndLeavesNothing() throws Exception {
        String cardNo = SysFixtures.idCard();
        mockMvc.perform(postJson("/hsPrescriptionUpload/fastPrescription", "{\"patientName\":\"吴十\",\"patientAge\":\"35\",\"patientSex\":\"1\","
                        + "\"patientCardNo\":\"" + cardNo + "\",\"patientDeptId\":1,\"patientDeptName\":\"内科\",\"doctorId\":101,\"doctorName\":\"张三\","
                        + "\"diagList\":[{\"diagnosticType\":2}],\"drugList\":[{\"internalCode\":\"NO-SUCH\",\"quantity\":\"1\"}]}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("保存处方失败！"));
        // Neither a prescription nor an admission remains for the card number, so a failed
        // prescription save also rolls back the visit registration.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_prescription WHERE patient_identification_number = ?", Integer.class, cardNo));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM admission WHERE patient_card_no = ?", Integer.class, cardNo));
    }
}
