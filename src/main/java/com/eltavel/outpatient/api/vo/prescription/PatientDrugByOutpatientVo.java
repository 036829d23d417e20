/*
 * One drug line from an outpatient's prescriptions, linked to its prescription by prescriptionNo.
 * It carries dose, frequency, usage, days, quantity, price and line amount.
 */
package com.eltavel.outpatient.api.vo.prescription;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 门诊患者药品
 */
@Data
public class PatientDrugByOutpatientVo {

    private String prescriptionNo;

    private String drugNo;

    private String drugName;

    private String specification;

    private BigDecimal singleDose;

    private String doseUnit;

    private String frequency;

    private String drugUsage;

    private Integer medicationDays;

    private BigDecimal quantity;

    private String quantityUnit;

    private BigDecimal drugPriceAmount;

    private BigDecimal totalDrugAmount;
}
