/*
 * Paged dispensing list query by outpatient number or patient name, defaulting to page 1 and 10
 * rows.
 */
package com.eltavel.outpatient.api.dto.prescription;

import lombok.Data;

/**
 * 出药清单查询
 */
@Data
public class QueryOutMedicationListDto {

    private Integer tenantId;

    private String outpatientNo;

    private String patientName;

    private Integer current = 1;

    private Integer size = 10;
}
