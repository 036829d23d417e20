package com.eltavel.outpatient.api.vo.netHospital;

import lombok.Data;

/**
 * 年度总收入
 */
@Data
public class NdzsrVo {

    /**
     * 年份
     */
    private String name;

    /**
     * 收入
     */
    private String value;

    /**
     * 同比（%）
     */
    private String onYear;
}
