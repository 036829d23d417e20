package com.eltavel.outpatient.api.dto;

import lombok.Data;

/**
 * 排班号段
 */
@Data
public class ScheduleDetail {

    /**
     * 班次
     */
    private String scheduleTimeRange;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 号源总数
     */
    private Integer total;
}
