/*
 * Sends requests to the write endpoints of /outPrescription over HTTP, then checks the tables
 * those writes touch: out_prescription, out_prescription_drug, out_order and the pharmacy-out
 * rows. A saved prescription is unpaid (order payment_status 10) until pay sets it to 20. Most
 * tests compare unpaid and paid prescriptions: resave, delete and void act on unpaid ones and
 * refuse or skip paid ones. The void tests set a random tenant first, so the tenant header sent
 * with the batch names only that test's prescriptions.
 */
package com.eltavel.outpatient.web.prescription;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * Writing prescriptions: save (drugs, stock through the pharmacy-out stand-in, order), check, push status, delete
 * while unpaid, void unpaid ones past their time.
 */
class PrescriptionWriteTest extends PrescriptionTestSupport {

    @Test
    void saveWritesPrescriptionDrugsStockAndOrder() throws Exception {
        String no = saveWestern(admit());
        // Two boxes at 12.5 make 25.00, stored at scale two.
        assertEquals(new BigDecimal("25.00"), column("SELECT total_prescription_amount FROM out_prescription WHERE prescription_no = ?", no));
        assertEquals(1L, ((Number) column("SELECT COUNT(*) FROM out_prescription_drug WHERE prescription_no = ? AND status = 1", no)).longValue());
        assertEquals(10, ((Number) column("SELECT payment_status FROM out_order WHERE prescription_no = ? AND status = 1", no)).intValue());
        // order_type comes back as the string "20".
        assertEquals("20", column("SELECT order_type FROM out_order WHERE prescription_no = ?", no));
        Object outId = column("SELECT lnventory_number FROM out_prescription WHERE prescription_no = ?", no);
        // The join ties the out row both to the id stored on the prescription and to the
        // prescription number, and its item holds the 2 boxes.
        assertEquals(2, ((Number) column("SELECT i.quantity FROM sys_drug_pharmacy_out o JOIN sys_drug_pharmacy_out_item i"
                + " ON i.pharmacy_out_id = o.id WHERE o.id = ? AND o.prescription_id = ?", outId, no)).intValue());
    }

    @Test
    void resavingAnUnpaidPrescriptionReplacesDrugsStockAndAmount() throws Exception {
        String outpatientNo = admit();
        String no = saveWestern(outpatientNo);
        // Passing the existing number makes this an update; quantity 4 at 12.5 gives the 50.00
        // order amount checked below.
        save(outpatientNo, "\"prescriptionNo\":\"" + no + "\",\"prescriptionType\":1", amoxicillin(4, ""));
        assertEquals(new BigDecimal("4.0000"), column("SELECT quantity FROM out_prescription_drug WHERE prescription_no = ? AND status = 1", no));
        assertEquals(new BigDecimal("50.00"), column("SELECT order_amount FROM out_order WHERE prescription_no = ? AND status = 1", no));
        // There is still one pharmacy-out row, so the resave replaced the old stock record instead
        // of adding a second one.
        assertEquals(1L, ((Number) column("SELECT COUNT(*) FROM sys_drug_pharmacy_out WHERE prescription_id = ?", no)).longValue());
    }

    @Test
    void saveIsRefusedForAnUnknownVisitMissingDrugsOrAPaidPrescription() throws Exception {
        // The three refusals are checked in turn: an unknown visit, an empty drug list, then a
        // paid prescription.
        call(post("/outPrescription/v1/savePrescription", "{\"outpatientNo\":\"H3-NONE\",\"prescriptionType\":1,\"drugList\":["
                + amoxicillin(1, "") + "]}")).andExpect(jsonPath("$.msg").value("挂号信息不存在，门诊号：H3-NONE"));
        String outpatientNo = admit();
        call(post("/outPrescription/v1/savePrescription", "{\"outpatientNo\":\"" + outpatientNo + "\",\"prescriptionType\":1,\"drugList\":[]}"))
                .andExpect(jsonPath("$.msg").value("药品不能为空"));
        String no = saveWestern(outpatientNo);
        pay(no);
        call(post("/outPrescription/v1/savePrescription", "{\"outpatientNo\":\"" + outpatientNo + "\",\"prescriptionNo\":\"" + no
                + "\",\"prescriptionType\":1,\"drugList\":[" + amoxicillin(1, "") + "]}"))
                .andExpect(jsonPath("$.msg").value("处方已缴费，不能修改：" + no));
    }

