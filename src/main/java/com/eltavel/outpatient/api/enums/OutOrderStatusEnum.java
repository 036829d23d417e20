/*
 * One order data state, code 1 for normal, with value and description getters.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 订单数据状态
 */
public enum OutOrderStatusEnum {

    NORMAL(1, "正常");

    private final Integer value;

    private final String desc;

    OutOrderStatusEnum(Integer value, String desc) {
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
