/*
 * Maps schedule_record, one schedule slot per row: a doctor in a department on a date and shift.
 * It holds start and end times, interval, total and remaining numbers, and a status code. Dates
 * and times are Strings, so sorting or comparing them follows their text format. Two partial
 * constructors build grouping keys. Because @Data bases equals and hashCode on every field, two
 * keys match only when all of their unset fields are null.
 */
package com.eltavel.outpatient.api.model.schedule;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 排班记录
 */
@Data
@TableName("schedule_record")
public class ScheduleRecordEntity {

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
     * 排班类型
     */
    private String scheduleType;

    /**
     * 排号范围类型
     */
    private String scheduleRange;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 医生职称
     */
    private String doctorTitle;

    /**
     * 门诊类型
     */
    private String outpatientType;

    /**
     * 挂号类型
     */
    private String regType;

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
     * 间隔时间（分钟）
     */
    private Integer scheduleInterval;

    /**
     * 号源总数
     */
    private Integer regTotal;

    /**
     * 剩余号源
     */
    private Integer avaliable;

    /**
     * 状态（0删除 1正常 2暂停 3停诊）
     */
    private String status;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建人id
     */
    private Integer createId;

    /**
     * 创建人
     */
    private String createName;

    /**
     * Declared explicitly because the two keyed constructors below would otherwise remove Java's
     * default constructor, which reflection-based mapping needs.
     */
    public ScheduleRecordEntity() {
    }

    /**
     * 按医生、科室分组的键
     */
    public ScheduleRecordEntity(Integer doctorId, Integer deptId) {
        // Only doctorId and deptId are set. For example, two keys built as (7, 3) are equal,
        // because all their other fields are null.
        this.doctorId = doctorId;
        this.deptId = deptId;
    }

    /**
     * 按医生、门诊类型分组的键
     */
    public ScheduleRecordEntity(Integer doctorId, String outpatientType) {
        // Calling this with a literal null second argument does not compile, since null fits both
        // the Integer and String overloads; cast the null to choose one.
        this.doctorId = doctorId;
        this.outpatientType = outpatientType;
    }
}
