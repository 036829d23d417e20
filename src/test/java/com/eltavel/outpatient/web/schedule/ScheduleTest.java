/*
 * Calls the hand-kept schedule endpoints through MockMvc and checks both the JSON replies and the
 * schedule_record, schedule_record_detail and reservation rows. Each instance creates a new
 * department and doctor and picks a random future day, so queries filtered by doctor see only this
 * test's rows. Most tests first insert one schedule with two slots of ten via insert(), then act
 * on its id or schedule_code. The two today tests also add a fee row and a waiting admission, so
 * that the bookable-schedule endpoints have something to return.
 */
package com.eltavel.outpatient.web.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Schedules kept by hand (/schedule): insert with slots, the duplicate refusal, delete, status changes, the queries and
 * today's bookable schedules with fees, visit types and waiting counts.
 */
class ScheduleTest extends WebTestBase {

    /**
     * Base-36 nanoTime suffix that keeps the doctor name unique per instance.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * A random day up to 300000 days after 2200-01-01, so the doctor's schedules do not clash with
     * other runs.
     */
    private final String day = LocalDate.of(2200, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(300000)).toString();
    private int[] deptDoctor;

    @BeforeEach
    void newDoctor() {
        deptDoctor = SysFixtures.deptWithDoctor(jdbcTemplate, "排班医生" + tag);
    }

    /** A morning schedule (08:00-12:00, two slots of 10) of the new doctor on the given day. */
    private String schedule(String date, String endTime) {
        // regTotal 20 equals the two details' totals of 10 each. The first detail always ends at
        // 10:00 and the second runs to endTime, which bookableToday sets to 23:59.
        return "[{\"scheduleDate\":\"" + date + "\",\"week\":\"周一\",\"scheduleType\":\"1\",\"scheduleRange\":\"1\",\"outpatientType\":\"1\",\"regType\":\"1\","
                + "\"doctorInfos\":[{\"deptId\":" + deptDoctor[0] + ",\"deptName\":\"测试科\",\"doctorId\":" + deptDoctor[1] + ",\"doctorName\":\"排班医生" + tag + "\"}],"
                + "\"schduleTimeRangeDtoList\":[{\"scheduleTimeRange\":\"1\",\"startTime\":\"00:00\",\"endTime\":\"" + endTime + "\",\"scheduleInterval\":15,\"regTotal\":20,"
                + "\"scheduleDetails\":[{\"scheduleTimeRange\":\"1\",\"startTime\":\"00:00\",\"endTime\":\"10:00\",\"total\":10},"
                + "{\"scheduleTimeRange\":\"1\",\"startTime\":\"10:00\",\"endTime\":\"" + endTime + "\",\"total\":10}]}]}]";
    }

    private Map<String, Object> insert(String date, String endTime) throws Exception {
        mockMvc.perform(postJson("/schedule/insertRecord", schedule(date, endTime))).andExpect(jsonPath("$.code").value("200"));
        // queryForMap throws unless exactly one row matches, so this also checks that the insert
        // created a single record for that doctor and day.
        return jdbcTemplate.queryForMap("SELECT * FROM schedule_record WHERE doctor_id = ? AND schedule_date = ?", deptDoctor[1], date);
    }

    private List<Map<String, Object>> details(Object scheduleCode) {
        // Ordered by id, so index 0 is the first slot inserted.
        return jdbcTemplate.queryForList("SELECT * FROM schedule_record_detail WHERE schedule_code = ? ORDER BY id", scheduleCode);
    }

    @Test
    void insertRecordSavesTheScheduleWithNumberedSlots() throws Exception {
        Map<String, Object> record = insert(day, "12:00");
        // A new schedule gets status "1", and avaliable starts at regTotal, 20.
        assertEquals("1", record.get("status"));
        assertEquals(20, record.get("avaliable"));
        // schedule_code begins with date|deptId|doctorId|T1 and ends with a variable part after
        // the last bar; only the fixed prefix is compared, for example 2250-03-04|12|34|T1.
        assertEquals(day + "|" + deptDoctor[0] + "|" + deptDoctor[1] + "|T1", ((String) record.get("schedule_code")).substring(0, ((String) record.get("schedule_code")).lastIndexOf('|')));
        List<Map<String, Object>> slots = details(record.get("schedule_code"));
        assertEquals(2, slots.size());
        // The first slot is numbered 1 to 10, its total of 10.
        assertEquals(1, slots.get(0).get("start_no"));
        assertEquals(10, slots.get(0).get("end_no"));
    }

