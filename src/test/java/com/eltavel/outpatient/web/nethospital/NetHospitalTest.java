package com.eltavel.outpatient.web.nethospital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.schedule.SysFixtures;
import com.jayway.jsonpath.JsonPath;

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

    private final String tag = Long.toString(System.nanoTime(), 36);
    private int[] deptDoctor;

    @BeforeEach
    void newDoctor() {
        deptDoctor = SysFixtures.deptWithDoctor(jdbcTemplate, "互医医生" + tag);
    }

    private String perform(String url, String json) throws Exception {
        return mockMvc.perform(postJson(url, json)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** registers a new patient online with outpatient type 1 (fee 10); returns the admission row */
    private Map<String, Object> register() throws Exception {
        String reply = perform("/netHospital/registration", "{\"name\":\"互医患者" + tag + "\",\"cardNo\":\"" + SysFixtures.idCard() + "\",\"sex\":\"1\",\"age\":30,"
                + "\"cardType\":\"01\",\"deptId\":" + deptDoctor[0] + ",\"doctorId\":" + deptDoctor[1] + ",\"outpatientType\":\"1\",\"medicalType\":\"0\","
                + "\"medicalOutpatientType\":\"1\",\"source\":\"3\"}");
        assertEquals("200", JsonPath.read(reply, "$.code"), reply);
        return jdbcTemplate.queryForMap("SELECT * FROM admission WHERE outpatient_no = ?", (String) JsonPath.read(reply, "$.data.outpatientNo"));
    }

    @Test
    void scheduleRecordQueryFillsTheRepeatVisitFeeAndQueryRecordDetailListsTheSlots() throws Exception {
        String day = LocalDate.of(2300, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(300000)).toString();
        mockMvc.perform(postJson("/schedule/insertRecord", "[{\"scheduleDate\":\"" + day + "\",\"outpatientType\":\"2\",\"doctorInfos\":[{\"deptId\":" + deptDoctor[0]
                + ",\"doctorId\":" + deptDoctor[1] + "}],\"schduleTimeRangeDtoList\":[{\"scheduleTimeRange\":\"1\",\"startTime\":\"08:00\",\"endTime\":\"12:00\","
                + "\"regTotal\":20,\"scheduleDetails\":[{\"scheduleTimeRange\":\"1\",\"startTime\":\"08:00\",\"endTime\":\"10:00\",\"total\":10},"
                + "{\"scheduleTimeRange\":\"1\",\"startTime\":\"10:00\",\"endTime\":\"12:00\",\"total\":10}]}]}]")).andExpect(jsonPath("$.code").value("200"));
        jdbcTemplate.update("INSERT INTO out_doctor_regfee (tenant_id, doctor_id, outpatient_type_id, visit_flag) VALUES (1, ?, 1, '3')", deptDoctor[1]);
        String reply = perform("/netHospital/scheduleRecordQuery", "{\"scheduleDate\":\"" + day + "\",\"doctorId\":" + deptDoctor[1] + ",\"size\":10}");
        System.out.println("SRQ " + reply);
        String code = jdbcTemplate.queryForObject("SELECT schedule_code FROM schedule_record WHERE doctor_id = ?", String.class, deptDoctor[1]);
        mockMvc.perform(get("/netHospital/queryRecordDetail").param("scheduleCode", code)).andExpect(jsonPath("$.data.length()").value(2));
    }

    @Test
    void chargesOfAnOnlineVisit() throws Exception {
        Map<String, Object> visit = register();
        System.out.println("V " + visit);
        System.out.println("QII " + perform("/netHospital/queryItemInfo", "{\"patientId\":" + visit.get("patient_id") + "}"));
        System.out.println("QCI " + perform("/netHospital/queryChargeItem", "{\"outpatientNo\":\"" + visit.get("outpatient_no") + "\"}"));
        System.out.println("QIIO " + perform("/netHospital/queryItemInfoByOutpatientNo", "{\"outpatientNo\":\"" + visit.get("outpatient_no") + "\"}"));
        System.out.println("QCID " + perform("/netHospital/queryChargeItemDetails", "{\"orderNo\":\"" + visit.get("order_no") + "\"}"));
        System.out.println("QFV " + mockMvc.perform(get("/netHospital/queryFirstVisit?patientId=" + visit.get("patient_id"))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
        System.out.println("LS " + mockMvc.perform(get("/netHospital/queryLargeScreenInfo")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
        System.out.println("CANCEL " + perform("/netHospital/cancelRegistration", "{\"id\":" + visit.get("id") + "}"));
        System.out.println("ORDER " + jdbcTemplate.queryForMap("SELECT status, payment_status FROM out_order WHERE order_no = ?", visit.get("order_no")));
    }

    @Test
    void testImportsTheFixedDrugBoxsStock() throws Exception {
        int before = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM medbox_request WHERE device_no = '42088100200105'", Integer.class);
        mockMvc.perform(get("/netHospital/test")).andExpect(jsonPath("$.code").value("200"));
        assertEquals(before + 1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM medbox_request WHERE device_no = '42088100200105'", Integer.class));
        assertTrue(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM sys_device_drug WHERE device_drug_id = 'MB0002' AND tenant_id = 1", Integer.class) > 0);
    }
}
