/*
 * Payment method codes 10, 30 and 40 for WeChat, medical insurance and pending account, each with
 * display text.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 支付方式
 */
public enum PaymentMethodEnum {

    PAY_WECHAT(10, "微信支付"),
    PAY_MEDICAL_INSURANCE(30, "医保支付"),
    PAY_PENDINGACCOUNT(40, "挂账");

    private final Integer value;

    private final String desc;

    PaymentMethodEnum(Integer value, String desc) {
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
