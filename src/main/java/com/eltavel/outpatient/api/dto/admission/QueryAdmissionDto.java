package com.eltavel.outpatient.api.dto.admission;

import lombok.Data;

/**
 * 挂号记录查询条件
 */
@Data
public class QueryAdmissionDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 患者id
     */
    private Integer patientId;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 就诊状态
     */
    private Integer status;

    /**
     * 开始日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;

    /**
     * 当前页
     */
    private Integer current;

    /**
     * 每页条数
     */
    private Integer size;
}
