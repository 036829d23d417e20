/*
 * Operation codes for payment records, 1 for payment and 2 for refund, each with display text.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 支付记录操作类型
 */
public enum OperationTypeEnum {

    PAYMENT(1, "支付"),
    PAYMENT_REFUND(2, "退款");

    private final Integer value;

    private final String desc;

    OperationTypeEnum(Integer value, String desc) {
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
