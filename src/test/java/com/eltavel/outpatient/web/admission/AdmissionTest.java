/*
 * Drives registration and the visit lifecycle through the /admission endpoints and checks the
 * results in the JSON replies and directly in the tables. Each test gets a new department and
 * doctor from SysFixtures, and body builds the registration JSON for that doctor. Visits move
 * through the statuses the assertions show: 1 after registration, 2 after reception, 3 after
 * archiving, and 6 after a cancel once a refund record exists. Names carry a per-instance tag so
 * rows can be found by name in the shared database.
 */
package com.eltavel.outpatient.web.admission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.service.AdmissionService;
import com.eltavel.outpatient.web.schedule.SysFixtures;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Registration and the visit lifecycle (/admission): patients new and known, receiving, archiving, cancelling, the
 * look-ups, and the refusals the code makes.
 */
class AdmissionTest extends WebTestBase {

    /**
     * nanoTime in base 36; each test instance gets its own tag, which keeps names, device numbers
     * and prescription numbers unique.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * Index 0 is the department id and index 1 the doctor id, made anew before each test.
     */
    private int[] deptDoctor;

    /**
     * The injected bean may be a proxy; the drug-box test unwraps it to reach a field.
     */
    @Autowired
    private AdmissionService admissionService;

    @BeforeEach
    void newDoctor() {
        deptDoctor = SysFixtures.deptWithDoctor(jdbcTemplate, "医生" + tag);
    }

    /**
     * extra must be empty or begin with a comma, because it is appended after the last member and
     * before the closing brace, for example a deviceNo or tenantId member.
     */
    private String body(String name, String cardNo, String outpatientType, String extra) {
        return "{\"name\":\"" + name + "\",\"cardNo\":\"" + cardNo + "\",\"sex\":\"1\",\"age\":40,\"phone\":\"13800138000\",\"cardType\":\"01\","
                + "\"deptId\":" + deptDoctor[0] + ",\"doctorId\":" + deptDoctor[1] + ",\"outpatientType\":\"" + outpatientType + "\","
                + "\"medicalType\":\"0\",\"medicalOutpatientType\":\"1\",\"isPrintReg\":\"1\"" + extra + "}";
    }

