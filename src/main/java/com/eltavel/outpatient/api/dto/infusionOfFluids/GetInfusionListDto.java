/*
 * Carries the tenant id and outpatient number for an infusion-order query.
 */
package com.eltavel.outpatient.api.dto.infusionOfFluids;

import lombok.Data;

/**
 * 查询门诊输液单
 */
@Data
public class GetInfusionListDto {

    private Integer tenantId;

    private String outpatientNo;
}
