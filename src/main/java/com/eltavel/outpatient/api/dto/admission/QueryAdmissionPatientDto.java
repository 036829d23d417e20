package com.eltavel.outpatient.api.dto.admission;

import lombok.Data;

/**
 * 今日患者查询条件
 */
@Data
public class QueryAdmissionPatientDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 就诊状态
     */
    private Integer status;
}
