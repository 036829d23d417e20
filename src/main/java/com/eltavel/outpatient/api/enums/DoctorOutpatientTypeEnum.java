/*
 * Visit type string codes with labels. The two first-visit labels have full-width parentheses in
 * the text itself.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 医生出诊类型（初诊/复诊标识）
 */
public enum DoctorOutpatientTypeEnum {

    FIRST_TUMOR("1", "（初诊肿瘤）"),
    FIRST_CHRONIC("2", "（初诊慢病）"),
    REPEAT_FLAG("3", "复诊");

    private final String value;

    private final String label;

    DoctorOutpatientTypeEnum(String value, String label) {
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
