/*
 * Registration type string codes 1 and 2 with labels.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 挂号类型
 */
public enum OutRegTypeEnum {

    ORDINARY("1", "普通号"),
    EXPERT("2", "专家号");

    private final String value;

    private final String label;

    OutRegTypeEnum(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * 根据挂号类型编码取名称，未知时为 null
     */
    public static String getEnumLabel(String value) {
        for (OutRegTypeEnum item : values()) {
            if (item.value.equals(value)) {
                return item.label;
            }
        }
        return null;
    }
}