    @Test
    void checkPrescriptionReportsADuplicateDrug() throws Exception {
        // The same drug sent twice gives checkResult "0" and a message naming the drug. The
        // outpatient number is not a saved visit, so this check needs no stored data.
        call(post("/outPrescription/v1/checkPrescription", "{\"outpatientNo\":\"H3\",\"prescriptionType\":1,\"drugList\":["
                + amoxicillin(1, "") + "," + amoxicillin(2, "") + "]}"))
                .andExpect(jsonPath("$.data.checkResult").value("0"))
                .andExpect(jsonPath("$.data.messageList[0]").value("重复用药：阿莫西林胶囊"));
    }

    @Test
    void updateExamineStatusSetsThePushStatus() throws Exception {
        String no = saveWestern(admit());
        call(post("/outPrescription/v1/updateExamineStatus", "{\"prescriptionNo\":\"" + no + "\",\"examineStatus\":1}"))
                .andExpect(jsonPath("$.code").value("200"));
        assertEquals(1, ((Number) column("SELECT examine_status FROM out_prescription WHERE prescription_no = ?", no)).intValue());
        // An unknown number is reported through msg.
        call(post("/outPrescription/v1/updateExamineStatus", "{\"prescriptionNo\":\"H3-NONE\",\"examineStatus\":1}"))
                .andExpect(jsonPath("$.msg").value("处方不存在：H3-NONE"));
    }

    @Test
    void deleteByNoRemovesAnUnpaidPrescriptionReturnsStockAndOrder() throws Exception {
        String no = saveWestern(admit());
        // After the delete, the prescription and order have status 0, no drug line remains at
        // status 1, and the pharmacy-out row is gone.
        call(post("/outPrescription/v1/deletePrescriptionsByNo", "{\"prescriptionNo\":\"" + no + "\"}"))
                .andExpect(jsonPath("$.data").value("删除成功"));
        assertEquals(0, ((Number) column("SELECT prescription_status FROM out_prescription WHERE prescription_no = ?", no)).intValue());
        assertEquals(0L, ((Number) column("SELECT COUNT(*) FROM out_prescription_drug WHERE prescription_no = ? AND status = 1", no)).longValue());
        assertEquals(0, ((Number) column("SELECT status FROM out_order WHERE prescription_no = ?", no)).intValue());
        assertEquals(0L, ((Number) column("SELECT COUNT(*) FROM sys_drug_pharmacy_out WHERE prescription_id = ?", no)).longValue());
    }

    @Test
    void deletingAPaidPrescriptionIsRefused() throws Exception {
        String no = saveWestern(admit());
        pay(no);
        call(post("/outPrescription/v1/deletePrescriptionsByNo", "{\"prescriptionNo\":\"" + no + "\"}"))
                .andExpect(jsonPath("$.msg").value("处方已缴费，不能删除：" + no));
        // The refused delete leaves prescription_status at 1.
        assertEquals(1, ((Number) column("SELECT prescription_status FROM out_prescription WHERE prescription_no = ?", no)).intValue());
    }

    @Test
    void deleteByMainIdRemovesTheGroupsPrescriptions() throws Exception {
        String outpatientNo = admit();
        String mainId = "MAIN" + random();
        // Both saves share mainId, so the delete by mainId reaches both of them.
        String first = save(outpatientNo, "\"prescriptionType\":1,\"mainId\":\"" + mainId + "\"", amoxicillin(1, ""));
        String second = save(outpatientNo, "\"prescriptionType\":1,\"mainId\":\"" + mainId + "\"", amoxicillin(3, ""));
        call(post("/outPrescription/v1/deletePrescriptionsByMainId", "{\"mainId\":\"" + mainId + "\"}"))
                .andExpect(jsonPath("$.data").value("删除成功"));
        assertEquals(0L, ((Number) column("SELECT COUNT(*) FROM out_prescription WHERE prescription_no IN (?, ?) AND prescription_status = 1",
                first, second)).longValue());
    }

