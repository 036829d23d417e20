/*
 * Two delivery states with codes 10 and 20 and display text. There is no lookup from code to
 * constant.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 配送状态
 */
public enum DeliveryStatusEnum {

    DELIVERY_REQUIRED(10, "待配送"),
    DELIVERY_SHIPPED(20, "已配送");

    private final Integer value;

    private final String desc;

    DeliveryStatusEnum(Integer value, String desc) {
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
