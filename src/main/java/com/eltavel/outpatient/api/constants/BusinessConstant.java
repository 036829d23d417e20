/*
 * Holds a shared Integer constant and cannot be instantiated.
 */
package com.eltavel.outpatient.api.constants;

/**
 * 业务常量
 */
public class BusinessConstant {

    /**
     * 1
     */
    public static final Integer ONE = 1;

    private BusinessConstant() {
    }
}
