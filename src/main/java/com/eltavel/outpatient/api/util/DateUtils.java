/*
 * Formats, parses and shifts dates with yyyy-MM-dd style patterns, mixing java.util.Date with
 * java.time for day arithmetic. Every formatter is created per call, and day differences convert
 * through the system default time zone.
 */
package com.eltavel.outpatient.api.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date getCurrentDate() {
        return new Date();
    }

    public static String getCurrentDate(String pattern) {
        return dateFormat(new Date(), pattern);
    }

    public static String getCurrentDateTimeString() {
        return dateFormat(new Date(), "yyyyMMddHHmmss");
    }

    /**
     * A fresh SimpleDateFormat per call is needed because that class keeps mutable state and must
     * not be shared between threads. A null date gives null.
     */
    public static String dateFormat(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Only a leading yyyy-MM-dd is read, so trailing time text is ignored. A string that does not
     * start with that pattern becomes an IllegalArgumentException.
     */
    public static Date stringToSimpleDate(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式错误：" + date);
        }
    }

    /**
     * 两个日期相差的天数
     */
    public static Long computedDiffDays(Date start, Date end) {
        // The count is in whole calendar days after time of day is dropped, so 23:00 and 01:00 the
        // next day give 1. If end is before start, the result is negative.
        return ChronoUnit.DAYS.between(toLocalDate(start), toLocalDate(end));
    }

    /**
     * 日期移动 days * direction 天，返回 yyyy-MM-dd
     */
    public static String getMoveDays(String date, int days, int direction) {
        // The long cast happens before the multiply so that large values cannot overflow int. For
        // example, days 3 with direction -1 moves back three days.
        return LocalDate.parse(date, DateTimeFormatter.ofPattern(DATE_PATTERN)).plusDays((long) days * direction)
                .format(DateTimeFormatter.ofPattern(DATE_PATTERN));
    }

    /**
     * 身份证号中的出生日期 yyyy-MM-dd
     */
    public static String getBirthDayFromIdCard(String idCard) {
        // Only 18-character numbers are handled. Characters 7 to 14, read as YYYYMMDD, come back
        // as YYYY-MM-DD with no check that they are digits.
        if (idCard == null || idCard.length() != 18) {
            return null;
        }
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    private static LocalDate toLocalDate(Date date) {
        // Going through java.sql.Date applies the default time zone and drops the time part. A
        // null date throws NullPointerException.
        return new java.sql.Date(date.getTime()).toLocalDate();
    }
}
