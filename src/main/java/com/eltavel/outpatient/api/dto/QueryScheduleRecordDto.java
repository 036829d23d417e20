package com.eltavel.outpatient.api.dto;

import lombok.Data;

/**
 * 排班查询条件
 */
@Data
public class QueryScheduleRecordDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 排班日期
     */
    private String scheduleDate;

    /**
     * 排班结束日期
     */
    private String scheduleEndDate;

    /**
     * 状态
     */
    private String status;

    /**
     * 当前页
     */
    private Integer current;

    /**
     * 每页条数
     */
    private Integer size;
}
