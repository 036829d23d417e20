package com.eltavel.outpatient.api.vo.netHospital;

import java.util.Date;

import lombok.Data;

/**
 * 会话主述
 */
@Data
public class GytPatientNarrativeSessionVo {

    /**
     * 主键
     */
    private Integer id;

    /**
     * 患者id
     */
    private Integer patientId;

    /**
     * 会话id
     */
    private Integer sessionId;

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 医保人员编号
     */
    private String psnNo;

    /**
     * 主述
     */
    private String narrative;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 是否已诊断
     */
    private Boolean isDiagnosis;
}
