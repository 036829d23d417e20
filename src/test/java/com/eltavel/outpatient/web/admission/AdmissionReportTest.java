/*
 * Runs the admission report queries and Excel exports end to end through MockMvc. Before each
 * test, threeVisits creates a new department and doctor, registers three patients, receives two,
 * marks their orders paid, archives one and gives it a diagnosis. The tests then query today's
 * range and check the counts and sums these visits produce. Export replies are read back with
 * EasyExcel by sheet, and rowsWith picks out this run's rows by their unique names.
 */
package com.eltavel.outpatient.web.admission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.excel.EasyExcel;
import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.schedule.SysFixtures;
import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The admission reports and exports, over three registrations of one new doctor today: two received (one of them
 * archived, with a diagnosis), one waiting; the two received ones have paid registration orders of 10.
 */
class AdmissionReportTest extends WebTestBase {

    /**
     * nanoTime in base 36, appended to every name so this run's rows can be told apart from others
     * in the shared test database.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * ISO form yyyy-MM-dd, used both as the query range and in the expected export title.
     */
    private final String today = LocalDate.now().toString();
    /**
     * Index 0 is the department id and index 1 the doctor id; threeVisits sets it before each
     * test.
     */
    private int[] deptDoctor;

    /**
     * Registers a patient with a fresh ID card number under this test's doctor and returns the new
     * outpatient number. The reply code is not checked, so a failed registration shows up as an
     * exception from JsonPath.read.
     */
    private String register(String name) throws Exception {
        String json = "{\"name\":\"" + name + "\",\"cardNo\":\"" + SysFixtures.idCard() + "\",\"sex\":\"2\",\"age\":30,\"cardType\":\"01\","
                + "\"deptId\":" + deptDoctor[0] + ",\"doctorId\":" + deptDoctor[1] + ",\"outpatientType\":\"1\",\"phone\":\"13912345678\"}";
        String reply = mockMvc.perform(postJson("/admission/registration", json)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JsonPath.read(reply, "$.data.outpatientNo");
    }

    @BeforeEach
    void threeVisits() throws Exception {
        deptDoctor = SysFixtures.deptWithDoctor(jdbcTemplate, "报表医生" + tag);
        String first = register("报表甲" + tag);
        String second = register("报表乙" + tag);
        register("报表丙" + tag);
        // Only the first two visits are received and paid; the third stays waiting. That gives the
        // 3 registrations, 2 visits and 1 waiting visit the tests expect.
        for (String outpatientNo : new String[] {first, second}) {
            mockMvc.perform(postJson("/admission/v1/directReception", "{\"outpatientNo\":\"" + outpatientNo + "\"}"));
            // Set straight in the database after reception, so both orders of 10 count as revenue:
            // 2 × 10 = 20.
            jdbcTemplate.update("UPDATE out_order SET payment_status = 20 WHERE outpatient_no = ?", outpatientNo);
        }
        // Archiving comes after reception. The diagnosis row is inserted directly, for the list
        // and export checks.
        mockMvc.perform(postJson("/admission/v1/archiving", "{\"outpatientNo\":\"" + first + "\"}"));
        jdbcTemplate.update("INSERT INTO out_medical_record_diagnosis (tenant_id, outpatient_no, diagnosis, diag_srt_no) VALUES (1, ?, '急性上呼吸道感染', 1)", first);
    }

    /**
     * A one-day range, today to today, as JSON members to splice into request bodies.
     */
    private String range() {
        return "\"startDate\":\"" + today + "\",\"endDate\":\"" + today + "\"";
    }

    /** The doctor's own sign-in (userId = the doctor), as the workload reports use the current user. */
    private MockHttpServletRequestBuilder asDoctor(String url, String json) {
        // Unlike signedIn, sends the doctor's id as userId and sends no signNo header.
        return MockMvcRequestBuilders.post(url).header("tenantId", "1").header("userId", String.valueOf(deptDoctor[1]))
                .header("userName", "报表医生" + tag).contentType("application/json").content(json);
    }

    private List<Map<Integer, String>> sheet(MockHttpServletRequestBuilder request) throws Exception {
        byte[] xlsx = mockMvc.perform(request).andReturn().getResponse().getContentAsByteArray();
        // headRowNumber(0) treats no row as a header, so the title and header rows come back as
        // data too. Each row is a map from column index to cell text.
        return EasyExcel.read(new ByteArrayInputStream(xlsx)).sheet().headRowNumber(0).doReadSync();
    }

    private List<Map<Integer, String>> rowsWith(List<Map<Integer, String>> rows, String text) {
        // Matches whole cell values only, so the text must equal a cell exactly.
        return rows.stream().filter(row -> row.containsValue(text)).collect(Collectors.toList());
    }

    @Test
    void selectRevenueListSumsPaidOrdersPerDoctorAndPerDept() throws Exception {
        String byDoctor = mockMvc.perform(postJson("/admission/selectRevenueList", "{\"queryType\":\"1\"," + range() + "}"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // Filters on the doctor's id, since other doctors in the database may also appear in the
        // list.
        List<Map<String, Object>> mine = JsonPath.read(byDoctor, "$.data[?(@.id == " + deptDoctor[1] + ")]");
        // visitCount includes the waiting visit (3), while both amounts cover only the two paid
        // orders (20).
        assertEquals(3, mine.get(0).get("visitCount"));
        assertEquals(20.0, ((Number) mine.get(0).get("outpatVisitTotalAmount")).doubleValue());
        assertEquals(20.0, ((Number) mine.get(0).get("totalAmount")).doubleValue());
        String byDept = mockMvc.perform(postJson("/admission/selectRevenueList", "{\"queryType\":\"2\"," + range() + "}"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // queryType 2 groups by department; the new department has only this doctor, so its total
        // is also 20.
        List<Map<String, Object>> dept = JsonPath.read(byDept, "$.data[?(@.id == " + deptDoctor[0] + ")]");
        assertEquals(20.0, ((Number) dept.get(0).get("totalAmount")).doubleValue());
    }

    @Test
    void getYearTotalRevenueIncludesThePaidRegistrations() throws Exception {
        String reply = mockMvc.perform(postJson("/admission/getYearTotalRevenue", "")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // Only a lower bound is checked, since other data in the test database may add to this
        // year's total.
        assertTrue(new BigDecimal(JsonPath.read(reply, "$.data").toString()).compareTo(new BigDecimal("20")) >= 0, reply);
    }

    @Test
    void selectReadyVisitListCountsWaitingVisitsPerDoctor() throws Exception {
        // This reply is a bare array, not wrapped in data; only the third visit is still waiting,
        // so the count is 1.
        mockMvc.perform(postJson("/admission/selectReadyVisitList", "{" + range() + ",\"doctorIds\":[" + deptDoctor[1] + "]}"))
                .andExpect(jsonPath("$[0].doctorId").value(deptDoctor[1]))
                .andExpect(jsonPath("$[0].readyVisitCount").value(1));
    }

    @Test
    void selectOutpatientWorkloadCountsTheCurrentDoctorsVisits() throws Exception {
        // The report goes by the signed-in user, so this doctor's row is expected at index 0.
        mockMvc.perform(asDoctor("/admission/selectOutpatientWorkload", "{" + range() + "}"))
                .andExpect(jsonPath("$.data[0].doctorName").value("报表医生" + tag))
                .andExpect(jsonPath("$.data[0].regCount").value(3))
                .andExpect(jsonPath("$.data[0].visitCount").value(2))
                .andExpect(jsonPath("$.data[0].archivedCount").value(1));
    }

    @Test
    void selectAllListPagesReceivedVisitsWithPersonalDataMasked() throws Exception {
        // The name keeps its first and last characters. With a 10-character tag, the 13-character
        // name becomes 报, then 11 stars, then the tag's last character. The phone 13912345678
        // keeps its first three and last four digits.
        mockMvc.perform(postJson("/admission/selectAllList", "{\"patientName\":\"报表甲" + tag + "\",\"current\":1,\"size\":10}"))
                .andExpect(jsonPath("$.data.records[0].dataSource").value("HIS系统"))
                .andExpect(jsonPath("$.data.records[0].patientName").value("报" + "*".repeat(("报表甲" + tag).length() - 2) + tag.charAt(tag.length() - 1)))
                .andExpect(jsonPath("$.data.records[0].phone").value("139****5678"))
                .andExpect(jsonPath("$.data.records[0].diagnosis").value("急性上呼吸道感染"));
    }

    @Test
    void selectOutVisitRecordListPagesTheDoctorsVisitLog() throws Exception {
        // Two records, the received visits, with the card number masked.
        mockMvc.perform(postJson("/admission/selectOutVisitRecordList", "{\"doctorId\":" + deptDoctor[1] + ",\"current\":1,\"size\":10}"))
                .andExpect(jsonPath("$.data.records.length()").value(2))
                .andExpect(jsonPath("$.data.records[0].firstVisitFlagLabel").value("初诊"))
                .andExpect(jsonPath("$.data.records[0].cardNo").value(org.hamcrest.Matchers.containsString("****")));
    }

    @Test
    void exportRevenueWritesTheDoctorsRowAndTheTotal() throws Exception {
        // Row 0 is the title, row 1 the headers; column 1 of the doctor's row holds the visit
        // count, 3.
        List<Map<Integer, String>> rows = sheet(postJson("/admission/exportRevenue", "{\"queryType\":\"1\"," + range() + "}"));
        assertEquals(today + " 至 " + today + " 医生收入明细", rows.get(0).get(0));
        assertEquals("医生姓名", rows.get(1).get(0));
        assertEquals("3", rowsWith(rows, "报表医生" + tag).get(0).get(1));
        assertEquals(1, rowsWith(rows, "总计").size());
    }

    @Test
    void exportOutpatientWorkloadWritesTheCurrentDoctorsRow() throws Exception {
        // This export starts with the header row, without a title row.
        List<Map<Integer, String>> rows = sheet(asDoctor("/admission/exportOutpatientWorkload", "{" + range() + "}"));
        assertEquals("医生姓名", rows.get(0).get(0));
        assertEquals("3", rowsWith(rows, "报表医生" + tag).get(0).get(1));
    }

    @Test
    void exportOutVisitCountWritesVisitsPerDoctor() throws Exception {
        // Column 2 holds the visits received, 2, not the 3 registrations.
        List<Map<Integer, String>> rows = sheet(postJson("/admission/exportOutVisitCount", "{" + range() + ",\"doctorId\":" + deptDoctor[1] + "}"));
        assertEquals("接诊次数", rows.get(0).get(2));
        assertEquals("2", rowsWith(rows, "报表医生" + tag).get(0).get(2));
    }

    @Test
    void exportNewPatientInfoWritesOneRowPerVisitWithoutDrugs() throws Exception {
        // Filtered by doctor alone, with no dates. The first patient must appear on exactly one
        // row, with the diagnosis in column 6.
        List<Map<Integer, String>> rows = sheet(postJson("/admission/exportNewPatientInfo", "{\"doctorId\":" + deptDoctor[1] + "}"));
        assertEquals("患者姓名", rows.get(0).get(2));
        assertEquals(1, rowsWith(rows, "报表甲" + tag).size());
        assertEquals("急性上呼吸道感染", rowsWith(rows, "报表甲" + tag).get(0).get(6));
    }

    @Test
    void exportPatientHistoryDiagWritesTheDiagnoses() throws Exception {
        // Found by patient name; column 6 holds the diagnosis inserted in setup.
        List<Map<Integer, String>> rows = sheet(postJson("/admission/exportPatientHistoryDiag", "{\"patientName\":\"报表甲" + tag + "\"}"));
        assertEquals("诊断", rows.get(0).get(6));
        assertEquals("急性上呼吸道感染", rowsWith(rows, "报表甲" + tag).get(0).get(6));
    }
}
