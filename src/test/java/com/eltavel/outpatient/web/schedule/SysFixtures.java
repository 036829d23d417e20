package com.eltavel.outpatient.web.schedule;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Test data in sys-service's tables (the stand-in's, same database): a new outpatient department with one new doctor,
 * and valid ID-card numbers.
 */
public final class SysFixtures {

    private SysFixtures() {
    }

    /** A new outpatient department (type 0) with one doctor; returns {deptId, doctorId}. */
    public static int[] deptWithDoctor(JdbcTemplate jdbc, String doctorName) {
        String tag = Long.toString(System.nanoTime(), 36);
        // The tag makes the department name unique, so queryForObject by name finds exactly one
        // row.
        jdbc.update("INSERT INTO sys_department (department_name, department_type, tenant_id) VALUES (?, '0', 1)", "测试科" + tag);
        Integer deptId = jdbc.queryForObject("SELECT id FROM sys_department WHERE department_name = ?", Integer.class, "测试科" + tag);
        jdbc.update("INSERT INTO sys_doctor (user_name, department_id, visit_dept_position, doctor_position, doctor_title, tenant_id) "
                + "VALUES (?, ?, '一楼诊室', '主治医师', '主治医师', 1)", doctorName, deptId);
        // The department is new and holds only this doctor, so MAX(id) is that doctor.
        Integer doctorId = jdbc.queryForObject("SELECT MAX(id) FROM sys_doctor WHERE department_id = ?", Integer.class, deptId);
        return new int[] {deptId, doctorId};
    }

    /** A random 18-digit ID-card number with a correct check digit. */
    public static String idCard() {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        // The year is 1950–1999 and the day 1–28, so the date is valid in every month; the result
        // has 17 digits.
        String body = "360102" + ThreadLocalRandom.current().nextInt(1950, 2000) + String.format("%02d%02d", ThreadLocalRandom.current().nextInt(1, 13),
                ThreadLocalRandom.current().nextInt(1, 29)) + String.format("%03d", ThreadLocalRandom.current().nextInt(1000));
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // sum % 11 indexes the check characters: remainder 0 gives '1', remainder 2 gives 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }
}
