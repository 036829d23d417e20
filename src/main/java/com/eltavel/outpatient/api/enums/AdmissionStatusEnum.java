/*
 * Maps numeric visit states to their display text and offers a lookup from value to text.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 就诊状态
 */
public enum AdmissionStatusEnum {

    TO_BE_RECEIVED(1, "待就诊"),
    TREATNENTED(2, "已就诊"),
    ARCHIVED(3, "已归档"),
    DOCTOR_CANCEL(4, "医生取消"),
    PATIENT_CANCEL(5, "患者取消"),
    RETIRMENT(6, "已退号");

    private final Integer value;

    private final String desc;

    AdmissionStatusEnum(Integer value, String desc) {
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
     * 根据状态值取描述，未知时为 null
     */
    public static String getDesc(Integer value) {
        for (AdmissionStatusEnum item : values()) {
            if (item.value.equals(value)) {
                return item.desc;
            }
        }
        return null;
    }
}
