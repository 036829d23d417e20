/*
 * Defines schedule shifts, each with a string code, a label and one or two working time ranges,
 * and looks shifts up by code or by label. Times are HH:mm strings held in a list that cannot be
 * changed after construction.
 */
package com.eltavel.outpatient.api.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 排班班次：编码、名称及各段时间（中间为休息时间）
 */
public enum ScheduleTimeRangeEnum {

    MORNING("1", "上午", new TimeRange("08:00", "12:00")),
    AFTERNOON("2", "下午", new TimeRange("14:00", "17:30")),
    /**
     * Two-range shifts list the earlier part first. FULL_DAY covers 08:00-12:00 and then
     * 14:00-17:30, which leaves 12:00-14:00 as the break.
     */
    FULL_DAY("3", "行", new TimeRange("08:00", "12:00"), new TimeRange("14:00", "17:30")),
    FULL_DAY_MIDDLE("4", "行中", new TimeRange("09:30", "11:30"), new TimeRange("12:00", "17:30")),
    MIDDLE_SHIFT("5", "中班", new TimeRange("09:30", "14:00")),
    FULL_DAY_EARLY("6", "行早", new TimeRange("08:00", "11:30"), new TimeRange("12:00", "16:00"));

    private final String value;

    private final String label;

    private final List<TimeRange> timeRanges;

    ScheduleTimeRangeEnum(String value, String label, TimeRange... timeRanges) {
        this.value = value;
        this.label = label;
        // Wrapping the varargs array view in unmodifiableList stops callers of getTimeRanges from
        // adding, removing or replacing ranges. TimeRange itself has only final fields.
        this.timeRanges = Collections.unmodifiableList(Arrays.asList(timeRanges));
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public List<TimeRange> getTimeRanges() {
        return timeRanges;
    }

    /**
     * 根据班次编码取枚举，未知时为 null
     */
    public static ScheduleTimeRangeEnum getEnumLabel(String value) {
        for (ScheduleTimeRangeEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 根据班次名称取枚举（含其时间段），未知时为 null
     */
    public static ScheduleTimeRangeEnum getTimeRangeList(String label) {
        for (ScheduleTimeRangeEnum item : values()) {
            if (item.label.equals(label)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 一段排班时间
     */
    public static class TimeRange {

        private final String startTime;

        private final String endTime;

        public TimeRange(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
