/*
 * Filters and paging for an infusion sheet list query.
 */
package com.eltavel.outpatient.api.dto.infusionOfFluids;

import lombok.Data;

/**
 * 输液单分页查询
 */
@Data
public class GetInfusionPageDto {

    private Integer tenantId;

    private String outpatientNo;

    private String patientName;

    /** 输液状态 */
    private String status;

    /**
     * When the caller sets nothing, paging starts at page 1 with 10 rows.
     */
    private Integer current = 1;

    private Integer size = 10;
}
