package com.eltavel.outpatient.api.dto.admission;

import lombok.Data;

/**
 * 门诊医生工作量查询条件
 */
@Data
public class OutpatientWorkloadDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 开始日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;
}
