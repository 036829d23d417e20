/*
 * Enumerates settlement methods, each pairing an Integer code with a Chinese label. The codes are
 * 1, 3 and 4, so no constant has code 2.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 结算方式
 */
public enum SettlementMethodEnum {

    STATUS_SELF_FUNDED(1, "自费结算"),
    STATUS_MEDICARE_STTLE(3, "医保结算"),
    STATUS_MEDICARE_STTLE_PRVN(4, "省医保结算");

    /**
     * This is a boxed Integer, so compare codes with equals rather than ==.
     */
    private final Integer value;

    private final String desc;

    SettlementMethodEnum(Integer value, String desc) {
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
