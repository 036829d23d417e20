package com.eltavel.outpatient.api.vo.admission;

import java.util.Date;

import lombok.Data;

/**
 * 挂号患者
 */
@Data
public class AdmissionPatientVo {

    /**
     * 挂号记录id
     */
    private Integer id;

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 候诊号
     */
    private Integer waitNo;

    /**
     * 患者id
     */
    private Integer patientId;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 患者身份证号
     */
    private String patientCardNo;

    /**
     * 性别
     */
    private String sex;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 出生日期
     */
    private String birthday;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 病历号
     */
    private String medicalRecordNo;

    /**
     * 慢病名称
     */
    private String chronicDisease;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 门诊类型
     */
    private String outpatientType;

    /**
     * 门诊类型名称
     */
    private String outpatientTypeName;

    /**
     * 医保类型
     */
    private String medicalType;

    /**
     * 医保门诊类型
     */
    private String medicalOutpatientType;

    /**
     * 就诊状态
     */
    private Integer status;

    /**
     * 挂号时间
     */
    private Date regTime;

    /**
     * 接诊时间
     */
    private Date visitTime;
}
