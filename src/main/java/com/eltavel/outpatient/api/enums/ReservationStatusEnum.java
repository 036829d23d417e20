/*
 * Reservation states 2, 3 and 4 with display text. There is no constant for 1 and no reverse
 * lookup.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 预约状态
 */
public enum ReservationStatusEnum {

    REGISTRATED(2, "已挂号"),
    TREATNENTED(3, "已就诊"),
    CANCEL(4, "已取消");

    private final Integer value;

    private final String desc;

    ReservationStatusEnum(Integer value, String desc) {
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
