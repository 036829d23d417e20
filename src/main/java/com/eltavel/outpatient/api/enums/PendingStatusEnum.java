/*
 * Pending account states, 1 for normal and 2 for disabled, each with display text.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 挂账状态
 */
public enum PendingStatusEnum {

    STATUS_NORMAL(1, "正常"),
    STATUS_DISABLED(2, "停用");

    private final Integer value;

    private final String desc;

    PendingStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
