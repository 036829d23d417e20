package com.eltavel.outpatient.api.vo.schedule;

import java.util.List;

import lombok.Data;

/**
 * 可挂号排班（云HIS）
 */
@Data
public class RegRecordVo {

    /**
     * 排班编号
     */
    private String scheduleCode;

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
     * 排班日期
     */
    private String scheduleDate;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 剩余号源
     */
    private Integer avaliable;

    /**
     * 待就诊人数
     */
    private Integer readyVisitCount;

    /**
     * 可挂门诊类型
     */
    private List<OutpatientTypeVo> typeList;
}