    @Test
    void insertRecordRefusesADuplicateSchedule() throws Exception {
        insert(day, "12:00");
        mockMvc.perform(postJson("/schedule/insertRecord", schedule(day, "12:00")))
                .andExpect(jsonPath("$.msg").value("测试科 下的 排班医生" + tag + " 在 " + day + " 存在重复排班！"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM schedule_record WHERE doctor_id = ?", Integer.class, deptDoctor[1]));
    }

    @Test
    void deleteRemovesTheScheduleAndItsSlots() throws Exception {
        Map<String, Object> record = insert(day, "12:00");
        // Deleting by id also removes the slot rows that share the schedule_code.
        mockMvc.perform(postJson("/schedule/delete", "{\"id\":" + record.get("id") + "}")).andExpect(jsonPath("$.data").value("排班信息删除成功！"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM schedule_record WHERE id = ?", Integer.class, record.get("id")));
        assertEquals(0, details(record.get("schedule_code")).size());
    }

    @Test
    void updateDetailStatusPausesOneSlot() throws Exception {
        Map<String, Object> record = insert(day, "12:00");
        Object slotId = details(record.get("schedule_code")).get(0).get("id");
        // Status 2 changes only the chosen slot; this endpoint takes GET query parameters.
        mockMvc.perform(get("/schedule/updateDetailStatus?id=" + slotId + "&status=2")).andExpect(jsonPath("$.code").value("200"));
        assertEquals("2", jdbcTemplate.queryForObject("SELECT status FROM schedule_record_detail WHERE id = ?", String.class, slotId));
    }

    @Test
    void updateRecordStatusStopsTheScheduleWithItsSlots() throws Exception {
        Map<String, Object> record = insert(day, "12:00");
        // Status 3 set on the record is carried down to every one of its slots.
        mockMvc.perform(get("/schedule/updateRecordStatus?id=" + record.get("id") + "&status=3")).andExpect(jsonPath("$.code").value("200"));
        assertEquals("3", jdbcTemplate.queryForObject("SELECT status FROM schedule_record WHERE id = ?", String.class, record.get("id")));
        details(record.get("schedule_code")).forEach(slot -> assertEquals("3", slot.get("status")));
    }

    @Test
    void queryRecordGroupsTheRangeByDoctor() throws Exception {
        insert(day, "12:00");
        // The range is day and the following day, though only day has a schedule.
        String end = LocalDate.parse(day).plusDays(1).toString();
        // Grouped per doctor, so total is 1. Its scheduleRecordVos has one entry per day of the
        // range, 2 here, and the first carries the inserted regTotal 20.
        mockMvc.perform(postJson("/schedule/queryRecord", "{\"scheduleDate\":\"" + day + "\",\"scheduleEndDate\":\"" + end + "\",\"doctorId\":" + deptDoctor[1]
                        + ",\"current\":1,\"size\":10}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].deptId").value(deptDoctor[0]))
                .andExpect(jsonPath("$.data.records[0].outpatientTypeName").value("普通门诊"))
                .andExpect(jsonPath("$.data.records[0].scheduleRecordVos.length()").value(2))
                .andExpect(jsonPath("$.data.records[0].scheduleRecordVos[0].scheduleRecordVos[0].regTotal").value(20))
                .andExpect(jsonPath("$.data.records[0].scheduleRecordVos[1].scheduleDate").value(end));
    }

    @Test
    void queryRecordByDeptDoctorIdGroupsByDoctorAndVisitType() throws Exception {
        insert(day, "12:00");
        // Grouped by doctor and visit type; outpatientType "1" is the value the insert body sent.
        mockMvc.perform(postJson("/schedule/queryRecordByDeptDoctorId", "{\"scheduleDate\":\"" + day + "\",\"doctorId\":" + deptDoctor[1] + "}"))
                .andExpect(jsonPath("$.data[0].doctorId").value(deptDoctor[1]))
                .andExpect(jsonPath("$.data[0].outpatientType").value("1"))
                .andExpect(jsonPath("$.data[0].scheduleRecordVos[0].scheduleDate").value(day));
    }

    @Test
    void queryRecordDetailListsTheSlotsAndTheReservationsSlot() throws Exception {
        Map<String, Object> record = insert(day, "12:00");
        Object slotId = details(record.get("schedule_code")).get(1).get("id");
        // A reservation with status 2 on the second slot, whose id is read back as the highest for
        // that slot.
        jdbcTemplate.update("INSERT INTO reservation (schedule_record_detail_id, status) VALUES (?, 2)", slotId);
        Integer reservationId = jdbcTemplate.queryForObject("SELECT MAX(id) FROM reservation WHERE schedule_record_detail_id = ?", Integer.class, slotId);
        String code = (String) record.get("schedule_code");
        // Without reservationId the two slots are listed. With it, a third entry is appended
        // carrying the reservation's slot id.
        mockMvc.perform(get("/schedule/queryRecordDetail").param("scheduleCode", code)).andExpect(jsonPath("$.data.length()").value(2));
        mockMvc.perform(get("/schedule/queryRecordDetail").param("scheduleCode", code).param("reservationId", String.valueOf(reservationId)))
                .andExpect(jsonPath("$.data.length()").value(3))
                .andExpect(jsonPath("$.data[2].id").value(slotId));
    }

    /** Today's schedule until 23:59, the doctor's repeat-visit fee of type 1, one waiting visit. */
    private void bookableToday() throws Exception {
        // Today's date with the second slot open until 23:59, so the schedule counts as today's.
        insert(LocalDate.now().toString(), "23:59");
        // A tenant 1 fee row for visit type 1 with visit_flag '3', which the replies report as the
        // repeat-visit (复诊) type.
        jdbcTemplate.update("INSERT INTO out_doctor_regfee (tenant_id, doctor_id, outpatient_type_id, visit_flag) VALUES (1, ?, 1, '3')", deptDoctor[1]);
        // One admission with status 1 for this doctor gives readyVisitCount 1. The W prefix plus
        // tag keeps the outpatient number unique.
        jdbcTemplate.update("INSERT INTO admission (tenant_id, outpatient_no, doctor_id, doctor_name, status) VALUES (1, ?, ?, '排班医生', 1)", "W" + tag, deptDoctor[1]);
    }

    @Test
    void selectListByHisAnswersTodaysSchedulesWithVisitTypesAndWaitingCount() throws Exception {
        bookableToday();
        // The body is decoded as UTF-8 explicitly so the Chinese type name compares correctly.
        String reply = mockMvc.perform(postJson("/schedule/selectListByHis", "{\"deptId\":" + deptDoctor[0] + "}"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The whole reply is passed as the failure message, so a mismatch shows what came back.
        assertEquals(1, (Integer) JsonPath.read(reply, "$.data[0].readyVisitCount"), reply);
        // The name joins the repeat-visit marker, the visit type and the fee in yuan, 10 here.
        assertEquals("（复诊）普通门诊（ 10 元）", JsonPath.read(reply, "$.data[0].typeList[0].outpatientTypeName"));
    }

    @Test
    void selectListBySelfAnswersTodaysSchedulesWithTheRepeatVisitFee() throws Exception {
        bookableToday();
        // tenantId 1 matches the tenant of the fee and admission rows inserted above.
        mockMvc.perform(postJson("/schedule/selectListBySelf", "{\"tenantId\":1,\"deptId\":" + deptDoctor[0] + "}"))
                .andExpect(jsonPath("$.data[0].doctorId").value(deptDoctor[1]))
                .andExpect(jsonPath("$.data[0].readyVisitCount").value(1))
                .andExpect(jsonPath("$.data[0].repeatTypeName").value("普通门诊"))
                .andExpect(jsonPath("$.data[0].repeatRegTypeName").value("普通号"))
                .andExpect(jsonPath("$.data[0].repeatFee").value(10.0));
    }
}
