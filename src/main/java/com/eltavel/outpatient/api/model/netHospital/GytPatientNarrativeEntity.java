package com.eltavel.outpatient.api.model.netHospital;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 赣医通患者主述
 */
@Data
@TableName("gyt_patient_narrative")
public class GytPatientNarrativeEntity {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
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
}
