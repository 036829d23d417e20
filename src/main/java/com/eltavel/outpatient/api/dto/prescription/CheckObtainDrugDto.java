/*
 * Checks a patient's past prescribing of one drug over a window of days.
 */
package com.eltavel.outpatient.api.dto.prescription;

import lombok.Data;

/**
 * 开药记录校验
 */
@Data
public class CheckObtainDrugDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    private Integer patientId;

    private String drugNo;

    /** 校验天数 */
    private Integer days;
}
