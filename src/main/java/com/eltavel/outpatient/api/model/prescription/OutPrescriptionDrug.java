/*
 * Maps out_prescription_drug, one drug line of a prescription linked by prescriptionNo. It holds
 * drug identity, insurance codes, group number, dose, frequency, days, quantity, prices, a
 * skin-test flag and an insurance audit flag. outpatientNo is not a column, so it is filled only
 * in code, never from this table.
 */
package com.eltavel.outpatient.api.model.prescription;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 处方药品
 */
@Data
@TableName("out_prescription_drug")
public class OutPrescriptionDrug {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer tenantId;

    /**
     * The join key to OutPrescription.prescriptionNo, since this table stores no outpatient
     * number.
     */
    private String prescriptionNo;

    private Integer createId;

    private Date createTime;

    private Integer updateId;

    private Date updateTime;

    /**
     * An Integer status for the drug line, separate from the prescription's own status.
     */
    private Integer status;

    private Integer pharmacy;

    /** 药品编号 */
    private String drugNo;

    private String drugName;

    private String insuranceDrugCode;

    private String medicalInsuranceCode;

    private String medicalInsuranceName;

    private String level;

    private String specification;

    private String manufacturer;

    /** 组号 */
    private Integer groupNo;

    private String drugUsage;

    private String usageCode;

    /** 特殊用法（中药） */
    private String specialUsageName;

    /**
     * Per-administration amount in doseUnit, while quantity holds the amount in quantityUnit.
     */
    private BigDecimal singleDose;

    private String doseUnitCode;

    private String doseUnit;

    private String frequency;

    private String frequencyCode;

    /**
     * frequencyRate is held as a String, not a number.
     */
    private String frequencyRate;

    private Integer medicationDays;

    private BigDecimal quantity;

    private String quantityUnit;

    private String quantityUnitCode;

    private BigDecimal drugPriceAmount;

    /**
     * Stored, not derived here from drugPriceAmount and quantity.
     */
    private BigDecimal totalDrugAmount;

    /** 是否皮试 0否 1是 */
    private Integer isSkinTest;

    private String drugProperties;

    private String internalCode;

    private String dosageForm;

    private String defaultUsage;

    private String packSpecification;

    /** 医保审批标志 */
    private String medicalInsuranceAuditFlag;

    /** 门诊号（关联处方） */
    @TableField(exist = false)
    private String outpatientNo;
}
