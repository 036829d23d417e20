/*
 * Exercises the online-hospital endpoints through MockMvc and checks both the JSON replies and the
 * database rows through jdbcTemplate. Each test gets its own department and doctor from
 * SysFixtures. Most tests first register a patient through /netHospital/registration, so the later
 * calls work on a real admission and its registration order. The insurance-cancel test steers the
 * stubbed payment services by inserting stub_pay_permit rows between retries, so the order of
 * those inserts and calls matters.
 */
package com.eltavel.outpatient.web.nethospital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.schedule.SysFixtures;
import com.jayway.jsonpath.JsonPath;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The online channel (/netHospital, tenant 1): bookable schedules and slots, registration and its cancellation (unpaid
 * and paid by insurance), the visit's charges, first visits, the dashboard and the fixed drug box.
 */
class NetHospitalTest extends WebTestBase {

    /**
     * Base-36 nanosecond stamp appended to names and pay-order numbers, so rows from separate runs
     * and tests are unlikely to clash in the shared database.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * Two ints from SysFixtures.deptWithDoctor: index 0 is sent as the department id and index 1
     * as the doctor id in every request below.
     */
    private int[] deptDoctor;

    /**
     * Runs before each test, so each test has a doctor that no other test has scheduled or given a
     * fee rule; the schedule test relies on this to find exactly one schedule_record row.
     */
    @BeforeEach
    void newDoctor() {
        deptDoctor = SysFixtures.deptWithDoctor(jdbcTemplate, "互医医生" + tag);
    }

