/*
 * Prescription type codes, 1 for western medicine and 11 for Chinese medicine, the same values
 * that SavePrescriptionDto documents.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 处方类型
 */
public enum PrescriptionTypeEnum {

    WESTERN_MEDICINE(1, "西药处方"),
    TRADITIONAL_CHINESEMEDICINEDRINK(11, "中药处方");

    private final Integer value;

    private final String desc;

    PrescriptionTypeEnum(Integer value, String desc) {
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
