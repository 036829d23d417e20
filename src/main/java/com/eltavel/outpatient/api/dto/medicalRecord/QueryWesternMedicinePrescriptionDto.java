/*
 * Carries the query for a visit's prescriptions, keyed by outpatient number and tenant.
 * prescriptionType stays null unless the caller sets it.
 */
package com.eltavel.outpatient.api.dto.medicalRecord;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 查询门诊西药处方
 */
@Data
public class QueryWesternMedicinePrescriptionDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    @NotBlank(message = "门诊号不能为空")
    private String outpatientNo;

    /** 处方类型，默认西药 */
    private Integer prescriptionType;
}
