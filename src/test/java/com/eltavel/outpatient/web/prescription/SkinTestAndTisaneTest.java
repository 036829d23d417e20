/*
 * Drives the outpatient prescription endpoints through MockMvc for skin tests and decoction
 * (tisane) prescriptions. It checks the JSON replies and reads database columns to confirm side
 * effects. Each test admits a new outpatient through the inherited helpers and saves its own
 * prescriptions, so tests share no rows. The push test follows the order the endpoint enforces:
 * the order must be paid, then the prescription approved, and only then does a push succeed. A
 * prescription whose drug rows are all disabled is refused on the way.
 */
package com.eltavel.outpatient.web.prescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;

/**
 * Skin tests of prescribed drugs and decoction (tisane) prescriptions: list, details, review, label printing, push.
 */
class SkinTestAndTisaneTest extends PrescriptionTestSupport {

    /**
     * 代煎中药处方：3 剂
     */
    private String saveTisane(String outpatientNo) throws Exception {
        // Type 11 with isDecoction 1 and three doses. The single drug line is amoxicillin with no
        // extra fields, so the push test expects the stored herbs text to begin with that drug's
        // name.
        return save(outpatientNo, "\"prescriptionType\":11,\"dosage\":3,\"isDecoction\":1,\"usageName\":\"水煎服\"", amoxicillin(1, ""));
    }

    @Test
    void aSkinTestIsListedUntilPerformedThenShowsItsResult() throws Exception {
        String outpatientNo = admit();
        // isSkinTest 1 on the drug line is what puts the drug into the skin-test list; a
        // prescription saved without it is refused by performSkinTest.
        save(outpatientNo, "\"prescriptionType\":1", amoxicillin(1, ",\"isSkinTest\":1"));
        // Template for the list body: skinTestStatus 0 asks for pending tests and 1 for performed
        // ones. The same drug is first counted as pending, then found with its result.
        String list = "{\"outpatientNo\":\"" + outpatientNo + "\",\"skinTestStatus\":\"%s\"}";
        String content = call(post("/outPrescription/v1/querySkinTestList", String.format(list, "0")))
                .andExpect(jsonPath("$.data.total").value(1)).andReturn().getResponse().getContentAsString();
        // The drug id is taken from the pending list itself, so the list must expose
        // prescriptionDrugId for a nurse to act on it.
        Integer drugId = JsonPath.read(content, "$.data.records[0].prescriptionDrugId");
        call(post("/outPrescription/v1/performSkinTest", "{\"prescriptionDrugId\":" + drugId + ",\"skinTestResult\":\"阴性\"}"))
                .andExpect(jsonPath("$.data").value("皮试完成"));
        call(post("/outPrescription/v1/querySkinTestList", String.format(list, "1")))
                .andExpect(jsonPath("$.data.records[0].skinTestResult").value("阴性"));
    }

    @Test
    void performSkinTestIsRefusedForADrugWithoutSkinTest() throws Exception {
        String no = saveWestern(admit());
        // Selects the drug row by prescription number; the western prescription is expected to
        // hold the one amoxicillin line named in the refusal.
        Object drugId = column("SELECT id FROM out_prescription_drug WHERE prescription_no = ?", no);
        call(post("/outPrescription/v1/performSkinTest", "{\"prescriptionDrugId\":" + drugId + ",\"skinTestResult\":\"阴性\"}"))
                .andExpect(jsonPath("$.msg").value("该药品无需皮试：阿莫西林胶囊"));
        // A missing prescriptionDrugId gets its own message, distinct from the no-skin-test
        // refusal above.
        call(post("/outPrescription/v1/performSkinTest", "{\"skinTestResult\":\"阴性\"}")).andExpect(jsonPath("$.msg").value("处方药品ID不能为空"));
    }