    @Test
    void voidPrescriptionByDateVoidsUnpaidPrescriptionsIssuedBefore() throws Exception {
        // A fresh random tenant means this test's rows are the only ones under the tenant sent
        // with the void.
        tenant = random();
        String outpatientNo = admit();
        String unpaid = saveWestern(outpatientNo);
        String paid = saveWestern(outpatientNo);
        pay(paid);
        // A void time far in the future puts every unpaid prescription of the tenant before it.
        call(post("/outPrescription/voidPrescriptionByDate", "{\"voidTime\":\"2999-01-01 00:00:00\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        assertEquals(0, ((Number) column("SELECT prescription_status FROM out_prescription WHERE prescription_no = ?", unpaid)).intValue());
        assertEquals(0, ((Number) column("SELECT status FROM out_order WHERE prescription_no = ?", unpaid)).intValue());
        // The pharmacy-out row is kept, with its audit_status set to "2", rather than deleted.
        assertEquals("2", column("SELECT audit_status FROM sys_drug_pharmacy_out WHERE prescription_id = ?", unpaid));
        // The paid prescription stays at status 1.
        assertEquals(1, ((Number) column("SELECT prescription_status FROM out_prescription WHERE prescription_no = ?", paid)).intValue());
    }

    @Test
    void voidingKeepsAPrescriptionWhoseOutboundRecordThePharmacyCannotVoid() throws Exception {
        tenant = random();
        String no = saveWestern(admit());
        // With the pharmacy-out row removed, voiding its outbound cannot succeed. The endpoint
        // still answers 200, but the prescription, its drug line and its order stay active.
        jdbcTemplate.update("DELETE FROM sys_drug_pharmacy_out WHERE prescription_id = ?", no);
        call(post("/outPrescription/voidPrescriptionByDate", "{\"voidTime\":\"2999-01-01 00:00:00\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        assertEquals(1, ((Number) column("SELECT prescription_status FROM out_prescription WHERE prescription_no = ?", no)).intValue());
        assertEquals(1L, ((Number) column("SELECT COUNT(*) FROM out_prescription_drug WHERE prescription_no = ? AND status = 1", no)).longValue());
        assertEquals(1, ((Number) column("SELECT status FROM out_order WHERE prescription_no = ?", no)).intValue());
    }

    @Test
    void timingVoidPrescriptionVoidsUnpaidPrescriptionsOfEarlierDays() throws Exception {
        String outpatientNo = admit();
        String yesterday = saveWestern(outpatientNo);
        String today = saveWestern(outpatientNo);
        // Moving one prescription back a day puts it before today, so only it is voided and the
        // one saved today stays at 1.
        jdbcTemplate.update("UPDATE out_prescription SET create_time = NOW() - INTERVAL 1 DAY WHERE prescription_no = ?", yesterday);
        call(post("/outPrescription/timingVoidPrescription", "{}")).andExpect(jsonPath("$.code").value("200"));
        assertEquals(0, ((Number) column("SELECT prescription_status FROM out_prescription WHERE prescription_no = ?", yesterday)).intValue());
        assertEquals(1, ((Number) column("SELECT prescription_status FROM out_prescription WHERE prescription_no = ?", today)).intValue());
    }

    @Test
    void onlinePrescriptionsWaitForThePharmacistsReview() throws Exception {
        // source "2" places the prescription on the review list checked next.
        String no = save(admit(), "\"prescriptionType\":1,\"source\":\"2\"", amoxicillin(1, ""));
        call(getUrl("/outPrescription/queryPrescriptionCheckList")).andExpect(jsonPath("$.data[*].prescriptionNo", hasItem(no)));
        String check = "{\"prescriptionNo\":\"" + no + "\",\"prescriptionAuditStatus\":1,\"reviewerId\":7,\"reviewerName\":\"药师\"}";
        call(post("/outPrescription/onlinePrescriptionCheck", check)).andExpect(jsonPath("$.data").value("审核完成"));
        // A second check of the same number is refused because it no longer waits for review.
        call(post("/outPrescription/onlinePrescriptionCheck", check)).andExpect(jsonPath("$.msg").value("处方不存在或已审核：" + no));
        call(getUrl("/outPrescription/queryPrescriptionCheckList")).andExpect(jsonPath("$.data[*].prescriptionNo", not(hasItem(no))));
    }

    @Test
    void updatePrescriptionStoresThePharmacistsSignature() throws Exception {
        String no = save(admit(), "\"prescriptionType\":1,\"source\":\"2\"", amoxicillin(1, ""));
        // The request sends no reviewer time, yet one is stored, so the server fills it in along
        // with the signature.
        call(post("/outPrescription/updatePrescription", "{\"prescriptionNo\":\"" + no + "\",\"prescriptionAuditStatus\":1,"
                + "\"reviewerSignature\":\"sign.png\"}")).andExpect(jsonPath("$.data").value(1));
        assertEquals("sign.png", column("SELECT reviewer_signature FROM out_prescription WHERE prescription_no = ?", no));
        assertNotNull(column("SELECT reviewer_time FROM out_prescription WHERE prescription_no = ?", no));
    }
}
