package com.eltavel.outpatient.api.dto.netHospital;

import lombok.Data;

/**
 * 患者处方查询参数
 */
@Data
public class PatientInfoDto {

    /**
     * 患者id
     */
    private Integer patientId;
}
