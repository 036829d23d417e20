/*
 * One drug line of an infusion sheet: the drug's identity, its usage, dose, frequency, days and
 * drip rate.
 */
package com.eltavel.outpatient.api.dto.infusionOfFluids;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 输液药品
 */
@Data
public class SaveInfusionOfFluidsDetailDto {

    private String drugsId;

    private String drugsName;

    private String specifications;

    private Integer groupNo;

    private String usageCode;

    /** 用法名称 */
    private String drugUsage;

    /**
     * A BigDecimal keeps fractional doses exact. The dose unit travels separately, as a code and a
     * display name.
     */
    private BigDecimal singleDose;

    private String doseUnitCode;

    /** 单次剂量单位名称 */
    private String doseUnit;

    private String frequencyCode;

    private String frequencyName;

    private Integer medicationDays;

    /** 输液总次数 */
    private Integer totalExecCount;

    /** 滴速 */
    private String drippingVelocity;
}
