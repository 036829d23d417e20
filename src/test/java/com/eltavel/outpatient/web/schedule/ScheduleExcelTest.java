/*
 * Exercises the schedule spreadsheet endpoints with Apache POI. Each test downloads the template
 * for a three-day range, fills the new doctor's row, and uploads it as a multipart file. It then
 * checks the saved schedule_record and detail rows, the query reply and a fresh download. Each
 * instance draws a random far-future start date and a new department and doctor, so other tests'
 * rows do not match. Layout matters throughout: rows 0–3 hold the title, legend, dates and
 * weekdays. Doctor rows start at index 4, with the doctor id in column 1 and one shift cell per
 * day from column 3.
 */
package com.eltavel.outpatient.web.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The schedule spreadsheets (/schedule): the template exported for a range, filled in and imported, then queried and
 * downloaded again with the same shifts; the import's refusals.
 */
class ScheduleExcelTest extends WebTestBase {

    /**
     * Base-36 of nanoTime gives a short suffix that keeps doctor names distinct between test
     * instances.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    /**
     * A random day up to 300000 days after 2200-01-01, so ranges of different tests and runs
     * rarely overlap.
     */
    private final LocalDate start = LocalDate.of(2200, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(300000));
    /**
     * Three days: start, start+1 and start+2, which the template lays out in columns 3, 4 and 5.
     * Both export endpoints take this body.
     */
    private final String range = "{\"startDate\":\"" + start + "\",\"endDate\":\"" + start.plusDays(2) + "\"}";
    private int[] deptDoctor;

    @BeforeEach
    void newDoctor() {
        // deptDoctor[0] is the new department id and deptDoctor[1] the doctor id.
        deptDoctor = SysFixtures.deptWithDoctor(jdbcTemplate, "表格医生" + tag);
    }

    private Workbook xlsx(String url) throws Exception {
        // The endpoint answers the workbook bytes directly. An error body instead of xlsx bytes
        // makes the XSSFWorkbook constructor throw.
        byte[] bytes = mockMvc.perform(postJson(url, range)).andReturn().getResponse().getContentAsByteArray();
        return new XSSFWorkbook(new ByteArrayInputStream(bytes));
    }

    private Row doctorRow(Sheet sheet) {
        for (Row row : sheet) {
            Cell id = row.getCell(1);
            // Skips the four header rows and matches a numeric id cell equal to the doctor id. A
            // blank or text id cell never matches.
            if (row.getRowNum() > 3 && id != null && id.getCellType() == CellType.NUMERIC && id.getNumericCellValue() == deptDoctor[1]) {
                return row;
            }
        }
        // null when the doctor is missing; callers that fill or read the row then fail with a
        // NullPointerException.
        return null;
    }

    private ResultActions upload(Workbook workbook) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        // Sent as part "file" named schedule.xlsx with the xlsx MIME type; unlike the JSON calls,
        // this request goes through signedIn.
        MockMultipartFile file = new MockMultipartFile("file", "schedule.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
        return mockMvc.perform(signedIn(MockMvcRequestBuilders.multipart("/schedule/importRecord").file(file)));
    }

    /** Replaces a cell's text (POI keeps reading an inline string the template was written with). */
    private void fill(Row row, int column, String text) {
        row.removeCell(row.getCell(column));
        row.createCell(column).setCellValue(text);
    }

    /** The exported template with the new doctor's row filled: 上午, 行, 一 over the three days; imported. */
    private Workbook importFilledTemplate() throws Exception {
        Workbook template = xlsx("/schedule/exportRecordTemplate");
        Row row = doctorRow(template.getSheetAt(0));
        // Column 3 is the start day and column 4 the next. Column 5 keeps the template's 一, which
        // means no shift, so two records result.
        fill(row, 3, "上午");
        fill(row, 4, "行");
        upload(template).andExpect(jsonPath("$.code").value("200"));
        // Returns the filled workbook so a test can upload the very same file a second time.
        return template;
    }

    private List<Map<String, Object>> records() {
        // Ordered by date, so index 0 is the start day's record.
        return jdbcTemplate.queryForList("SELECT * FROM schedule_record WHERE doctor_id = ? ORDER BY schedule_date", deptDoctor[1]);
    }

