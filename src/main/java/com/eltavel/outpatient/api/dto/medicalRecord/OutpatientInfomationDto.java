/*
 * Identifies one outpatient visit by its number within a tenant, along with the operator making
 * the request. Validation rejects a blank outpatient number.
 */
package com.eltavel.outpatient.api.dto.medicalRecord;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 门诊就诊信息
 */
@Data
public class OutpatientInfomationDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    @NotBlank(message = "门诊号不能为空")
    private String outpatientNo;

    /** 操作来源 */
    private String operatorSource;
}
