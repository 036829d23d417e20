package com.eltavel.outpatient.api.dto.schedule;

import lombok.Data;

/**
 * 可挂号排班查询（自助机、互医）
 */
@Data
public class QueryRecordDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 日期
     */
    private String searchDate;

    /**
     * 时间
     */
    private String searchTime;
}
