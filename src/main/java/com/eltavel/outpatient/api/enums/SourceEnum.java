/*
 * Enumerates sources as String codes "1" through "4", each with a Chinese label.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 来源
 */
public enum SourceEnum {

    OFFINE("1", "线下"),
    ONLINE("2", "线上"),
    NET_HOSPITAL("3", "互联网医院"),
    PUBLIC_ACCOUNT("4", "公众号");

    /**
     * The code is text, not a number, so it matches String source fields through String equals,
     * with no numeric parsing.
     */
    private final String value;

    private final String desc;

    SourceEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
