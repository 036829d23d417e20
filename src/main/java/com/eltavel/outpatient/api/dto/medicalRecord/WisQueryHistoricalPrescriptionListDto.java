/*
 * Looks up a patient's prescriptions awaiting payment by patient id. Tenant and operator fields
 * are carried alongside it.
 */
package com.eltavel.outpatient.api.dto.medicalRecord;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 智慧就医待缴费处方查询
 */
@Data
public class WisQueryHistoricalPrescriptionListDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    /**
     * Under validation, only null is rejected here, so any Integer value passes.
     */
    @NotNull(message = "患者ID不能为空")
    private Integer patientId;
}
