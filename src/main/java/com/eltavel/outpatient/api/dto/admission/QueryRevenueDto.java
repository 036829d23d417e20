package com.eltavel.outpatient.api.dto.admission;

import lombok.Data;

/**
 * 收入查询条件
 */
@Data
public class QueryRevenueDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 查询类型（1医生 2科室）
     */
    private String queryType;

    /**
     * 开始日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;
}
