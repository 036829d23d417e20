/*
 * Payment record query with a date range, paging, grouping by department or doctor, and a flag
 * that asks for totals.
 */
package com.eltavel.outpatient.api.dto.order;

import lombok.Data;

/**
 * 支付记录查询参数
 */
@Data
public class PaymentRecordsDto {
    private Integer tenantId;
    private String payOrderNo;
    private String starTime;
    private String endTime;
    /**
     * current and size have no defaults, so they stay null unless set.
     */
    private Integer current;
    private Integer size;
    /** dept/doctor */
    private String groupType;
    private Boolean isTotal;
}
