/*
 * Paged query for one patient's past prescriptions. A null patientId fails validation, and paging
 * defaults to page 1 with size 10.
 */
package com.eltavel.outpatient.api.dto.medicalRecord;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 历史处方查询
 */
@Data
public class QueryHistoricalPrescriptionListDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    @NotNull(message = "患者ID不能为空")
    private Integer patientId;

    private Integer current = 1;

    private Integer size = 10;
}