    @Test
    void exportRecordTemplateHasTheDaysTheDoctorsAndTheShiftDropdown() throws Exception {
        Sheet sheet = xlsx("/schedule/exportRecordTemplate").getSheetAt(0);
        // The title joins the start and end dates with 至.
        assertEquals(start + " 至 " + start.plusDays(2) + " 医生排班信息", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals(start.toString(), sheet.getRow(2).getCell(3).getStringCellValue());
        assertEquals(start.plusDays(2).toString(), sheet.getRow(2).getCell(5).getStringCellValue());
        Row row = doctorRow(sheet);
        assertNotNull(row);
        assertEquals("表格医生" + tag, row.getCell(2).getStringCellValue());
        // An unfilled day is written as 一 in the template.
        assertEquals("一", row.getCell(3).getStringCellValue());
        List<? extends DataValidation> validations = sheet.getDataValidations();
        // The first data validation holds the shift dropdown; containsAll lets it offer more
        // entries than these three.
        assertTrue(Arrays.asList(validations.get(0).getValidationConstraint().getExplicitListValues()).containsAll(Arrays.asList("上午", "中班", "备班")));
    }

    @Test
    void importRecordSavesTheFilledShiftsWithSlotsAndReplacesAnEarlierImport() throws Exception {
        Workbook filled = importFilledTemplate();
        List<Map<String, Object>> records = records();
        // Two records: 上午 on the start day and 行 on the next; the third day's 一 adds none.
        assertEquals(2, records.size());
        // 上午 is stored as time range "1" starting 08:00, and 行 as range "3", tagged with the
        // import remark.
        assertEquals("1", records.get(0).get("schedule_time_range"));
        assertEquals("08:00", records.get(0).get("start_time"));
        assertEquals("3", records.get(1).get("schedule_time_range"));
        assertEquals("Excel排班导入", records.get(1).get("remark"));
        List<Map<String, Object>> slots = jdbcTemplate.queryForList("SELECT * FROM schedule_record_detail WHERE schedule_code = ? ORDER BY start_time",
                records.get(1).get("schedule_code"));
        // The 行 shift gets two slots whose numbers run from 1 in the first to 999 at the end of
        // the second.
        assertEquals(2, slots.size());
        assertEquals(1, slots.get(0).get("start_no"));
        assertEquals(999, slots.get(1).get("end_no"));
        // Re-uploading the same workbook replaces the earlier import rather than adding to it, so
        // the count stays 2.
        upload(filled).andExpect(jsonPath("$.code").value("200"));
        assertEquals(2, records().size());
    }

    @Test
    void downLoadRecordWritesTheImportedShiftsBack() throws Exception {
        importFilledTemplate();
        // The download takes the same range body and writes the saved shifts back into the
        // template layout.
        Sheet sheet = xlsx("/schedule/downLoadRecord").getSheetAt(0);
        assertEquals(start.toString(), sheet.getRow(2).getCell(3).getStringCellValue());
        Row row = doctorRow(sheet);
        assertEquals("上午", row.getCell(3).getStringCellValue());
        assertEquals("行", row.getCell(4).getStringCellValue());
    }

    @Test
    void queryRecordFindsTheImportedSchedules() throws Exception {
        importFilledTemplate();
        // The reply holds one entry per day. The second day carries range "3", and the third has
        // no inner list, matching its 一 cell.
        mockMvc.perform(postJson("/schedule/queryRecord", "{\"scheduleDate\":\"" + start + "\",\"scheduleEndDate\":\"" + start.plusDays(2)
                        + "\",\"doctorId\":" + deptDoctor[1] + ",\"current\":1,\"size\":10}"))
                .andExpect(jsonPath("$.data.records[0].doctorName").value("表格医生" + tag))
                .andExpect(jsonPath("$.data.records[0].scheduleRecordVos[1].scheduleRecordVos[0].scheduleTimeRange").value("3"))
                .andExpect(jsonPath("$.data.records[0].scheduleRecordVos[2].scheduleRecordVos").doesNotExist());
    }

    /** A sheet laid out as the template: title, legend, dates, weeks, then the given doctor rows. */
    private Workbook sheetWith(Object[]... doctors) {
        // A hand-built one-day sheet, so the import can be fed doctor rows the exported template
        // would never contain.
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("医生排班信息");
        sheet.createRow(0).createCell(0).setCellValue(start + " 至 " + start + " 医生排班信息");
        sheet.createRow(1).createCell(0).setCellValue("备注");
        String[][] heads = {{"类型", "编号", "姓名", start.toString()}, {"类型", "编号", "姓名", "周一"}};
        for (int r = 0; r < 2; r++) {
            Row row = sheet.createRow(2 + r);
            for (int c = 0; c < 4; c++) {
                row.createCell(c).setCellValue(heads[r][c]);
            }
        }
        for (int i = 0; i < doctors.length; i++) {
            Row row = sheet.createRow(4 + i);
            row.createCell(0).setCellValue("主治医师");
            // The id is written as a number, as in the exported template, where doctorRow finds it
            // as a numeric cell.
            row.createCell(1).setCellValue(((Number) doctors[i][0]).doubleValue());
            row.createCell(2).setCellValue((String) doctors[i][1]);
            row.createCell(3).setCellValue((String) doctors[i][2]);
        }
        return workbook;
    }

    @Test
    void importRecordRefusesAnUnknownDoctorAndAnEmptySheet() throws Exception {
        // 999999999 is an id no fixture creates. The refusal names the doctor by the text in
        // column 2.
        upload(sheetWith(new Object[] {999999999, "无此人" + tag, "上午"}))
                .andExpect(jsonPath("$.msg").value("无此人" + tag + "，这些医生不存在！请仔细核对！"));
        // The real doctor with only 一 has no shift at all, so the sheet is refused as empty.
        upload(sheetWith(new Object[] {deptDoctor[1], "表格医生" + tag, "一"}))
                .andExpect(jsonPath("$.msg").value("排班信息不可为空！"));
        // Neither refused upload saved a record for the doctor.
        assertEquals(0, records().size());
    }
}
