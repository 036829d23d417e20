package com.eltavel.outpatient.api.dto.netHospital;

import lombok.Data;

/**
 * 医生处方查询参数
 */
@Data
public class PrescriptionsDTO {

    /**
     * 医生id
     */
    private Integer doctorId;
}
