package com.eltavel.outpatient.api.vo.admission;

import java.util.Date;

import lombok.Data;

/**
 * 门诊病历（HIS、东软）
 */
@Data
public class OutVisitAllRecordVo {

    /**
     * 数据来源
     */
    private String dataSource;

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 就诊时间
     */
    private Date visitTime;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 身份证号
     */
    private String cardNo;

    /**
     * 科室
     */
    private String deptName;

    /**
     * 医生
     */
    private String doctorName;

    /**
     * 诊断
     */
    private String diagnosis;

    /**
     * 处理意见
     */
    private String handleOpinion;
}
