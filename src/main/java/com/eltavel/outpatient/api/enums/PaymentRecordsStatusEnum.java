/*
 * Holds the one payment-record status, normal, with the Integer code 1.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 支付记录状态
 */
public enum PaymentRecordsStatusEnum {

    STATUS_NORMAL(1, "正常");

    /**
     * A boxed Integer, so comparing it with other boxed values needs equals.
     */
    private final Integer value;

    private final String desc;

    PaymentRecordsStatusEnum(Integer value, String desc) {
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
