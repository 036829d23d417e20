/*
 * Infusion sheet states as string codes 1 to 3 with labels, plus a lookup by code.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 输液单状态
 */
public enum OutInfusionStatusEnum {

    READY_INFUSION("1", "待输液"),
    START_INFUSION("2", "输液中"),
    END_INFUSION("3", "输液完成");

    private final String value;

    private final String label;

    OutInfusionStatusEnum(String value, String label) {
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
     * 根据状态编码取枚举，未知时为 null
     */
    public static OutInfusionStatusEnum getEnumLabel(String value) {
        for (OutInfusionStatusEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
