package com.eltavel.outpatient.api.vo.schedule;

import lombok.Data;

/**
 * 一条排班
 */
@Data
public class ScheduleRecordVo {

    /**
     * 主键
     */
    private Integer id;

    /**
     * 排班编号
     */
    private String scheduleCode;

    /**
     * 排班日期
     */
    private String scheduleDate;

    /**
     * 星期
     */
    private String week;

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
     * 挂号类型
     */
    private String regType;

    /**
     * 号源总数
     */
    private Integer regTotal;

    /**
     * 剩余号源
     */
    private Integer avaliable;

    /**
     * 状态
     */
    private String status;
}