    /**
     * Returns the raw reply decoded as UTF-8 so the Chinese messages compare correctly.
     */
    private String perform(String url, String json) throws Exception {
        return mockMvc.perform(postJson(url, json)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** Registers a patient with outpatient type 1 (fee 10); returns the reply's data (the admission). */
    private Map<String, Object> register(String name, String cardNo) throws Exception {
        String reply = perform("/admission/registration", body(name, cardNo, "1", ""));
        // The reply's code is the string 200, not a number; on failure the reply text is shown as
        // the message.
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        return JsonPath.read(reply, "$.data");
    }

    /**
     * Reads the stored visit row directly, keyed by column name.
     */
    private Map<String, Object> admission(String outpatientNo) {
        return jdbcTemplate.queryForMap("SELECT * FROM admission WHERE outpatient_no = ?", outpatientNo);
    }

    @Test
    void registrationOfNewPatientSavesPatientVisitOrderAndDrugBoxStock() throws Exception {
        // The device's drug row is inserted before registering. Afterwards the test expects one
        // request logged for the device and the drug copied into sys_device_drug under its product
        // id.
        String deviceNo = "DEV" + tag;
        jdbcTemplate.update("INSERT INTO medbox_device_drug (device_no, product_id_his, commonname, specs, factory) VALUES (?, ?, '头孢克肟片', '0.1g*6片/盒', '测试药厂')",
                deviceNo, "P" + tag);
        String cardNo = SysFixtures.idCard();
        String reply = perform("/admission/registration", body("新患" + tag, cardNo, "1", ",\"deviceNo\":\"" + deviceNo + "\""));
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        Map<String, Object> visit = admission(JsonPath.read(reply, "$.data.outpatientNo"));
        // Status 1 right after registration, with the outpatient type name and the doctor's name
        // stored on the visit.
        assertEquals(1, visit.get("status"));
        assertEquals("普通门诊", visit.get("outpatient_type_name"));
        assertEquals("医生" + tag, visit.get("doctor_name"));
        // The patient row found by card number must be the one the visit points to.
        Map<String, Object> patient = jdbcTemplate.queryForMap("SELECT * FROM patient WHERE card_no = ?", cardNo);
        assertEquals(visit.get("patient_id"), patient.get("id"));
        assertNotNull(patient.get("medical_record_no"));
        // compareTo rather than equals, so a value of 10 in another scale still matches 10.00.
        assertEquals(0, new java.math.BigDecimal("10.00").compareTo(jdbcTemplate.queryForObject(
                "SELECT total_amount FROM out_order WHERE order_no = ?", java.math.BigDecimal.class, visit.get("order_no"))));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM medbox_request WHERE device_no = ?", Integer.class, deviceNo));
        assertEquals("头孢克肟片", jdbcTemplate.queryForObject("SELECT drugs_name FROM sys_device_drug WHERE device_drug_id = ?", String.class, "P" + tag));
    }

    @Test
    void registrationImportsDrugBoxDrugsWithOneSeparatorOrABracketInTheSpecification() throws Exception {
        String deviceNo = "DEV" + tag;
        // One specification has a single separator and the other a bracket; both must be imported,
        // so the two product ids count 2.
        jdbcTemplate.update("INSERT INTO medbox_device_drug (device_no, product_id_his, commonname, specs, factory) VALUES (?, ?, '维生素片', '10mg*6', '测试药厂'), "
                + "(?, ?, '注射液', '10ml(20支)/盒', '测试药厂')", deviceNo, "A" + tag, deviceNo, "B" + tag);
        String reply = perform("/admission/registration", body("规格" + tag, SysFixtures.idCard(), "1", ",\"deviceNo\":\"" + deviceNo + "\""));
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM sys_device_drug WHERE device_drug_id IN (?, ?)", Integer.class, "A" + tag, "B" + tag));
    }

    @Test
    void registrationWithADeviceGoesOnWhenTheDrugBoxDoesNotAnswer() throws Exception {
        // Unwraps any Spring proxy so the field is read and set on the real bean; the old value is
        // kept to restore.
        Object service = AopTestUtils.getUltimateTargetObject(admissionService);
        Object medboxBaseUrl = ReflectionTestUtils.getField(service, "medboxBaseUrl");
        // Port 1 on the loopback address, where no drug box answers; registration must still
        // succeed and leave the visit at status 1.
        ReflectionTestUtils.setField(service, "medboxBaseUrl", "http://127.0.0.1:1/medbox");
        try {
            String reply = perform("/admission/registration", body("停机" + tag, SysFixtures.idCard(), "1", ",\"deviceNo\":\"DEV" + tag + "\""));
            assertEquals("200", JsonPath.read(reply, "$.code"), reply);
            assertEquals(1, admission(JsonPath.read(reply, "$.data.outpatientNo")).get("status"));
        } finally {
            // Restored in finally because the Spring context, and so this bean, is cached and
            // shared with later tests.
            ReflectionTestUtils.setField(service, "medboxBaseUrl", medboxBaseUrl);
        }
    }

    @Test
    void registrationAndCreatePatientKeepTheSignedInTenantOverTheBodys() throws Exception {
        // The body asks for tenant 2, but the tenantId header 1 from signedIn wins, both in the
        // stored visit and in createPatient's reply.
        String reply = perform("/admission/registration", body("租户" + tag, SysFixtures.idCard(), "1", ",\"tenantId\":2"));
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        assertEquals(1, admission(JsonPath.read(reply, "$.data.outpatientNo")).get("tenant_id"));
        mockMvc.perform(postJson("/admission/createPatient", body("建档租户" + tag, SysFixtures.idCard(), "1", ",\"tenantId\":2")))
                .andExpect(jsonPath("$.data.tenantId").value(1));
        // without the gateway's tenant header the body's tenant is taken
        mockMvc.perform(MockMvcRequestBuilders.post("/admission/createPatient").header("userId", "1").header("userName", "admin")
                        .contentType("application/json").content(body("自助" + tag, SysFixtures.idCard(), "1", ",\"tenantId\":1")))
                .andExpect(jsonPath("$.data.tenantId").value(1));
    }

    @Test
    void registrationOfKnownPatientReusesTheRecordAndCountsTheWaitNumber() throws Exception {
        String cardNo = SysFixtures.idCard();
        // Same name and card twice: the second registration reuses the patient, gets the next wait
        // number (1 then 2, say), and only one patient row exists.
        Map<String, Object> first = register("熟患" + tag, cardNo);
        Map<String, Object> second = register("熟患" + tag, cardNo);
        assertEquals(first.get("patientId"), second.get("patientId"));
        assertEquals((Integer) first.get("waitNo") + 1, second.get("waitNo"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM patient WHERE card_no = ?", Integer.class, cardNo));
    }

    @Test
    void registrationRefusesBadCardNameMismatchAndUnknownOutpatientType() throws Exception {
        // This card number is refused with a validation message. Then a known card under another
        // name is refused, and an unknown outpatient type fails with code 500.
        String bad = perform("/admission/registration", body("错号" + tag, "360102198501010010", "1", ""));
        assertEquals("身份证号码不正确！", JsonPath.read(bad, "$.msg"));
        String cardNo = SysFixtures.idCard();
        register("原名" + tag, cardNo);
        String mismatch = perform("/admission/registration", body("他名" + tag, cardNo, "1", ""));
        assertEquals("患者姓名和身份证号码不匹配！", JsonPath.read(mismatch, "$.msg"));
        String newCard = SysFixtures.idCard();
        String unknownType = perform("/admission/registration", body("类型" + tag, newCard, "NOPE", ""));
        assertEquals("500", JsonPath.read(unknownType, "$.code"));
        // Zero rows shows the new patient is not kept when the outpatient type is unknown.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM patient WHERE card_no = ?", Integer.class, newCard));
    }

    @Test
    void createPatientGivesIdAndMedicalRecordNumber() throws Exception {
        String reply = perform("/admission/createPatient", body("建档" + tag, SysFixtures.idCard(), "1", ""));
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        Integer id = JsonPath.read(reply, "$.data.id");
        // The medical record number is the id zero-padded to ten digits: id 42 gives 0000000042.
        assertEquals(String.format("%010d", id), JsonPath.read(reply, "$.data.medicalRecordNo"));
    }

    @Test
    void queryRegFeeAnswersTheOutpatientType() throws Exception {
        // Outpatient type 1, the type that register uses, answers the general clinic name and a
        // fee of 10.
        mockMvc.perform(get("/admission/queryRegFee?outpatientType=1"))
                .andExpect(jsonPath("$.data.outpatientTypeName").value("普通门诊"))
                .andExpect(jsonPath("$.data.regFee").value(10.0));
    }

    @Test
    void quickTreatementRegistersAndReceives() throws Exception {
        // Registers and receives in one call, so the visit is already at status 2 with a visit
        // time and an order.
        String reply = perform("/admission/quickTreatement", body("快诊" + tag, SysFixtures.idCard(), "1", ""));
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        Map<String, Object> visit = admission(JsonPath.read(reply, "$.data.outpatientNo"));
        assertEquals(2, visit.get("status"));
        assertNotNull(visit.get("visit_time"));
        assertNotNull(visit.get("order_no"));
    }

    @Test
    void directReceptionReceivesAWaitingVisitAndRefusesAnUnknownOne() throws Exception {
        String outpatientNo = (String) register("接诊" + tag, SysFixtures.idCard()).get("outpatientNo");
        // Receiving moves the visit from status 1 to 2. An outpatient number prefixed with X
        // matches no visit and is refused.
        mockMvc.perform(postJson("/admission/v1/directReception", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data").value("接诊完成"));
        assertEquals(2, admission(outpatientNo).get("status"));
        mockMvc.perform(postJson("/admission/v1/directReception", "{\"outpatientNo\":\"X" + tag + "\"}"))
                .andExpect(jsonPath("$.msg").value("挂号信息查询失败！"));
    }

    @Test
    void archivingArchivesOnceAndRefusesAnUnknownVisit() throws Exception {
        String outpatientNo = (String) register("归档" + tag, SysFixtures.idCard()).get("outpatientNo");
        String json = "{\"outpatientNo\":\"" + outpatientNo + "\"}";
        // The first call archives the visit (status 3) and a second call on it is refused. This
        // endpoint's message for an unknown number ends in an ASCII exclamation mark, unlike
        // directReception's full-width one.
        mockMvc.perform(postJson("/admission/v1/archiving", json)).andExpect(jsonPath("$.data").value("归档完成!"));
        assertEquals(3, admission(outpatientNo).get("status"));
        mockMvc.perform(postJson("/admission/v1/archiving", json)).andExpect(jsonPath("$.msg").value("已归档不允许操作！"));
        mockMvc.perform(postJson("/admission/v1/archiving", "{\"outpatientNo\":\"X" + tag + "\"}"))
                .andExpect(jsonPath("$.msg").value("挂号信息查询失败!"));
    }

    @Test
    void updateOutAdmissionReceivesTheVisit() throws Exception {
        String outpatientNo = (String) register("更新" + tag, SysFixtures.idCard()).get("outpatientNo");
        // Only the outpatient number is sent, and the visit ends at status 2, as after reception.
        mockMvc.perform(postJson("/admission/updateOutAdmission", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        assertEquals(2, admission(outpatientNo).get("status"));
    }

    @Test
    void updateByIdCancelsAPaidRegistrationOnlyAfterItsRefund() throws Exception {
        Map<String, Object> visit = admission((String) register("退号" + tag, SysFixtures.idCard()).get("outpatientNo"));
        // Asks for status 4. The first attempt is refused while the order has no refund record.
        String cancel = "{\"id\":" + visit.get("id") + ",\"status\":4}";
        mockMvc.perform(postJson("/admission/updateById", cancel)).andExpect(jsonPath("$.msg").value("操作失败，请先退款！"));
        // Once a payment record row exists for the visit's order, the same request goes through.
        // The stored status then reads 6, with a cancel time set.
        jdbcTemplate.update("INSERT INTO out_order_payment_record (order_no, operation_type, status, tenant_id) VALUES (?, 2, 1, 1)", visit.get("order_no"));
        mockMvc.perform(postJson("/admission/updateById", cancel)).andExpect(jsonPath("$.code").value("200"));
        Map<String, Object> cancelled = admission((String) visit.get("outpatient_no"));
        assertEquals(6, cancelled.get("status"));
        assertNotNull(cancelled.get("cancel_time"));
    }

    @Test
    void deleteByIdRemovesTheVisitAndItsOrder() throws Exception {
        Map<String, Object> visit = admission((String) register("删除" + tag, SysFixtures.idCard()).get("outpatientNo"));
        // Deleting removes both the visit and its order, so a second delete of the same id is
        // refused.
        mockMvc.perform(get("/admission/deleteById?id=" + visit.get("id"))).andExpect(jsonPath("$.code").value("200"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM admission WHERE id = ?", Integer.class, visit.get("id")));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_order WHERE order_no = ?", Integer.class, visit.get("order_no")));
        mockMvc.perform(get("/admission/deleteById?id=" + visit.get("id"))).andExpect(jsonPath("$.msg").value("操作失败，请检查参数！"));
    }

    @Test
    void queryByIdAndByOutpatientNoAnswerVisitWithPatient() throws Exception {
        Map<String, Object> data = register("查询" + tag, SysFixtures.idCard());
        // Both look-ups return the visit with its patient nested under patientEntity.
        mockMvc.perform(get("/admission/queryById?id=" + data.get("id")))
                .andExpect(jsonPath("$.data.outpatientNo").value(data.get("outpatientNo")))
                .andExpect(jsonPath("$.data.patientEntity.name").value("查询" + tag));
        mockMvc.perform(get("/admission/queryByOutpatientNo?outpatientNo=" + data.get("outpatientNo")))
                .andExpect(jsonPath("$.data.id").value(data.get("id")))
                .andExpect(jsonPath("$.data.patientEntity.id").value(data.get("patientId")));
    }

    @Test
    void queryAdmissionPagesTheDoctorsVisits() throws Exception {
        register("列表甲" + tag, SysFixtures.idCard());
        register("列表乙" + tag, SysFixtures.idCard());
        // Page size 1 over the doctor's two visits gives total 2 and 2 pages, with the later
        // registration first on page 1.
        mockMvc.perform(postJson("/admission/queryAdmission", "{\"doctorId\":" + deptDoctor[1] + ",\"current\":1,\"size\":1}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.pages").value(2))
                .andExpect(jsonPath("$.data.records[0].patientName").value("列表乙" + tag));
    }

    @Test
    void queryHistoryAdmissionPatientListsReceivedVisitsOnly() throws Exception {
        String cardNo = SysFixtures.idCard();
        // Two visits of one patient, only the first received. The history lists just that one,
        // though the query uses the patient id taken from the second.
        String received = (String) register("历史" + tag, cardNo).get("outpatientNo");
        Map<String, Object> waiting = register("历史" + tag, cardNo);
        mockMvc.perform(postJson("/admission/v1/directReception", "{\"outpatientNo\":\"" + received + "\"}"));
        mockMvc.perform(postJson("/admission/queryHistoryAdmissionPatient", "{\"patientId\":" + waiting.get("patientId") + ",\"current\":1,\"size\":10}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].outpatientNo").value(received));
    }

    @Test
    void queryAdmissionByPrescriptionNoFindsTheVisitOfThePrescription() throws Exception {
        String outpatientNo = (String) register("处方" + tag, SysFixtures.idCard()).get("outpatientNo");
        // A bare prescription row linking the number to the visit is enough for the look-up.
        jdbcTemplate.update("INSERT INTO out_prescription (tenant_id, outpatient_no, prescription_no) VALUES (1, ?, ?)", outpatientNo, "RX" + tag);
        mockMvc.perform(get("/admission/queryAdmissionByPrescriptionNo?prescriptionNo=RX" + tag))
                .andExpect(jsonPath("$.data.outpatientNo").value(outpatientNo));
    }

    @Test
    void queryAdmissionByOutpatientNeedsTheOutpatientNumber() throws Exception {
        String outpatientNo = (String) register("门诊号" + tag, SysFixtures.idCard()).get("outpatientNo");
        mockMvc.perform(postJson("/admission/queryAdmissionByOutpatient", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data.patientName").value("门诊号" + tag));
        // An empty body is refused with a message naming outpatientNo.
        mockMvc.perform(postJson("/admission/queryAdmissionByOutpatient", "{}")).andExpect(jsonPath("$.msg").value("outpatientNo不能为空!"));
    }

    @Test
    void queryAdmissionPatientListsTodaysPatientsOfTheDoctor() throws Exception {
        register("今日" + tag, SysFixtures.idCard());
        // The new doctor has only this patient today, so it sits at index 0; sex comes back as the
        // code sent, 1.
        mockMvc.perform(postJson("/admission/queryAdmissionPatient", "{\"doctorId\":" + deptDoctor[1] + "}"))
                .andExpect(jsonPath("$.data[0].patientName").value("今日" + tag))
                .andExpect(jsonPath("$.data[0].sex").value("1"));
    }

    @Test
    void regFormDataAnswersTheRegistrationSlipWithItsFee() throws Exception {
        Map<String, Object> data = register("挂号单" + tag, SysFixtures.idCard());
        // admIdOrOutpatientNo takes either the outpatient number or the numeric visit id, and both
        // find the same visit.
        mockMvc.perform(get("/admission/v1/regFormData?admIdOrOutpatientNo=" + data.get("outpatientNo")))
                .andExpect(jsonPath("$.data.patientName").value("挂号单" + tag))
                .andExpect(jsonPath("$.data.regFee").value(10.0));
        mockMvc.perform(get("/admission/v1/regFormData?admIdOrOutpatientNo=" + data.get("id")))
                .andExpect(jsonPath("$.data.outpatientNo").value(data.get("outpatientNo")));
        // paid by WeChat (self-pay): no insurance balance, the total is what the patient paid
        String payOrderNo = "RFPAY" + tag;
        // Links the visit's order to a payment row of 10, then reports that payment through
        // /outOrder/regOrderUpdate with a transaction id. The slip then shows payment status 20
        // and own-pay and total amounts of 10.
        jdbcTemplate.update("UPDATE out_order SET pay_order_no = ? WHERE order_no = ?", payOrderNo, admission((String) data.get("outpatientNo")).get("order_no"));
        jdbcTemplate.update("INSERT INTO out_order_payment (pay_order_no, outpatient_no, amount, total_amount, payment_status, status, tenant_id) "
                + "VALUES (?, ?, 10, 10, 10, 1, 1)", payOrderNo, data.get("outpatientNo"));
        mockMvc.perform(postJson("/outOrder/regOrderUpdate", "{\"outTradeNo\":\"" + payOrderNo + "\",\"transactionId\":\"WX" + tag + "\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        mockMvc.perform(get("/admission/v1/regFormData?admIdOrOutpatientNo=" + data.get("outpatientNo")))
                .andExpect(jsonPath("$.data.regFee").value(10.0)).andExpect(jsonPath("$.data.checkerName").value("XHY"))
                .andExpect(jsonPath("$.data.paymentStatus").value(20)).andExpect(jsonPath("$.data.ownPayAmt").value(10.0))
                .andExpect(jsonPath("$.data.regFeeTotal").value(10.0));
    }
}
