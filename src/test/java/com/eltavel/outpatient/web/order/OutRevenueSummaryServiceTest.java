/*
 * Drives the revenue summary service against the test database: generating a day's summary, the
 * nightly run for yesterday, a manual update, the lists and totals built from it, and the
 * spreadsheet export read back with EasyExcel. Results are checked in out_revenue_summary by date
 * and business type. Type 1 holds one row per active department, and type 2 holds the fixed
 * workload items.
 */
package com.eltavel.outpatient.web.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.eltavel.outpatient.api.dto.outRevenueSummary.GetRevenueSummaryDto;
import com.eltavel.outpatient.api.dto.outRevenueSummary.UpdateRevenueSummaryDto;
import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.service.OutRevenueSummaryService;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * OutRevenueSummaryServiceImpl on the program's bean: the summary of a day per department and workload item, its
 * update, the lists and the export.
 */
class OutRevenueSummaryServiceTest extends WebTestBase {

    /**
     * The eight workload rows, in the insertion order the tests expect for business type 2.
     */
    private static final List<String> WORKLOAD = Arrays.asList("内科（腹透）", "煎药数（剂）", "线上处方（单）", "化验费", "检查费", "治疗费",
            "登记定点人员", "已完成定点人员");

    @Autowired
    private OutRevenueSummaryService service;

    /** 今年内的某一天 */
    private final String day = LocalDate.now().minusDays(ThreadLocalRandom.current().nextInt(0, LocalDate.now().getDayOfYear())).toString();

    private GetRevenueSummaryDto dto() {
        GetRevenueSummaryDto dto = new GetRevenueSummaryDto();
        dto.setTenantId(1);
        dto.setStartDate(day);
        dto.setEndDate(day);
        dto.setCreateId(1);
        dto.setCreateName("测试");
        return dto;
    }

    /**
     * Ordering by id gives names in insertion order.
     */
    private List<String> names(String date, String type) {
        return jdbcTemplate.queryForList("SELECT business_name FROM out_revenue_summary WHERE tenant_id = 1 AND revenue_date = ? AND business_type = ? ORDER BY id",
                String.class, date, type);
    }

    @Test
    void getRevenueSummaryBuildsOneRowPerDepartmentAndTheWorkloadRowsOfEachDay() {
        // Called twice to check that a second run adds no duplicate rows.
        service.getRevenueSummary(dto());
        service.getRevenueSummary(dto());
        List<String> departments = jdbcTemplate.queryForList("SELECT department_name FROM sys_department WHERE department_type = '0' AND tenant_id = 1 "
                + "AND status = '0' AND del_flag = '0'", String.class);
        // Set equality checks the names, and the size check then rules out duplicates.
        assertEquals(new HashSet<>(departments), new HashSet<>(names(day, "1")));
        assertEquals(departments.size(), names(day, "1").size());
        assertEquals(WORKLOAD, names(day, "2"));
    }

    @Test
    void theNightlyRunSummarisesYesterday() {
        // The nightly entry point writes the workload rows for yesterday.
        service.timingGenerateRevenueSummary();
        assertEquals(WORKLOAD, names(LocalDate.now().minusDays(1).toString(), "2"));
    }

    @Test
    void anUpdatedDayIsListedTotalledAndExported() {
        // Keys are column titles: 日期 gives the date, and each other key becomes a row by that
        // name.
        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        row.put("日期", day);
        row.put("内科", 100);
        row.put("化验费", 5);
        UpdateRevenueSummaryDto update = new UpdateRevenueSummaryDto();
        update.setTenantId(1);
        update.setCreateName("测试");
        service.updateRevenueSummary(row, update);
        // After the update, the day's department rows are only the one named in the map.
        assertEquals(Arrays.asList("内科"), names(day, "1"));

        List<LinkedHashMap<String, Object>> list = service.selectRevenueSummaryList(dto());
        assertEquals(1, list.size());
        assertEquals("100", list.get(0).get("内科"));
        // The total 100 counts 内科 alone; the workload item 化验费 with 5 is left out.
        assertEquals("100", list.get(0).get("合计金额"));
        assertEquals("5", list.get(0).get("化验费"));
        assertTrue(service.selectBusinessNameGroup(1).containsAll(Arrays.asList("内科", "化验费")));
        assertTrue(service.selectRevenueSummaryListAllYear(1).containsKey("内科"));

        // The export writes an xlsx. Reading it with headRowNumber(0) keeps the header rows, and
        // both the day's row and the yearly total row are expected.
        MockHttpServletResponse response = new MockHttpServletResponse();
        service.exportRevenueSummary(response, dto());
        assertTrue(response.getContentType().startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        List<Map<Integer, String>> sheet = EasyExcel.read(new ByteArrayInputStream(response.getContentAsByteArray())).sheet().headRowNumber(0).doReadSync();
        assertTrue(sheet.stream().anyMatch(r -> day.equals(r.get(0))), sheet.toString());
        assertTrue(sheet.stream().anyMatch(r -> "年度合计".equals(r.get(0))), sheet.toString());
    }
}
