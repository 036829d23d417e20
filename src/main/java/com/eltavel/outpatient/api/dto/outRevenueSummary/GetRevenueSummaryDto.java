/*
 * Date range and creator for querying or generating a revenue summary.
 */
package com.eltavel.outpatient.api.dto.outRevenueSummary;

import lombok.Data;

/**
 * 营收汇总查询/生成参数
 */
@Data
public class GetRevenueSummaryDto {
    private Integer tenantId;
    /** yyyy-MM-dd */
    private String startDate;
    private String endDate;
    private Integer createId;
    private String createName;
}
