package com.eltavel.outpatient.api.dto.admission;

import lombok.Data;

/**
 * 门诊日志查询条件
 */
@Data
public class OutVisitRecordDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 开始日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 当前页
     */
    private Integer current;

    /**
     * 每页条数
     */
    private Integer size;
}
