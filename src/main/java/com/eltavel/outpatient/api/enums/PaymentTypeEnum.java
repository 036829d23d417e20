/*
 * One payment type, code 2 for online payment, with value and description getters.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 支付类型
 */
public enum PaymentTypeEnum {

    ONLINE_PAYMENT(2, "线上支付");

    private final Integer value;

    private final String desc;

    PaymentTypeEnum(Integer value, String desc) {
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
