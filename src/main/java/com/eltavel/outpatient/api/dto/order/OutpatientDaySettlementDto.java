/*
 * Daily settlement query by date-time range, checker and payment status.
 */
package com.eltavel.outpatient.api.dto.order;

import lombok.Data;

/**
 * 门诊日结参数
 */
@Data
public class OutpatientDaySettlementDto {
    private Integer tenantId;
    /** yyyy-MM-dd HH:mm:ss */
    private String startDate;
    private String endDate;
    /** 收费员 */
    private Integer checkerId;
    private Integer paymentStatus;
}