    /**
     * Returns the body decoded as UTF-8 so that Chinese messages compare correctly; it checks no
     * status, so callers assert on the body themselves.
     */
    private String perform(String url, String json) throws Exception {
        return mockMvc.perform(postJson(url, json)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** registers a new patient online with outpatient type 1 (fee 10); returns the admission row */
    private Map<String, Object> register() throws Exception {
        // Each call sends a newly generated ID card number and the fixture doctor, with
        // outpatientType 1.
        String reply = perform("/netHospital/registration", "{\"name\":\"互医患者" + tag + "\",\"cardNo\":\"" + SysFixtures.idCard() + "\",\"sex\":\"1\",\"age\":30,"
                + "\"cardType\":\"01\",\"deptId\":" + deptDoctor[0] + ",\"doctorId\":" + deptDoctor[1] + ",\"outpatientType\":\"1\",\"medicalType\":\"0\","
                + "\"medicalOutpatientType\":\"1\",\"source\":\"3\"}");
        // The whole reply is the assertion message, so a failed registration shows the server's
        // error.
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        // Reads the admission back by the outpatient number in the reply; callers use its id,
        // order_no, outpatient_no and patient_id columns.
        return jdbcTemplate.queryForMap("SELECT * FROM admission WHERE outpatient_no = ?", (String) JsonPath.read(reply, "$.data.outpatientNo"));
    }

    @Test
    void scheduleRecordQueryFillsTheRepeatVisitFeeAndQueryRecordDetailListsTheSlots() throws Exception {
        // A random day within 300000 days of a fixed start, so repeated runs rarely create a
        // schedule on a day already used.
        String day = LocalDate.of(2300, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(300000)).toString();
        // One morning range with regTotal 20, split into two details of 10 slots each; the
        // schedule itself is created with outpatientType 2.
        mockMvc.perform(postJson("/schedule/insertRecord", "[{\"scheduleDate\":\"" + day + "\",\"outpatientType\":\"2\",\"doctorInfos\":[{\"deptId\":" + deptDoctor[0]
                + ",\"doctorId\":" + deptDoctor[1] + "}],\"schduleTimeRangeDtoList\":[{\"scheduleTimeRange\":\"1\",\"startTime\":\"08:00\",\"endTime\":\"12:00\","
                + "\"regTotal\":20,\"scheduleDetails\":[{\"scheduleTimeRange\":\"1\",\"startTime\":\"08:00\",\"endTime\":\"10:00\",\"total\":10},"
                + "{\"scheduleTimeRange\":\"1\",\"startTime\":\"10:00\",\"endTime\":\"12:00\",\"total\":10}]}]}]")).andExpect(jsonPath("$.code").value("200"));
        // Adds a fee rule for this doctor on outpatient type 1 with visit_flag '3'. The query
        // below then reports type 1, its name and a fee of 10, even though the schedule was
        // created with type 2.
        jdbcTemplate.update("INSERT INTO out_doctor_regfee (tenant_id, doctor_id, outpatient_type_id, visit_flag) VALUES (1, ?, 1, '3')", deptDoctor[1]);
        mockMvc.perform(postJson("/netHospital/scheduleRecordQuery", "{\"scheduleDate\":\"" + day + "\",\"doctorId\":" + deptDoctor[1] + ",\"size\":10}"))
                .andExpect(jsonPath("$.data[0].deptId").value(deptDoctor[0]))
                .andExpect(jsonPath("$.data[0].outpatientType").value("1"))
                .andExpect(jsonPath("$.data[0].outpatientTypeName").value("普通门诊"))
                .andExpect(jsonPath("$.data[0].regFee").value(10.0));
        // The fresh doctor has only one schedule_record, so queryForObject finds a single code.
        String code = jdbcTemplate.queryForObject("SELECT schedule_code FROM schedule_record WHERE doctor_id = ?", String.class, deptDoctor[1]);
        // Two slots come back because the range was split into two details.
        mockMvc.perform(get("/netHospital/queryRecordDetail").param("scheduleCode", code)).andExpect(jsonPath("$.data.length()").value(2));
    }

    @Test
    void theChargesOfAnOnlineVisitAreListed() throws Exception {
        // Registration creates one order; each lookup below must find it with its total of 10.
        Map<String, Object> visit = register();
        Object orderNo = visit.get("order_no");
        String outpatientNo = "{\"outpatientNo\":\"" + visit.get("outpatient_no") + "\"}";
        mockMvc.perform(postJson("/netHospital/queryItemInfo", "{\"patientId\":" + visit.get("patient_id") + "}"))
                .andExpect(jsonPath("$.data[0].orderList[0].orderNo").value(orderNo)).andExpect(jsonPath("$.data[0].totalAmount").value(10.0));
        // paymentStatus 10 is the unpaid state that the new registration order starts in.
        mockMvc.perform(postJson("/netHospital/queryChargeItem", outpatientNo)).andExpect(jsonPath("$.data.orderList[0].paymentStatus").value(10));
        mockMvc.perform(postJson("/netHospital/queryItemInfoByOutpatientNo", outpatientNo)).andExpect(jsonPath("$.data.orderList[0].orderType").value("10"));
        // The order's only detail line is the registration item, priced at the full 10.
        mockMvc.perform(postJson("/netHospital/queryChargeItemDetails", "{\"orderNo\":\"" + orderNo + "\"}"))
                .andExpect(jsonPath("$.data[0].name").value("普通挂号")).andExpect(jsonPath("$.data[0].totalDrugAmount").value(10.0));
    }

    @Test
    void cancelRegistrationOfAnUnpaidVisitRemovesVisitAndOrder() throws Exception {
        Map<String, Object> visit = register();
        // For an unpaid visit the cancel answers 1 and deletes the admission row. The order is not
        // deleted; its status is set to 0.
        mockMvc.perform(postJson("/netHospital/cancelRegistration", "{\"id\":" + visit.get("id") + "}")).andExpect(jsonPath("$.data").value(1));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM admission WHERE id = ?", Integer.class, visit.get("id")));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT status FROM out_order WHERE order_no = ?", Integer.class, visit.get("order_no")));
    }

