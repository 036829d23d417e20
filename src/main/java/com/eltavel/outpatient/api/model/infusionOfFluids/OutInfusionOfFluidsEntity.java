/*
 * Maps out_infusion_of_fluids, the outpatient infusion sheet. A row holds one drug within one
 * infusion group for one execution, so the rows for a prescription are told apart by
 * prescriptionNo, groupNo and execCount. Each row also stores dose, usage, drip speed, frequency,
 * patient and visit details, plus a status and the dispensing and checking staff.
 */
package com.eltavel.outpatient.api.model.infusionOfFluids;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 门诊输液单（按组号、执行次数拆分）
 */
@Data
@TableName("out_infusion_of_fluids")
public class OutInfusionOfFluidsEntity {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer tenantId;

    private Integer createId;

    private String createName;

    private Date createTime;

    private String outpatientNo;

    private String prescriptionNo;

    /**
     * Groups drugs given together; rows with the same prescriptionNo and groupNo belong to one
     * infusion.
     */
    private Integer groupNo;

    private String drugId;

    private String drugName;

    private String drugSpec;

    /**
     * A BigDecimal dose in the unit named by doseUnitCode and doseUnitName.
     */
    private BigDecimal singleDose;

    private String doseUnitCode;

    private String doseUnitName;

    private String usageCode;

    private String usageName;

    /** 滴速 */
    private String drippingVelocity;

    private Integer patientId;

    private String patientName;

    private Integer patientAge;

    private String genderCode;

    private String genderName;

    private Integer visitDeptId;

    private String visitDeptName;

    private Integer visitDoctorId;

    private String visitDoctorName;

    private String frequencyCode;

    private String frequencyName;

    /**
     * Stored next to totalExecCount and frequencyConvert; nothing here derives one from the
     * others.
     */
    private Integer medicationDays;

    /** 总执行次数 */
    private Integer totalExecCount;

    /** 频率转换系数 */
    private BigDecimal frequencyConvert;

    /** 第几次执行 */
    private Integer execCount;

    /**
     * A String status code, separate from the execution counters.
     */
    private String status;

    private Integer dispenMedicineId;

    private String dispenMedicineName;

    private Integer checkerId;

    private String checkerName;
}
