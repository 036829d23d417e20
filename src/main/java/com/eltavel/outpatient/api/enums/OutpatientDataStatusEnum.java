/*
 * Record data state codes, 0 for deleted and 1 for normal, each with display text.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 门诊数据状态
 */
public enum OutpatientDataStatusEnum {

    DELETE(0, "删除"),
    NORMAL(1, "正常");

    private final Integer value;

    private final String desc;

    OutpatientDataStatusEnum(Integer value, String desc) {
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
