/*
 * One insurance prescription type, code 1, with value and description getters and no reverse
 * lookup.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 医保处方类型
 */
public enum InsurancePrescriptionTypeEnum {

    REGULAR_PRESCRIPTION(1, "普通处方");

    private final Integer value;

    private final String desc;

    InsurancePrescriptionTypeEnum(Integer value, String desc) {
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
