/*
 * Numeric payment states with a lookup by value. The values rise in declaration order: 5, 10, 11,
 * 20, 30.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 支付状态
 */
public enum PaymentStatusEnum {

    PAYMENT_REQUIRED(5, "待审核缴费"),
    PAYMENT_PENDING(10, "待缴费"),
    PAYMENT_REQUIRE_CUSTOMER_PASSWORD(11, "缴费中（等待用户输入密码）"),
    PAYMENT_COMPLETED(20, "已缴费"),
    PAYMENT_REFUNDED(30, "已退费");

    private final Integer value;

    private final String desc;

    PaymentStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据支付状态值取枚举，未知时为 null
     */
    public static PaymentStatusEnum getValueEnum(Integer value) {
        for (PaymentStatusEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
