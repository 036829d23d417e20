package com.eltavel.outpatient.api.dto.schdule;

import com.eltavel.outpatient.api.dto.ScheduleDetail;

import java.util.List;

import lombok.Data;

/**
 * 排班班次
 */
@Data
public class SchduleTimeRangeDto {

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
     * 间隔时间（分钟）
     */
    private Integer scheduleInterval;

    /**
     * 号源总数
     */
    private Integer regTotal;

    /**
     * 号段
     */
    private List<ScheduleDetail> scheduleDetails;
}
