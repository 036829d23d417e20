package com.eltavel.outpatient.api.hsModel.request;

import lombok.Data;

/**
 * 结算信息查询
 */
@Data
public class GetSettlementInfoRequest {

    /**
     * 人员编号
     */
    private String psn_no;

    /**
     * 就诊id
     */
    private String mdtrt_id;

    /**
     * 结算id
     */
    private String setl_id;

    /**
     * 签到编号
     */
    private String sign_no;

    /**
     * 经办人
     */
    private String opter;

    /**
     * 经办人姓名
     */
    private String opter_name;

    /**
     * 经办人类别
     */
    private String opter_type;

    /**
     * 参保地医保区划
     */
    private String insuplc_admdvs;

    /**
     * 租户id
     */
    private Integer tenantId;
}
