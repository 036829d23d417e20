package com.eltavel.outpatient.api.vo.admission;

import java.util.Date;

import lombok.Data;

/**
 * 门诊日志
 */
@Data
public class OutVisitRecordVo {

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 就诊时间
     */
    private Date visitTime;

    /**
     * 患者id
     */
    private Integer patientId;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 身份证号
     */
    private String cardNo;

    /**
     * 医生
     */
    private String doctorName;

    /**
     * 初/复诊
     */
    private String firstVisitFlagLabel;

    /**
     * 诊断
     */
    private String diagNosis;

    /**
     * 陈述人
     */
    private String narratorName;
}
