package com.eltavel.outpatient.api.hsModel.request;

import lombok.Data;

/**
 * 慢特病备案查询
 */
@Data
public class MedicalChronicRequest {

    /**
     * 人员编号
     */
    private String psn_no;

    /**
     * 租户id
     */
    private Integer tenantId;
}
