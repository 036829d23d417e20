/*
 * Gender codes 1 and 2 with display text, plus a lookup from code back to the constant.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 性别
 */
public enum GenderEnum {

    MALE(1, "男"),
    FEMALE(2, "女");

    private final Integer value;

    private final String desc;

    GenderEnum(Integer value, String desc) {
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
     * 根据性别编码取枚举，未知时为 null
     */
    public static GenderEnum getEnum(Integer value) {
        for (GenderEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
