/*
 * Tenant and creator identity for updating a revenue summary.
 */
package com.eltavel.outpatient.api.dto.outRevenueSummary;

import lombok.Data;

/**
 * 营收汇总修改参数
 */
@Data
public class UpdateRevenueSummaryDto {
    private Integer tenantId;
    private Integer createId;
    private String createName;
}
