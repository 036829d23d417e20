/*
 * Maps out_prescription, the prescription header for an outpatient visit, identified by
 * prescriptionNo. It holds status, audit and push state, pharmacy, patient, prescribing doctor and
 * reviewer, decoction, printing, insurance, usage and amount fields. Drug lines are
 * OutPrescriptionDrug rows that share prescriptionNo. prescriptionType and
 * prescriptionClassifyType pick the kind of prescription using the codes listed in their comments.
 */
package com.eltavel.outpatient.api.model.prescription;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 门诊处方
 */
@Data
@TableName("out_prescription")
public class OutPrescription {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer tenantId;

    private Integer createId;

    private Date createTime;

    private Integer updateId;

    private Date updateTime;

    /** 门诊号 */
    private String outpatientNo;

    /** 病历号 */
    private String medicalRecordNo;

    /** 处方编号 */
    private String prescriptionNo;

    /** 处方状态 */
    private Integer prescriptionStatus;

    /**
     * The diagnosis is kept on the prescription as a code and name.
     */
    private String diagCode;

    private String diagName;

    /** 合理用药检查结果 */
    private String rationalMedicationStatus;

    /** 审方状态：0待审核 1通过 2驳回 */
    private Integer prescriptionAuditStatus;

    /** 推送状态：0未推送 1已推送 */
    private Integer examineStatus;

    /**
     * pharmacy is an Integer, while warehouse holds the outbound store as text.
     */
    private Integer pharmacy;

    /** 药房（出库仓库） */
    private String warehouse;

    private String patientName;

    private Integer patientId;

    private String patientIdentificationNumber;

    private String patientMobileNumber;

    private Integer prescribingDoctorId;

    private String prescribingDoctorName;

    /**
     * Signatures are stored as Strings, in whatever form the caller supplies.
     */
    private String prescribingDoctorSignature;

    private Integer prescribingDepartmentId;

    private String prescribingDepartmentName;

    private Integer reviewerId;

    private String reviewerName;

    private String reviewerSignature;

    private Date reviewerTime;

    /** 审核意见 */
    private String reviewerRemark;

    private Date issueTime;

    /** 药房出库单号 */
    private String lnventoryNumber;

    /**
     * source is a String, like the codes in SourceEnum.
     */
    private String source;

    private String mainId;

    private Integer totalDrugCategories;

    private BigDecimal totalDrugQuantity;

    /** 是否代煎 0否 1是 */
    private Integer isDecoction;

    /**
     * Stored next to isDecoction, separately from the overall totals.
     */
    private BigDecimal totalDecoctionAmount;

    /**
     * A boxed Integer, so it starts as null rather than zero on a new object.
     */
    private Integer printCount;

    /** 面单打印时间 */
    private Date printTime;

    /** 面单打印IP */
    private String printIp;

    private Integer isInsurancePrescription;

    private Integer insurancePrescriptionType;

    /** 1西药 11中药 */
    private Integer prescriptionType;

    private String additionalNotes;

    private String medicationTime;

    private String medicationTimeId;

    /**
     * Daily dose and frequency are Integers, while the related usage names and ids are Strings.
     */
    private Integer dailyDosage;

    private String singleDoseUsage;

    private String singleDoseUsageId;

    private Integer dailyFrequency;

    private String usageId;

    private String usageName;

    /** 剂数 */
    private Integer dosage;

    private String medicationTaboo;

    private String medicationTabooCode;

    /** 处方分类：2极速开方 6器械 */
    private Integer prescriptionClassifyType;

    private Integer nanhuaType;

    /**
     * These totals are stored, not computed here. Compare them with compareTo, since BigDecimal
     * equals also checks scale.
     */
    private BigDecimal totalPrescriptionAmount;

    private BigDecimal totalDrugsAmount;

    private BigDecimal singleDoseAmount;

    /** 输液单生成标识 */
    private String generateFlag;

    /**
     * exist = false: MyBatis-Plus neither loads nor saves this list, so it stays null until code
     * fills it with the drugs that share prescriptionNo.
     */
    @TableField(exist = false)
    private List<OutPrescriptionDrug> outPrescriptionDrugList;
}
