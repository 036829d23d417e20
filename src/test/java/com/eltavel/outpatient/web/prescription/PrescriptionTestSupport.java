/*
 * Shared base for the prescription tests, built on WebTestBase's mockMvc and jdbcTemplate. admit()
 * inserts an admission row directly, with a random outpatient number and patient id, and keeps the
 * id in patientId. save() posts a prescription for that visit and returns the number read from the
 * JSON response. Every request passes through headers(), so the tenant and userId fields set which
 * tenant and user the server sees; tests change them before saving to keep their rows apart. pay
 * and column work on the database directly.
 */
package com.eltavel.outpatient.web.prescription;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;
import com.jayway.jsonpath.JsonPath;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Visits and prescriptions for the prescription tests: a visit is an admission row of its own (random numbers), a
 * prescription is saved through /outPrescription/v1/savePrescription with drugs of the sys-service stand-in.
 */
abstract class PrescriptionTestSupport extends WebTestBase {

    /** 阿莫西林胶囊 12.50/盒，药房 4 */
    static final String AMOXICILLIN = "{\"drugNo\":\"D0001\",\"drugName\":\"阿莫西林胶囊\",\"specification\":\"0.25g*24粒/盒\","
            + "\"quantity\":%s,\"quantityUnit\":\"盒\",\"drugPriceAmount\":12.5,\"pharmacyId\":\"4\",\"singleDose\":0.5,"
            + "\"doseUnit\":\"g\",\"frequency\":\"tid\",\"drugUsage\":\"口服\",\"medicationDays\":3%s}";

    /**
     * Sent as the tenantId header and also inserted as the admission's tenant, so changing it
     * before admit keeps the two in step.
     */
    protected int tenant = 1;

    /**
     * Set again by each admit() call, so later requests in a test refer to the latest visit's
     * patient.
     */
    protected int patientId;

    protected int userId = 1;

    static int random() {
        // Gives numbers of six to nine digits. Different tests are unlikely to draw the same
        // number, but nothing prevents it.
        return ThreadLocalRandom.current().nextInt(100_000, 999_999_999);
    }

    static String amoxicillin(int quantity, String extra) {
        // The first %s takes the quantity and the second appends extra JSON fields, so a non-empty
        // extra must begin with a comma.
        return String.format(AMOXICILLIN, quantity, extra);
    }

    /**
     * 新的就诊（挂号记录），返回门诊号
     */
    String admit() {
        String outpatientNo = "H3MZ" + random();
        // Overwrites patientId, so patient queries after this call see this visit's patient.
        patientId = random();
        jdbcTemplate.update("INSERT INTO admission (tenant_id, outpatient_no, patient_id, patient_name, patient_card_no, patient_sex,"
                        + " patient_age, phone, medical_record_no, dept_id, dept_name, doctor_id, doctor_name, status, source, reg_time,"
                        + " visit_time) VALUES (?, ?, ?, '处方患者', '360102199001011234', '1', 35, '13800000000', ?, 1, '内科', 101,"
                        + " '张三', 2, '1', NOW(), NOW())", tenant, outpatientNo, patientId, "BL" + patientId);
        return outpatientNo;
    }

    /**
     * 保存一张处方（header 为 JSON 片段，如 "\"prescriptionType\":1"），返回处方号
     */
    String save(String outpatientNo, String header, String... drugs) throws Exception {
        // header is pasted in as is between outpatientNo and drugList, so it must be valid JSON
        // fields without braces.
        String body = "{\"outpatientNo\":\"" + outpatientNo + "\"," + header + ",\"drugList\":[" + String.join(",", drugs) + "]}";
        String content = call(post("/outPrescription/v1/savePrescription", body))
                .andExpect(jsonPath("$.code").value("200")).andReturn().getResponse().getContentAsString();
        return JsonPath.read(content, "$.data.prescriptionNo");
    }

    /**
     * 一张西药处方：阿莫西林 2 盒
     */
    String saveWestern(String outpatientNo) throws Exception {
        return save(outpatientNo, "\"prescriptionType\":1", amoxicillin(2, ""));
    }

    MockHttpServletRequestBuilder post(String url, String json) {
        return headers(MockMvcRequestBuilders.post(url)).contentType(MediaType.APPLICATION_JSON).content(json);
    }

    MockHttpServletRequestBuilder getUrl(String url) {
        return headers(MockMvcRequestBuilders.get(url));
    }

    /**
     * 网关请求头：本测试的租户和用户
     */
    MockHttpServletRequestBuilder headers(MockHttpServletRequestBuilder builder) {
        // Every request carries the current tenant and userId as strings, so changing userId
        // affects all later calls in the test.
        return builder.header("tenantId", String.valueOf(tenant)).header("userId", String.valueOf(userId))
                .header("userName", "doctor").header("signNo", "99999");
    }

    ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return mockMvc.perform(request);
    }

    void pay(String prescriptionNo) {
        // Marks only the active order (status 1) as paid, with the value 20.
        jdbcTemplate.update("UPDATE out_order SET payment_status = 20 WHERE prescription_no = ? AND status = 1", prescriptionNo);
    }

    Object column(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Object.class, args);
    }
}
