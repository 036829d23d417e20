/*
 * Runs the checkup endpoints end to end. Each test saves a full set of measurements over HTTP with
 * the inherited mockMvc and gets the new row id back with jdbcTemplate. It then checks the child
 * tables directly or reads the checkup back through the query endpoints. Every test draws a fresh
 * random identity number and filters all its lookups by it, so rows from earlier tests or runs are
 * never matched.
 */
package com.eltavel.outpatient.web.checkup;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * Health checkup: measurements saved and read back, records of a person, the registration form.
 */
class CheckupTest extends WebTestBase {

    /**
     * Builds an 18-character number: the fixed six-character prefix plus a random value in
     * [100000000000, 1000000000000), which always has exactly 12 digits.
     */
    private static String idCard() {
        return "110101" + ThreadLocalRandom.current().nextLong(100_000_000_000L, 1_000_000_000_000L);
    }

    /**
     * Posts one body that covers every measurement group and returns the newest checkup id for the
     * card. MAX(id) is needed because a test may save the same card twice, as the record-list test
     * does.
     */
    private Long save(String idCard) throws Exception {
        String body = "{\"sfz\":{\"name\":\"张三\",\"idnumber\":\"" + idCard + "\"},\"hw\":{\"height\":170.5,\"weight\":65},"
                + "\"blood\":{\"systolic\":120,\"diastolic\":80},\"tiwen\":\"36.5\",\"ns\":\"300\",\"alcohol\":\"0\","
                + "\"xlcp\":{\"ucla\":\"20\"},\"deviceID\":\"DEV-1\",\"examNo\":\"EX-" + idCard + "\",\"znglPdf\":\"r.pdf\"}";
        mockMvc.perform(postJson("/checkupMain/saveAllMeasurementData", body))
                .andExpect(jsonPath("$.code").value("200")).andExpect(jsonPath("$.data").value("数据保存成功"));
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM checkup_main WHERE id_card = ?", Long.class, idCard);
    }

    @Test
    void saveAllMeasurementDataStoresEachMeasurementLinkedToTheCheckup() throws Exception {
        Long id = save(idCard());
        assertEquals("36.5", jdbcTemplate.queryForObject("SELECT tiwen FROM checkup_tiwen_info WHERE checkup_id = ?", String.class, id));
        assertEquals("0", jdbcTemplate.queryForObject("SELECT alcohol FROM checkup_alcohol_info WHERE checkup_id = ?", String.class, id));
        assertEquals("20", jdbcTemplate.queryForObject("SELECT ucla FROM checkup_xlcp_info WHERE checkup_id = ?", String.class, id));
        assertEquals(120, jdbcTemplate.queryForObject("SELECT systolic FROM checkup_blood_info WHERE checkup_id = ?", Integer.class, id));
    }

    @Test
    void queryCheckupAllInfoReturnsTheMeasurements() throws Exception {
        String idCard = idCard();
        Long id = save(idCard);
        // The request sent the key deviceID, but the read side is expected to return it as
        // deviceId, so the input and output JSON differ in that key.
        mockMvc.perform(get("/checkupMain/queryCheckupAllInfo?id=" + id))
                .andExpect(jsonPath("$.data.sfz.idnumber").value(idCard))
                .andExpect(jsonPath("$.data.hw.height").value(170.5))
                .andExpect(jsonPath("$.data.tiwen").value("36.5"))
                .andExpect(jsonPath("$.data.ns").value("300"))
                .andExpect(jsonPath("$.data.deviceId").value("DEV-1"))
                .andExpect(jsonPath("$.data.examNo").value("EX-" + idCard))
                .andExpect(jsonPath("$.data.znglPdf").value("r.pdf"));
    }

    @Test
    void queryCheckupAllInfoRefusesAnUnknownId() throws Exception {
        // No saved row has the id -1, so this call reaches the not-found branch.
        mockMvc.perform(get("/checkupMain/queryCheckupAllInfo?id=-1"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("查询失败：id不存在"));
    }

    @Test
    void checkupMainRecordListsAPersonsCheckupsNewestFirst() throws Exception {
        String idCard = idCard();
        Long first = save(idCard);
        // Moving the first checkup's create_time far back makes the two rows differ in time even
        // when both saves fall in the same second, so the newest-first order can be checked
        // without doubt.
        jdbcTemplate.update("UPDATE checkup_main SET create_time = '2020-01-01 08:00:00' WHERE id = ?", first);
        Long second = save(idCard);
        mockMvc.perform(get("/checkupMain/CheckupMainRecord?idCard=" + idCard))
                .andExpect(jsonPath("$.data[*].id", contains(second.intValue(), first.intValue())));
    }

    @Test
    void regFormIsSavedThenUpdatedByIdCardNumberAndFound() throws Exception {
        String idCard = idCard() + "X";
        mockMvc.perform(postJson("/checkupRegForm/insert", "{\"idCardNumber\":\"" + idCard + "\",\"name\":\"李四\"}"))
                .andExpect(jsonPath("$.code").value("200"));
        Integer id = jdbcTemplate.queryForObject("SELECT id FROM checkup_reg_form WHERE id_card_number = ?", Integer.class, idCard);
        // A second insert with the same idCardNumber must return the first row's id. This shows
        // that insert updates the existing form instead of adding a row; the added phone is then
        // read back by id.
        mockMvc.perform(postJson("/checkupRegForm/insert", "{\"idCardNumber\":\"" + idCard + "\",\"name\":\"李四\",\"phone\":\"13800000000\"}"))
                .andExpect(jsonPath("$.data.id").value(id));
        mockMvc.perform(get("/checkupRegForm/" + id)).andExpect(jsonPath("$.data.phone").value("13800000000"));
        mockMvc.perform(get("/checkupRegForm/findOneByIdCardNumber?IdCardNumber=" + idCard))
                .andExpect(jsonPath("$.data.id").value(id)).andExpect(jsonPath("$.data.name").value("李四"));
    }
}
