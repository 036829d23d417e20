package com.eltavel.outpatient.api.vo.netHospital;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 患者主述和诊断（最近一次就诊的诊断）
 */
@Data
public class GytPatientNarrativeVo {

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
     * 诊断（最近一次就诊的诊断）
     */
    private String diagnosis;

    /**
     * 慢特病备案信息
     */
    private List medicalChronicList;
}
