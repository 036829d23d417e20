/*
 * Tests the patient-record approval flow. Records are added through /add and found again by a
 * random patient id. They are then listed and approved, and the results are checked through the
 * endpoints and directly in the record, approval and data-centre tables. Data-centre calls go to
 * the server at stubs.url. One test switches that server to refusing and back, to show that an
 * approval is undone when the remote call fails.
 */
package com.eltavel.outpatient.web.etube;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.client.RestTemplate;

/**
 * Patient-record approval (/outPatientCheck): new records, the masked list, the decision sent to the data centre.
 */
class PatientRecordApprovalTest extends WebTestBase {

    /**
     * Base address of the server that data-centre calls go to; the rollback test uses it to turn
     * refusal on and off.
     */
    @Value("${stubs.url}")
    private String stubsUrl;

    /** A new record waiting for approval, added through /add; returns its id. */
    private Long add(String name) throws Exception {
        // A random id in [1000000, 1000000000) keeps the id lookup below limited to this one
        // record.
        long patientId = ThreadLocalRandom.current().nextLong(1_000_000, 1_000_000_000L);
        mockMvc.perform(postJson("/outPatientCheck/add", "{\"patientId\":" + patientId + ",\"name\":\"" + name
                        + "\",\"phone\":\"13812345678\",\"cardNo\":\"110101199001011234\",\"sex\":\"1\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        return jdbcTemplate.queryForObject("SELECT id FROM out_patient_record_temp WHERE patient_id = ?", Long.class, patientId);
    }

    private int count(String sql, Object arg) {
        return jdbcTemplate.queryForObject(sql, Integer.class, arg);
    }

    @Test
    void addStoresARecordWaitingForApproval() throws Exception {
        Long id = add("待审" + System.nanoTime());
        // A new record starts with approval_identify 1, the pending state that an approval later
        // changes.
        assertEquals("1", jdbcTemplate.queryForObject("SELECT approval_identify FROM out_patient_record_temp WHERE id = ?", String.class, id));
        assertEquals("1", jdbcTemplate.queryForObject("SELECT create_by FROM out_patient_record_temp WHERE id = ?", String.class, id));
    }

    @Test
    void concurrentAddsEachStoreTheirRecord() throws Exception {
        String name = "并发" + System.nanoTime();
        // Six adds run at once, each with its own patient id and all with one shared name. Every
        // reply must carry code 200 and the name must then count exactly six rows, so no request
        // may fail or be lost when they run together.
        ExecutorService pool = Executors.newFixedThreadPool(6);
        try {
            List<Future<String>> replies = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                String body = "{\"patientId\":" + ThreadLocalRandom.current().nextLong(1_000_000, 1_000_000_000L) + ",\"name\":\"" + name + "\",\"sex\":\"1\"}";
                // Each body is built before submit, so each task posts its own patient id.
                replies.add(pool.submit(() -> mockMvc.perform(postJson("/outPatientCheck/add", body)).andReturn().getResponse().getContentAsString()));
            }
            for (Future<String> reply : replies) {
                assertTrue(reply.get().contains("\"code\":\"200\""), reply.get());
            }
        } finally {
            pool.shutdown();
        }
        assertEquals(6, count("SELECT COUNT(*) FROM out_patient_record_temp WHERE name = ?", name));
    }

    @Test
    void addRefusesAMissingPatientIdOrSex() throws Exception {
        // A body without patientId fails on that check first; a body with patientId but no sex
        // fails the general missing-parameter check.
        mockMvc.perform(postJson("/outPatientCheck/add", "{\"name\":\"无id\",\"sex\":\"1\"}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("患者id不能为空"));
        mockMvc.perform(postJson("/outPatientCheck/add", "{\"patientId\":1,\"name\":\"无性别\"}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("必要参数缺失!"));
    }

    @Test
    void pageListMasksPersonalDataAndTakesTheSexFromTheCard() throws Exception {
        String name = "脱敏" + System.nanoTime();
        // Sex is cleared after the add, so sexName can only come from the card number.
        jdbcTemplate.update("UPDATE out_patient_record_temp SET sex = NULL WHERE id = ?", add(name));
        // Masking keeps the first and last character of the name and stars the rest; for example,
        // a 21-character name shows 19 stars. The phone keeps its first 3 and last 4 digits, and
        // the card number its first 6 and last 4.
        mockMvc.perform(postJson("/outPatientCheck/pageList", "{\"current\":1,\"size\":10,\"name\":\"" + name + "\"}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].name").value(name.charAt(0) + "*".repeat(name.length() - 2) + name.charAt(name.length() - 1)))
                .andExpect(jsonPath("$.data.list[0].phone").value("138****5678"))
                .andExpect(jsonPath("$.data.list[0].cardNo").value("110101********1234"))
                .andExpect(jsonPath("$.data.list[0].sexName").value("男"));
    }

    @Test
    void approvalRecordsTheDecisionTellsTheDataCentreAndShowsInTheHistory() throws Exception {
        Long id = add("审批" + System.nanoTime());
        // the gateway percent-encodes a Chinese user name
        mockMvc.perform(MockMvcRequestBuilders.post("/outPatientCheck/approval").header("tenantId", "1").header("userId", "1")
                        .header("userName", "%E5%BC%A0%E4%B8%89").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"outPatientRecordTempId\":" + id + ",\"approvalStatus\":\"2\",\"approvalRemake\":\"材料不全\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        // The stored approver name is the decoded header value, and the record's approval_identify
        // moves from 1 to the decision 2.
        assertEquals("张三", jdbcTemplate.queryForObject("SELECT approval_name FROM data_centre_approval WHERE record_id = ?", String.class, id));
        assertEquals("2", jdbcTemplate.queryForObject("SELECT approval_identify FROM out_patient_record_temp WHERE id = ?", String.class, id));
        // The data-centre side holds decision 2 with its status text, which shows the call was
        // made.
        assertEquals("审核驳回", jdbcTemplate.queryForObject("SELECT status_text FROM data_centre_approval WHERE record_id = ?", String.class, id));
        mockMvc.perform(get("/outPatientCheck/approvalList?id=" + id))
                .andExpect(jsonPath("$.data[0].approvalStatus").value("2"))
                .andExpect(jsonPath("$.data[0].approvalRemake").value("材料不全"))
                .andExpect(jsonPath("$.data[0].approvalName").value("张三"));

        // A second decision on the same record is refused, so only a pending record can be
        // approved.
        mockMvc.perform(postJson("/outPatientCheck/approval", "{\"outPatientRecordTempId\":" + id + ",\"approvalStatus\":\"1\"}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("数据已审批!"));
    }

    @Test
    void approvalIsRolledBackWhenTheDataCentreRefuses() throws Exception {
        Long id = add("拒绝" + System.nanoTime());
        String refuse = stubsUrl + "/center/test/approvalRefuse";
        // Switches the server to refusing; the finally block switches it back so later tests still
        // see approvals accepted.
        new RestTemplate().postForObject(refuse + "?refuse=true", null, String.class);
        try {
            // The refusal is expected to come out of perform as an exception, not as a response
            // body.
            assertThrows(Exception.class, () -> mockMvc.perform(postJson("/outPatientCheck/approval",
                    "{\"outPatientRecordTempId\":" + id + ",\"approvalStatus\":\"1\"}")));
        } finally {
            new RestTemplate().postForObject(refuse + "?refuse=false", null, String.class);
        }
        // After the failure the record is still pending and no approval row exists, so the local
        // writes were rolled back along with the failed remote call.
        assertEquals("1", jdbcTemplate.queryForObject("SELECT approval_identify FROM out_patient_record_temp WHERE id = ?", String.class, id));
        assertEquals(0, count("SELECT COUNT(*) FROM out_approval_record WHERE out_patient_record_temp_id = ?", id));
    }
}
