/*
 * Tests the e-tube patient endpoints. Link rows go through save, update, select and delete over
 * HTTP. The per-patient drug, diagnosis and treatment queries read rows that the test writes
 * straight into their source tables with jdbcTemplate. Each test draws a random patient id, so
 * only that test's rows match its queries.
 */
package com.eltavel.outpatient.web.etube;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * E-tube patient links: the link rows and what the patient was prescribed, diagnosed and treated with.
 */
class EtubePatientInfoTest extends WebTestBase {

    private static int patientId() {
        return ThreadLocalRandom.current().nextInt(100_000, 1_000_000_000);
    }

    @Test
    void patientLinkIsSavedSelectedUpdatedAndDeleted() throws Exception {
        int patientId = patientId();
        // The studio code is built from the patient id and no studio row is created, which shows
        // that saving a link does not need an existing studio.
        String code = "ZJ-P" + patientId;
        mockMvc.perform(postJson("/out/etube/patient/info/save", "{\"studioCode\":\"" + code + "\",\"patientId\":" + patientId + ",\"patientName\":\"王五\"}"))
                .andExpect(jsonPath("$.msg").value("保存成功"));
        Integer id = jdbcTemplate.queryForObject("SELECT id FROM out_etube_patient_info WHERE patient_id = ?", Integer.class, patientId);
        // Update sends only id and patientName. The select that follows still shows the original
        // studioCode, so fields left out of an update keep their values.
        mockMvc.perform(postJson("/out/etube/patient/info/update", "{\"id\":" + id + ",\"patientName\":\"王五五\"}"))
                .andExpect(jsonPath("$.msg").value("修改成功"));
        mockMvc.perform(postJson("/out/etube/patient/info/select", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data[0].patientName").value("王五五")).andExpect(jsonPath("$.data[0].studioCode").value(code));
        mockMvc.perform(postJson("/out/etube/patient/info/delete", "{\"id\":" + id + "}")).andExpect(jsonPath("$.msg").value("删除成功"));
        // After delete, the same select must return an empty array, not an error.
        mockMvc.perform(postJson("/out/etube/patient/info/select", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data.length()").value(0));
    }

    @Test
    void queryDrugRecordByPatientPagesThePrescribedDrugs() throws Exception {
        int patientId = patientId();
        String prescriptionNo = "CF" + patientId;
        jdbcTemplate.update("INSERT INTO out_prescription (tenant_id, prescription_no, patient_id, create_time) VALUES (1, ?, ?, NOW())", prescriptionNo, patientId);
        jdbcTemplate.update("INSERT INTO out_prescription_drug (tenant_id, prescription_no, drug_no, drug_name, specification) VALUES"
                + " (1, ?, 'D0001', '阿莫西林胶囊', '0.25g*24粒/盒'), (1, ?, 'D0002', '布洛芬缓释胶囊', '0.3g*20粒/盒')", prescriptionNo, prescriptionNo);
        // Two drugs sit on one prescription and the page size is 1, so total counts both while the
        // list holds only the first. The specification column comes back under the name
        // specifications.
        mockMvc.perform(postJson("/out/etube/patient/info/queryDrugRecordByPatient", "{\"patientId\":" + patientId + ",\"current\":1,\"size\":1}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].drugName").value("阿莫西林胶囊"))
                .andExpect(jsonPath("$.data.list[0].specifications").value("0.25g*24粒/盒"));
    }

    @Test
    void queryDiagnosisAndTreatmentByPatientListTheVisitsDiagnosesAndTreatments() throws Exception {
        int patientId = patientId();
        String outpatientNo = "MZ" + patientId;
        jdbcTemplate.update("INSERT INTO admission (tenant_id, outpatient_no, patient_id, patient_name) VALUES (1, ?, ?, '赵六')", outpatientNo, patientId);
        jdbcTemplate.update("INSERT INTO out_medical_record_diagnosis (tenant_id, outpatient_no, diagnosis) VALUES (1, ?, '高血压'), (1, ?, '糖尿病')",
                outpatientNo, outpatientNo);
        jdbcTemplate.update("INSERT INTO out_treatment_items (outpatient_no, name, status) VALUES (?, '针灸', 1), (?, '推拿', 0)", outpatientNo, outpatientNo);
        // The two diagnoses are expected in the reverse of the order they were inserted.
        mockMvc.perform(postJson("/out/etube/patient/info/queryDiagnosisByPatient", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data", contains("糖尿病", "高血压")));
        // Only the treatment with status 1 is expected; the item with status 0 is left out.
        mockMvc.perform(postJson("/out/etube/patient/info/queryTreatmentByPatient", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data", contains("针灸")));
    }

    @Test
    void queriesByPatientRefuseAMissingPatientId() throws Exception {
        // Each of the three queries gets an empty body and must answer with the same 500 code and
        // message.
        for (String job : new String[]{"queryDrugRecordByPatient", "queryDiagnosisByPatient", "queryTreatmentByPatient"}) {
            mockMvc.perform(postJson("/out/etube/patient/info/" + job, "{}"))
                    .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("患者id不能为空！"));
        }
    }
}
