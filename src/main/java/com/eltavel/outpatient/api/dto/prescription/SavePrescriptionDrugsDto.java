/*
 * One drug line of a saved prescription: identity, insurance codes, group, usage, dose, frequency,
 * quantity, prices, stock, skin test flag and pharmacy. Validation requires a non-blank drug
 * number, a quantity and a unit price. Every other field may be null.
 */
package com.eltavel.outpatient.api.dto.prescription;

import java.math.BigDecimal;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 保存处方的药品
 */
@Data
public class SavePrescriptionDrugsDto {

    @NotBlank(message = "药品编号不能为空")
    private String drugNo;

    private String drugName;

    private String specification;

    private String manufacturer;

    private String level;

    private String internalCode;

    private String medicalInsuranceCode;

    private String medicalInsuranceName;

    /** 医保审批标志 */
    private String medicalInsuranceAuditFlag;

    private Integer groupNo;

    private String drugUsage;

    private String usageCode;

    private String specialUsageName;

    private BigDecimal singleDose;

    private String doseUnitCode;

    private String doseUnit;

    private String frequency;

    private String frequencyCode;

    private Integer medicationDays;

    /**
     * quantity and drugPriceAmount are BigDecimal, so fractional amounts stay exact.
     */
    @NotNull(message = "药品数量不能为空")
    private BigDecimal quantity;

    private String quantityUnit;

    private String quantityUnitCode;

    @NotNull(message = "药品单价不能为空")
    private BigDecimal drugPriceAmount;

    /**
     * totalDrugAmount is not derived from quantity and unit price in this class. It keeps whatever
     * value the caller sends.
     */
    private BigDecimal totalDrugAmount;

    private BigDecimal purchasePrice;

    private Integer inventoryQuantity;

    private String effectiveTime;

    private Integer isSkinTest;

    /** 药房（出库仓库） */
    private String pharmacyId;
}
