/*
 * Tests e-tube studios along three paths. Studio endpoints are called over HTTP, the studio-doctor
 * service is called directly as an injected bean, and the studio-patient paging endpoint reads
 * rows inserted by the test. Studios get names made unique by unique(), and their codes are read
 * back by name. pushPatient links patients to a studio through the patient-info save endpoint.
 * Those link rows drive the delete rules: a studio or a doctor cannot be removed while
 * patient-info rows still carry its studio code or user id.
 */
package com.eltavel.outpatient.web.etube;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.api.model.OutEtubeStudioDoctorEntity;
import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.service.OutEtubeStudioDoctorService;
import com.github.pagehelper.PageInfo;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * E-tube studios: the studio's own rows, its doctors (a bean without controller) and its patients.
 */
class EtubeStudioTest extends WebTestBase {

    /**
     * Doctor operations are reached through this service directly, not over HTTP.
     */
    @Autowired
    private OutEtubeStudioDoctorService studioDoctorService;

    /** A new studio saved through the endpoint; returns its code. */
    private String saveStudio(String name, String group) throws Exception {
        mockMvc.perform(postJson("/out/etube/studio/info/save", "{\"studioName\":\"" + name + "\",\"peopleGroup\":\"" + group + "\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        // The lookup is by name, so callers must pass a name no other row has; unique() provides
        // one.
        return jdbcTemplate.queryForObject("SELECT studio_code FROM out_etube_studio_info WHERE studio_name = ?", String.class, name);
    }

    /**
     * Links a patient to the studio under the given user id. The delete checks below find these
     * rows by studio code and by user id.
     */
    private void pushPatient(String studioCode, int patientId, String userId) throws Exception {
        mockMvc.perform(postJson("/out/etube/patient/info/save", "{\"studioCode\":\"" + studioCode + "\",\"patientId\":" + patientId
                + ",\"patientName\":\"患者" + patientId + "\",\"userId\":\"" + userId + "\"}")).andExpect(jsonPath("$.code").value("200"));
    }

    private static String unique(String prefix) {
        // nanoTime makes names and codes differ between calls and between runs, so a lookup by
        // name or code matches one row.
        return prefix + System.nanoTime();
    }

    @Test
    void saveGivesTheStudioItsCodeAndSelectAndUpdateWork() throws Exception {
        String name = unique("工作室");
        String code = saveStudio(name, "高血压");
        Integer id = jdbcTemplate.queryForObject("SELECT id FROM out_etube_studio_info WHERE studio_name = ?", Integer.class, name);
        // The saved code is expected to be ZJ- followed by the row id; for example, id 42 gives
        // ZJ-42.
        assertEquals("ZJ-" + id, code);
        mockMvc.perform(postJson("/out/etube/studio/info/update", "{\"id\":" + id + ",\"studioName\":\"" + name + "改\"}"))
                .andExpect(jsonPath("$.msg").value("修改成功"));
        // The request sent neither tenantId nor createTime, so select shows that both are filled
        // in on save.
        mockMvc.perform(postJson("/out/etube/studio/info/select", "{\"studioCode\":\"" + code + "\"}"))
                .andExpect(jsonPath("$.data[0].studioName").value(name + "改"))
                .andExpect(jsonPath("$.data[0].tenantId").value(1))
                .andExpect(jsonPath("$.data[0].createTime", startsWith("20")));
    }

    @Test
    void deleteIsRefusedWhileTheStudioHasPatients() throws Exception {
        String code = saveStudio(unique("删除"), "糖尿病");
        pushPatient(code, 7001, "u1");
        mockMvc.perform(postJson("/out/etube/studio/info/delete", "{\"studioCode\":\"" + code + "\"}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("该工作室已推送患者，无法删除"));
        // Removing the link rows directly clears the only block on deletion. The count of 0
        // afterwards shows the studio row itself is gone.
        jdbcTemplate.update("DELETE FROM out_etube_patient_info WHERE studio_code = ?", code);
        mockMvc.perform(postJson("/out/etube/studio/info/delete", "{\"studioCode\":\"" + code + "\"}"))
                .andExpect(jsonPath("$.msg").value("删除成功"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_etube_studio_info WHERE studio_code = ?", Integer.class, code));
    }

    @Test
    void queryPeopleGroupStudioListsTheGroupsStudios() throws Exception {
        String group = unique("人群");
        String code = saveStudio(unique("人群工作室"), group);
        // The group name belongs to this test alone, so exactly one studio is expected in the
        // group.
        mockMvc.perform(postJson("/out/etube/studio/info/queryPeopleGroupStudio", "{\"peopleGroup\":\"" + group + "\"}"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].studioCode").value(code));
    }

    @Test
    void queryRelatedStudioFindsStudiosByDoctorElseByPatient() throws Exception {
        String code = saveStudio(unique("相关"), "慢病");
        String userId = unique("doc");
        int patientId = ThreadLocalRandom.current().nextInt(100_000, 1_000_000_000);
        OutEtubeStudioDoctorEntity doctor = new OutEtubeStudioDoctorEntity();
        doctor.setStudioCode(code);
        doctor.setDoctorCode("101");
        doctor.setUserId(userId);
        studioDoctorService.outEtubeStudioDoctorSave(doctor);
        pushPatient(code, patientId, userId);
        // The userId matches the doctor row and patientId -1 matches nothing, so the studio must
        // be found through the doctor. The next call sends only the patient id, so the studio must
        // be found through the patient link.
        mockMvc.perform(postJson("/out/etube/studio/info/queryRelatedStudio", "{\"userId\":\"" + userId + "\",\"patientId\":\"-1\"}"))
                .andExpect(jsonPath("$.data.list[0].studioCode").value(code));
        mockMvc.perform(postJson("/out/etube/studio/info/queryRelatedStudio", "{\"patientId\":\"" + patientId + "\"}"))
                .andExpect(jsonPath("$.data.list[0].studioCode").value(code));
    }

    @Test
    void queryRelatedStudioWithoutIdsLeavesNoPagingForTheNextQuery() throws Exception {
        String group = unique("无条件");
        saveStudio(unique("无条件1"), group);
        saveStudio(unique("无条件2"), group);
        // With neither userId nor patientId the query returns total 0. The select after it must
        // still return both studios of the group; it would return only one if the size 1 paging
        // asked for here were left pending for the next query.
        mockMvc.perform(postJson("/out/etube/studio/info/queryRelatedStudio", "{\"size\":1}"))
                .andExpect(jsonPath("$.data.total").value(0));
        mockMvc.perform(postJson("/out/etube/studio/info/select", "{\"peopleGroup\":\"" + group + "\"}"))
                .andExpect(jsonPath("$.data.length()").value(2));
    }

    @Test
    void queryPatientAndDoctorByStudioListTheStudiosMembers() throws Exception {
        String code = saveStudio(unique("成员"), "慢病");
        pushPatient(code, 7002, "u2");
        OutEtubeStudioDoctorEntity doctor = new OutEtubeStudioDoctorEntity();
        doctor.setStudioCode(code);
        doctor.setDoctorCode("101");
        doctor.setUserId("u2");
        studioDoctorService.outEtubeStudioDoctorSave(doctor);
        // Patient 7002 and doctor user u2 were just linked to the new studio. The doctor with code
        // 101 is expected to resolve to the name and department asserted below.
        mockMvc.perform(postJson("/out/etube/studio/info/queryPatientByStudio", "{\"studioCode\":\"" + code + "\"}"))
                .andExpect(jsonPath("$.data.list[0].patientId").value(7002));
        mockMvc.perform(postJson("/out/etube/studio/info/queryDoctorByStudio", "{\"studioCode\":\"" + code + "\"}"))
                .andExpect(jsonPath("$.data.list[0].userName").value("张三"))
                .andExpect(jsonPath("$.data.list[0].departmentName").value("内科"));
    }

    @Test
    void studioPatientQueryPatientByStudioPagesThePatients() throws Exception {
        String code = unique("ZJ-SP");
        // The patient is named with the unique code, so the id lookup that follows matches only
        // this row.
        jdbcTemplate.update("INSERT INTO patient (tenant_id, name, sex, card_no) VALUES (1, ?, '1', '110101199001011234')", code);
        Integer patientId = jdbcTemplate.queryForObject("SELECT id FROM patient WHERE name = ?", Integer.class, code);
        jdbcTemplate.update("INSERT INTO out_etube_studio_patient (studio_code, patient_id) VALUES (?, ?)", code, patientId);
        mockMvc.perform(postJson("/studioPatient/queryPatientByStudio", "{\"studioCode\":\"" + code + "\",\"current\":1,\"size\":5}"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].id").value(patientId))
                .andExpect(jsonPath("$.data.list[0].name").value(code));
    }

    @Test
    void studioDoctorBeanSavesSelectsUpdatesAndDeletes() throws Exception {
        String code = unique("ZJ-D");
        String userId = unique("u");
        OutEtubeStudioDoctorEntity doctor = new OutEtubeStudioDoctorEntity();
        doctor.setStudioCode(code);
        doctor.setDoctorCode("102");
        doctor.setUserId(userId);
        assertEquals("200", studioDoctorService.outEtubeStudioDoctorSave(doctor).getCode());
        // Saving the same studio code and user id again is refused with a message and adds no
        // second row, which the total of 1 below confirms.
        assertEquals("医生已加入该工作室", studioDoctorService.outEtubeStudioDoctorSave(doctor).getMsg());

        OutEtubeStudioDoctorEntity query = new OutEtubeStudioDoctorEntity();
        query.setStudioCode(code);
        PageInfo<OutEtubeStudioDoctorEntity> page = studioDoctorService.outEtubeStudioDoctorSelect(query);
        assertEquals(1, page.getTotal());
        OutEtubeStudioDoctorEntity saved = page.getList().get(0);
        saved.setDoctorCode("103");
        // The entity read back, with its id, is changed in place, updated, and read again to check
        // the new doctor code.
        studioDoctorService.outEtubeStudioDoctorUpdate(saved);
        assertEquals("103", studioDoctorService.outEtubeStudioDoctorSelect(query).getList().get(0).getDoctorCode());

        pushPatient(code, 7003, userId);
        // A patient pushed under the doctor's user id blocks deletion until those patient rows are
        // removed.
        assertEquals("该医生已推送患者，无法删除", studioDoctorService.outEtubeStudioDoctorDelete(saved).getMsg());
        jdbcTemplate.update("DELETE FROM out_etube_patient_info WHERE user_id = ?", userId);
        assertEquals("删除成功", studioDoctorService.outEtubeStudioDoctorDelete(saved).getMsg());
        assertEquals(0, studioDoctorService.outEtubeStudioDoctorSelect(query).getTotal());
    }
}