    @Test
    void cancelRegistrationPaidByInsuranceNeedsTheInsuranceRefund() throws Exception {
        Map<String, Object> visit = register();
        String payOrderNo = "NHPAY" + tag;
        // Marks the registration order paid (20) under a new pay-order number and adds a matching
        // payment row with payment_method 30, which puts the cancel on the insurance-refund path.
        jdbcTemplate.update("UPDATE out_order SET payment_status = 20, pay_order_no = ?, actual_payment = 10 WHERE order_no = ?", payOrderNo, visit.get("order_no"));
        jdbcTemplate.update("INSERT INTO out_order_payment (pay_order_no, outpatient_no, patient_id, amount, total_amount, actual_payment, payment_method, payment_status, status, tenant_id) "
                + "VALUES (?, ?, ?, 10, 10, 10, 30, 20, 1, 1)", payOrderNo, visit.get("outpatient_no"), visit.get("patient_id"));
        String cancel = "{\"id\":" + visit.get("id") + "}";
        // With no stub permit the insurance refund fails first, and the admission keeps status 1.
        mockMvc.perform(postJson("/netHospital/cancelRegistration", cancel)).andExpect(jsonPath("$.msg").value("医保退号失败！"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT status FROM admission WHERE id = ?", Integer.class, visit.get("id")));
        // the internet hospital refuses its refund: the cancel fails with its message
        jdbcTemplate.update("INSERT INTO stub_pay_permit (kind, trade_key) VALUES ('HS_REFUND', ?)", payOrderNo);
        mockMvc.perform(postJson("/netHospital/cancelRegistration", cancel)).andExpect(jsonPath("$.msg").value("退款被拒绝"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT status FROM admission WHERE id = ?", Integer.class, visit.get("id")));
        // A fresh HS_REFUND permit is added together with the IHOS_REFUND one, and the insurance
        // refund runs again on this attempt.
        jdbcTemplate.update("INSERT INTO stub_pay_permit (kind, trade_key) VALUES ('HS_REFUND', ?), ('IHOS_REFUND', ?)", payOrderNo, payOrderNo);
        mockMvc.perform(postJson("/netHospital/cancelRegistration", cancel)).andExpect(jsonPath("$.code").value("200"));
        // A successful cancel of a paid visit leaves the admission at status 6, instead of
        // deleting it as for an unpaid visit.
        assertEquals(6, jdbcTemplate.queryForObject("SELECT status FROM admission WHERE id = ?", Integer.class, visit.get("id")));
        // Two settlement rows: one from the attempt refused by the online hospital and one from
        // this successful attempt.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM hs_refund_setl WHERE pay_order_no = ?", Integer.class, payOrderNo));
        // compareTo ignores scale, so a stored 10 and 10.00 both match.
        assertEquals(0, new BigDecimal("10.00").compareTo(jdbcTemplate.queryForObject("SELECT refund_fee FROM ihos_refund WHERE order_no = ?", BigDecimal.class, payOrderNo)));
        // The payment row records SYSOP as the refund checker.
        assertEquals("SYSOP", jdbcTemplate.queryForObject("SELECT refund_checker_name FROM out_order_payment WHERE pay_order_no = ?", String.class, payOrderNo));
    }

    @Test
    void queryFirstVisitListsThePatientsPaidNonRegistrationOrdersAndTheDashboardAnswers() throws Exception {
        Map<String, Object> visit = register();
        // Adds a paid (20) order of type 20 to the same visit. The first-visit query lists only
        // this order, not the unpaid type-10 registration order.
        jdbcTemplate.update("INSERT INTO out_order (order_no, outpatient_no, patient_id, prescription_no, order_type, total_amount, payment_status, status, tenant_id) VALUES (?, ?, ?, ?, '20', 25, 20, 1, 1)",
                "NHRX" + tag, visit.get("outpatient_no"), visit.get("patient_id"), "CF" + tag);
        mockMvc.perform(get("/netHospital/queryFirstVisit?patientId=" + visit.get("patient_id")))
                .andExpect(jsonPath("$.data.length()").value(1)).andExpect(jsonPath("$.data[0].orderNo").value("NHRX" + tag));
        // The dashboard's jzrsList holds four categories here, with 线下门诊 last.
        mockMvc.perform(get("/netHospital/queryLargeScreenInfo"))
                .andExpect(jsonPath("$.data.jzrsList.length()").value(4)).andExpect(jsonPath("$.data.jzrsList[3].name").value("线下门诊"));
    }

    @Test
    void testImportsTheFixedDrugBoxsStock() throws Exception {
        // Counts the device's request rows before and after, since earlier runs may already have
        // logged calls.
        int before = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM medbox_request WHERE device_no = '42088100200105'", Integer.class);
        // One call to /netHospital/test adds exactly one medbox_request row for the device.
        mockMvc.perform(get("/netHospital/test")).andExpect(jsonPath("$.code").value("200"));
        assertEquals(before + 1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM medbox_request WHERE device_no = '42088100200105'", Integer.class));
        // Only presence is checked, because the drug row may already exist from earlier runs.
        assertTrue(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM sys_device_drug WHERE device_drug_id = 'MB0002' AND tenant_id = 1", Integer.class) > 0);
    }
}
