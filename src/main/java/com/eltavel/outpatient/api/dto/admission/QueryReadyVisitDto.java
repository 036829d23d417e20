package com.eltavel.outpatient.api.dto.admission;

import java.util.List;

import lombok.Data;

/**
 * 医生待就诊查询条件
 */
@Data
public class QueryReadyVisitDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 开始日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;

    /**
     * 医生id集合
     */
    private List<Integer> doctorIds;
}
