package com.eltavel.outpatient.api.vo.schedule;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 医生的排班
 */
@Data
public class QueryScheduleRecordVo {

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
     * 门诊类型名称
     */
    private String outpatientTypeName;

    /**
     * 挂号费
     */
    private BigDecimal regFee;

    /**
     * 按日期的排班
     */
    private List<DateScheduleRecordVo> scheduleRecordVos;
}