    @Test
    void tisaneSelectListsDecoctionPrescriptions() throws Exception {
        String outpatientNo = admit();
        String no = saveTisane(outpatientNo);
        // A non-decoction prescription for the same outpatient; total 1 shows the tisane list
        // leaves it out.
        saveWestern(outpatientNo);
        call(getUrl("/outPrescription/v1/tisane/select?outpatientNo=" + outpatientNo + "&current=1&size=10"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].prescriptionNo").value(no))
                .andExpect(jsonPath("$.data.records[0].totalPrescriptionAmount").value(37.5));
    }

    @Test
    void tisaneDetailAnswersThePrescriptionWithDrugs() throws Exception {
        String no = saveTisane(admit());
        // dosage is the number of doses saved (3), and the drug quantity comes back as the decimal
        // 3.0.
        call(getUrl("/outPrescription/v1/tisane/select/detail?prescriptionNo=" + no))
                .andExpect(jsonPath("$.data.dosage").value(3))
                .andExpect(jsonPath("$.data.drugList[0].quantity").value(3.0));
    }

    @Test
    void tisanePrintDetailAnswersTheLabelData() throws Exception {
        String no = saveTisane(admit());
        // orderNo is non-empty because saving a prescription already creates an out_order row, as
        // the push test reads one right after saving.
        call(getUrl("/outPrescription/v1/tisane/select/printDetail?prescriptionNo=" + no))
                .andExpect(jsonPath("$.data.usageName").value("水煎服"))
                .andExpect(jsonPath("$.data.orderNo").isNotEmpty());
    }

    @Test
    void tisanePrintDetailAllAnswersEachPrescription() throws Exception {
        String outpatientNo = admit();
        String first = saveTisane(outpatientNo);
        String second = saveTisane(outpatientNo);
        // Two tisanes for one outpatient; the reply array holds one entry per requested number.
        call(post("/outPrescription/v1/tisane/select/printDetailAll", "{\"prescriptionNos\":[\"" + first + "\",\"" + second + "\"]}"))
                .andExpect(jsonPath("$.data.length()").value(2));
    }

    @Test
    void tisaneReviewRecordsTheDecisionAndRefusesAWrongNumber() throws Exception {
        String no = saveTisane(admit());
        // Status 1 is the approving decision that push later requires. reviewerName can be left
        // out, as the push test's review shows.
        call(post("/outPrescription/v1/tisane/review", "{\"prescriptionNo\":\"" + no + "\",\"prescriptionAuditStatus\":1,\"reviewerName\":\"药师\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        assertEquals(1, ((Number) column("SELECT prescription_audit_status FROM out_prescription WHERE prescription_no = ?", no)).intValue());
        // For an unknown number the refusal message ends with that number.
        call(post("/outPrescription/v1/tisane/review", "{\"prescriptionNo\":\"H3-NONE\",\"prescriptionAuditStatus\":1}"))
                .andExpect(jsonPath("$.msg").value("处方编号错误：H3-NONE"));
    }

    @Test
    void faceSheetSelectListsPaidTisanesNotYetPrinted() throws Exception {
        String outpatientNo = admit();
        String paid = saveTisane(outpatientNo);
        saveTisane(outpatientNo);
        // Only the first tisane is paid. printStatus 0 asks for labels not yet printed, and the
        // unpaid one stays out of the list.
        pay(paid);
        call(getUrl("/outPrescription/v1/tisane/queryFaceSheetSelect?outpatientNo=" + outpatientNo + "&printStatus=0"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].prescriptionNo").value(paid));
    }

    @Test
    void updatePrintTimeStampsTheLabelAndRefusesAWrongNumber() throws Exception {
        String no = saveTisane(admit());
        call(post("/outPrescription/v1/tisane/updatePrintTime", "{\"prescriptionNo\":\"" + no + "\"}")).andExpect(jsonPath("$.code").value("200"));
        assertNotNull(column("SELECT print_time FROM out_prescription WHERE prescription_no = ?", no));
        assertEquals("127.0.0.1", column("SELECT print_ip FROM out_prescription WHERE prescription_no = ?", no));
        // Unlike review, this refusal does not append the number.
        call(post("/outPrescription/v1/tisane/updatePrintTime", "{\"prescriptionNo\":\"H3-NONE\"}")).andExpect(jsonPath("$.msg").value("处方编号错误"));
    }

    @Test
    void pushSendsOnlyAPaidReviewedTisane() throws Exception {
        String no = saveTisane(admit());
        // Push is keyed by the order number, not the prescription number; status 1 picks the order
        // row created at save.
        Object orderNo = column("SELECT order_no FROM out_order WHERE prescription_no = ? AND status = 1", no);
        String push = "{\"id\":\"" + orderNo + "\"}";
        call(post("/outPrescription/v1/tisane/push", push)).andExpect(jsonPath("$.msg").value("订单未缴费，不能推送：" + orderNo));
        pay(no);
        // After payment the next refusal is the review gate, so payment is checked before
        // approval.
        call(post("/outPrescription/v1/tisane/push", push)).andExpect(jsonPath("$.msg").value("处方未审核通过，不能推送：" + no));
        call(post("/outPrescription/v1/tisane/review", "{\"prescriptionNo\":\"" + no + "\",\"prescriptionAuditStatus\":1}"));
        // the supplier refuses a prescription without herbs: it stays unpushed
        jdbcTemplate.update("UPDATE out_prescription_drug SET status = 0 WHERE prescription_no = ?", no);
        // With every drug row at status 0 the supplier refuses. examine_status staying 0 shows
        // that a refused push does not mark the prescription as sent.
        call(post("/outPrescription/v1/tisane/push", push)).andExpect(jsonPath("$.msg").value("代煎供应商拒绝接收：处方没有草药"));
        assertEquals(0, ((Number) column("SELECT examine_status FROM out_prescription WHERE prescription_no = ?", no)).intValue());
        // The drug rows must be restored to status 1 before the retry, or the same refusal would
        // repeat.
        jdbcTemplate.update("UPDATE out_prescription_drug SET status = 1 WHERE prescription_no = ?", no);
        call(post("/outPrescription/v1/tisane/push", push)).andExpect(jsonPath("$.data").value(no));
        assertEquals(1, ((Number) column("SELECT examine_status FROM out_prescription WHERE prescription_no = ?", no)).intValue());
        // tisane_push keeps the dose count from saveTisane (3) and an herbs text starting with the
        // drug name.
        assertEquals(3, ((Number) column("SELECT dosage FROM tisane_push WHERE prescription_no = ?", no)).intValue());
        assertTrue(((String) column("SELECT herbs FROM tisane_push WHERE prescription_no = ?", no)).startsWith("阿莫西林胶囊"));
    }
}
