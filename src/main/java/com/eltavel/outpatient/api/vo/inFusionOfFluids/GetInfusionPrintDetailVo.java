/*
 * Lombok DTO for one printed line of an infusion sheet, with every value held as display text.
 */
package com.eltavel.outpatient.api.vo.inFusionOfFluids;

import lombok.Data;

/**
 * 输液单打印明细
 */
@Data
public class GetInfusionPrintDetailVo {

    /** 组号/执行次数 */
    private String execCountInfo;

    private String drugName;

    private String usageName;

    private String singleDose;
}
