/*
 * Request to create or update one prescription together with its drug lines. The outpatient
 * number, the type and a non-empty drug list are required. Chinese medicine fields such as dosage,
 * daily dosage and the decoction flag sit beside the common ones.
 */
package com.eltavel.outpatient.api.dto.prescription;

import java.util.List;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 保存处方
 */
@Data
public class SavePrescriptionDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    /** 处方编号（修改时传） */
    private String prescriptionNo;

    @NotBlank(message = "门诊号不能为空")
    private String outpatientNo;

    /** 处方类型：1西药 11中药 */
    @NotNull(message = "处方类型不能为空")
    private Integer prescriptionType;

    private Integer prescribingDepartmentId;

    private String prescribingDepartmentName;

    private String diagCode;

    private String diagName;

    private String source;

    private String mainId;

    private Integer prescriptionClassifyType;

    private Integer isDecoction;

    /** 剂数 */
    private Integer dosage;

    private Integer dailyDosage;

    private String singleDoseUsage;

    private Integer dailyFrequency;

    private String usageId;

    private String usageName;

    private String medicationTime;

    private String medicationTaboo;

    private String additionalNotes;

    private Integer settleTypeCode;

    private String settleTypeName;

    @Valid
    @NotEmpty(message = "药品不能为空")
    private List<SavePrescriptionDrugsDto> drugList;
}
