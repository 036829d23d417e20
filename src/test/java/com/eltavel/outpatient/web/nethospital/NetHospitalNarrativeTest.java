/*
 * Tests the /netHospital complaint, diagnosis and drug-application endpoints against seeded rows.
 * diagnosedPatient creates a patient with a two-diagnosis visit and returns its id and outpatient
 * number, which narrative() then uses to post a complaint. The query tests read complaints back by
 * patient or by session. The flow tests drive out_patient_record_temp through addFlow and
 * deleteFlow, using approval_identify 1 for a waiting record and 2 for an approved one.
 */
package com.eltavel.outpatient.web.nethospital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * /netHospital complaints (主述) with the last diagnosis and the insurance server's chronic-disease record, the
 * diagnoses of a visit, and the drug-application records (addFlow / deleteFlow).
 */
class NetHospitalNarrativeTest extends WebTestBase {


    /** a patient with a diagnosed visit; returns {patientId, outpatientNo} */
    private Object[] diagnosedPatient(String certno) {
        // The insert asks for the generated id column, so the patient id is read back from the
        // KeyHolder.
        KeyHolder key = new GeneratedKeyHolder();
        jdbcTemplate.update(c -> {
            java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO patient (tenant_id, name, card_no) VALUES (1, '赵六', ?)", new String[]{"id"});
            ps.setString(1, certno);
            return ps;
        }, key);
        int patientId = key.getKey().intValue();
        // A random NH outpatient number keeps each visit's diagnoses separate from other tests.
        String outpatientNo = "NH" + ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_999_999_999L);
        jdbcTemplate.update("INSERT INTO admission (tenant_id, outpatient_no, patient_id, patient_name) VALUES (1, ?, ?, '赵六')", outpatientNo, patientId);
        jdbcTemplate.update("INSERT INTO out_medical_record_diagnosis (tenant_id, outpatient_no, diagnostic_type, icd_code, diagnosis, diag_srt_no) VALUES "
                + "(1, ?, '1', 'I10.x00', '高血压', 1), (1, ?, '1', 'E11.900', '2型糖尿病', 2)", outpatientNo, outpatientNo);
        return new Object[]{patientId, outpatientNo};
    }

    /**
     * Posts a complaint for the patient, session and visit, and expects success.
     */
    private void narrative(Object patientId, int sessionId, Object outpatientNo, String text) throws Exception {
        mockMvc.perform(postJson("/netHospital/patientAddNarrative", "{\"patientId\":" + patientId + ",\"sessionId\":" + sessionId
                        + ",\"outpatientNo\":\"" + outpatientNo + "\",\"narrative\":\"" + text + "\"}"))
                .andExpect(jsonPath("$.code").value("200"));
    }

    @Test
    void queryNarrativeGivesTheLatestComplaintTheLastDiagnosisAndTheChronicRecord() throws Exception {
        // Ten fixed characters plus eight random digits give an 18-character certificate number,
        // and psnNo is derived from it.
        String certno = "3601021980" + ThreadLocalRandom.current().nextInt(10_000_000, 99_999_999);
        String psnNo = "PSN" + certno;
        jdbcTemplate.update("INSERT INTO hs_psn (psn_no, certno, psn_name) VALUES (?, ?, '赵六')", psnNo, certno);
        // The chronic record is keyed by psn_no, which is linked to the patient only through the
        // shared certno.
        jdbcTemplate.update("INSERT INTO hs_chronic (psn_no, opsp_dise_code, opsp_dise_name) VALUES (?, 'M03900', '高血压')", psnNo);
        Object[] visit = diagnosedPatient(certno);
        narrative(visit[0], ThreadLocalRandom.current().nextInt(1, 1_000_000), visit[1], "头晕三天");
        mockMvc.perform(get("/netHospital/queryNarrative?patientId=" + visit[0]))
                .andExpect(jsonPath("$.data.narrative").value("头晕三天"))
                .andExpect(jsonPath("$.data.diagnosis").value("高血压,2型糖尿病"))
                .andExpect(jsonPath("$.data.medicalChronicList[0].opsp_dise_name").value("高血压"));
        // Without patientId, the query is refused with a validation message.
        mockMvc.perform(get("/netHospital/queryNarrative")).andExpect(jsonPath("$.msg").value("患者id不能为空!"));
    }

    @Test
    void queryNarrativeListGivesTheHistoryNewestFirst() throws Exception {
        Object[] visit = diagnosedPatient("3601021981" + ThreadLocalRandom.current().nextInt(10_000_000, 99_999_999));
        narrative(visit[0], ThreadLocalRandom.current().nextInt(1, 1_000_000), visit[1], "咳嗽");
        // Backdating the first complaint makes the second one newer regardless of clock
        // resolution.
        jdbcTemplate.update("UPDATE gyt_patient_narrative SET create_time = '2024-01-01 08:00:00' WHERE patient_id = ?", visit[0]);
        // The second complaint names a visit that does not exist.
        narrative(visit[0], ThreadLocalRandom.current().nextInt(1, 1_000_000), "NH-NONE", "发热");
        mockMvc.perform(get("/netHospital/queryNarrativeList?patientId=" + visit[0]))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].narrative").value("发热"))
                .andExpect(jsonPath("$.data[1].diagnosis").value("高血压,2型糖尿病"));
    }

    @Test
    void queryNarrativeBySessionIdTellsWhetherTheVisitIsDiagnosed() throws Exception {
        Object[] visit = diagnosedPatient("3601021982" + ThreadLocalRandom.current().nextInt(10_000_000, 99_999_999));
        // This range starts above the ones narrative() gets in other tests, so the session lookup
        // finds only this complaint.
        int session = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
        narrative(visit[0], session, visit[1], "腹痛");
        mockMvc.perform(get("/netHospital/queryNarrativeBySessionId?sessionId=" + session))
                .andExpect(jsonPath("$.data.narrative").value("腹痛"))
                .andExpect(jsonPath("$.data.isDiagnosis").value(true));
        // An unknown session returns a message rather than empty data.
        mockMvc.perform(get("/netHospital/queryNarrativeBySessionId?sessionId=-1"))
                .andExpect(jsonPath("$.msg").value("未找到该会话的患者主述!"));
    }

    @Test
    void selectDiagnosisByOutpatientNoListsTheVisitsDiagnoses() throws Exception {
        Object[] visit = diagnosedPatient("3601021983" + ThreadLocalRandom.current().nextInt(10_000_000, 99_999_999));
        mockMvc.perform(get("/netHospital/selectDiagnosisByOutpatientNo?outpatientNo=" + visit[1]))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].diagnosis").value("高血压"));
    }

    @Test
    void addFlowInsertsAWaitingRecordThenUpdatesIt() throws Exception {
        // A random id leaves room for the +1 used in the delete test.
        long id = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        mockMvc.perform(postJson("/netHospital/addFlow", "{\"id\":" + id + ",\"patientId\":7,\"name\":\"钱七\",\"userId\":\"u1\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        // A new record is stored as waiting, approval_identify 1.
        assertEquals("1", jdbcTemplate.queryForObject("SELECT approval_identify FROM out_patient_record_temp WHERE id = ?", String.class, id));
        // Marks the record approved, so the next call shows how addFlow treats an existing id.
        jdbcTemplate.update("UPDATE out_patient_record_temp SET approval_identify = '2' WHERE id = ?", id);
        // The same id again updates the row in place.
        mockMvc.perform(postJson("/netHospital/addFlow", "{\"id\":" + id + ",\"patientId\":7,\"name\":\"钱七七\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        assertEquals("钱七七", jdbcTemplate.queryForObject("SELECT name FROM out_patient_record_temp WHERE id = ?", String.class, id));
        // Updating the record sets it back to waiting.
        assertEquals("1", jdbcTemplate.queryForObject("SELECT approval_identify FROM out_patient_record_temp WHERE id = ?", String.class, id));
    }

    @Test
    void deleteFlowDeletesOnlyAWaitingRecord() throws Exception {
        long waiting = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        // Sharing one random base keeps the pair adjacent and unlikely to collide with other rows.
        long approved = waiting + 1;
        jdbcTemplate.update("INSERT INTO out_patient_record_temp (id, name, approval_identify) VALUES (?, '孙八', '1'), (?, '孙八', '2')", waiting, approved);
        mockMvc.perform(postJson("/netHospital/deleteFlow", "{\"id\":" + waiting + "}")).andExpect(jsonPath("$.code").value("200"));
        // Deleting an approved record still answers 200.
        mockMvc.perform(postJson("/netHospital/deleteFlow", "{\"id\":" + approved + "}")).andExpect(jsonPath("$.code").value("200"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_patient_record_temp WHERE id = ?", Integer.class, waiting));
        // The approved record survives, so only waiting records are deleted.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_patient_record_temp WHERE id = ?", Integer.class, approved));
    }
}
