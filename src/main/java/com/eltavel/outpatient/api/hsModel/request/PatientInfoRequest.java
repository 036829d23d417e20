package com.eltavel.outpatient.api.hsModel.request;

import lombok.Data;

/**
 * 人员信息查询（1101）
 */
@Data
public class PatientInfoRequest {

    /**
     * 证件号码
     */
    private String certno;

    /**
     * 就诊凭证编号
     */
    private String mdtrt_cert_no;

    /**
     * 就诊凭证类型
     */
    private String mdtrt_cert_type;

    /**
     * 租户id
     */
    private Integer tenantId;
}
