/*
 * One settlement type, code 3. Its accessor is getCode, where most enums here use getValue.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 订单结算类型
 */
public enum OrderSettleTypeEnum {

    HS_SELF(3, "医保全自费");

    private final Integer code;

    private final String desc;

    OrderSettleTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
