package com.eltavel.outpatient.api.model.schedule;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 排班号段
 */
@Data
@TableName("schedule_record_detail")
public class ScheduleRecordDetailEntity {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 排班编号
     */
    private String scheduleCode;

    /**
     * 排班日期
     */
    private String scheduleDate;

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

    /**
     * 剩余号源
     */
    private Integer avaliable;

    /**
     * 开始号
     */
    private Integer startNo;

    /**
     * 结束号
     */
    private Integer endNo;

    /**
     * 状态（1正常 2暂停）
     */
    private String status;

    /**
     * 备注
     */
    private String remark;
}
