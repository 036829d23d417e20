/*
 * Lists infusion-order operations as string codes "0" to "4", declared in step order: generate,
 * dispense, check, start and end.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 输液单操作编码
 */
public enum OutInfusionOperateCodeEnum {

    GENERATE("0", "生成输液单"),
    DISPENSED("1", "配药"),
    CHECKED("2", "核对"),
    START("3", "开始输液"),
    END("4", "结束输液");

    /**
     * Code compared as a string, so "0" is not the number 0.
     */
    private final String value;

    private final String label;

    OutInfusionOperateCodeEnum(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
