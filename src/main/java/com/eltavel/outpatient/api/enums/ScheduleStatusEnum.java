/*
 * One schedule state, string code 1 for normal, with value and label getters.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 排班状态
 */
public enum ScheduleStatusEnum {

    NORMAL("1", "正常");

    private final String value;

    private final String label;

    ScheduleStatusEnum(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
