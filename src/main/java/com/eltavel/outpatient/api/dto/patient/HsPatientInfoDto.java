package com.eltavel.outpatient.api.dto.patient;

import lombok.Data;

/**
 * 医保参保信息查询
 */
@Data
public class HsPatientInfoDto {

    /**
     * 就诊凭证编号
     */
    private String mdtrtCertNo;

    /**
     * 就诊凭证类型
     */
    private String mdtrtCertType;

    /**
     * 医疗类别
     */
    private String medType;

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 租户id
     */
    private Integer tenantId;
}
