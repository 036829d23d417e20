/*
 * Date range and checker filter for a reconciliation summary request.
 */
package com.eltavel.outpatient.api.dto.hsSettlement;

import lombok.Data;

/**
 * 医保对账汇总参数
 */
@Data
public class ReconciliationTotalDto {
    private String startDate;
    private String endDate;
    private Integer checkerId;
}
