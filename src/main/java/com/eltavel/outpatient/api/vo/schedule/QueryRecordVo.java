package com.eltavel.outpatient.api.vo.schedule;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 可挂号排班（自助机、互医）
 */
@Data
public class QueryRecordVo {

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
     * 初诊肿瘤门诊类型
     */
    private String firstTumorTypeCode;

    /**
     * 初诊肿瘤门诊类型名称
     */
    private String firstTumorTypeName;

    /**
     * 初诊肿瘤挂号类型
     */
    private String firstTumorRegTypeCode;

    /**
     * 初诊肿瘤挂号类型名称
     */
    private String firstTumorRegTypeName;

    /**
     * 初诊肿瘤挂号费
     */
    private BigDecimal firstTumorFee;

    /**
     * 初诊慢病门诊类型
     */
    private String firstChronicTypeCode;

    /**
     * 初诊慢病门诊类型名称
     */
    private String firstChronicTypeName;

    /**
     * 初诊慢病挂号类型
     */
    private String firstChronicRegTypeCode;

    /**
     * 初诊慢病挂号类型名称
     */
    private String firstChronicRegTypeName;

    /**
     * 初诊慢病挂号费
     */
    private BigDecimal firstChronicFee;

    /**
     * 复诊门诊类型
     */
    private String repeatTypeCode;

    /**
     * 复诊门诊类型名称
     */
    private String repeatTypeName;

    /**
     * 复诊挂号类型
     */
    private String repeatRegTypeCode;

    /**
     * 复诊挂号类型名称
     */
    private String repeatRegTypeName;

    /**
     * 复诊挂号费
     */
    private BigDecimal repeatFee;
}
