package com.eltavel.outpatient.api.hsModel.request;

import lombok.Data;

/**
 * 就诊登记信息
 */
@Data
public class RegistrationRequest {

    /**
     * 人员编号
     */
    private String psn_no;

    /**
     * 人员证件类型
     */
    private String psn_cert_type;

    /**
     * 证件号码
     */
    private String certno;

    /**
     * 人员类别
     */
    private String psn_type;

    /**
     * 人员姓名
     */
    private String psn_name;

    /**
     * 就诊凭证类型
     */
    private String mdtrt_cert_type;

    /**
     * 就诊凭证编号
     */
    private String mdtrt_cert_no;

    /**
     * 卡识别码
     */
    private String card_sn;

    /**
     * 门诊号
     */
    private String ipt_otp_no;

    /**
     * 开始时间
     */
    private String begntime;

    /**
     * 医师编码
     */
    private String atddr_no;

    /**
     * 医师姓名
     */
    private String dr_name;

    /**
     * 科室编码
     */
    private String dept_code;

    /**
     * 科室名称
     */
    private String dept_name;

    /**
     * 科别
     */
    private String caty;
}
