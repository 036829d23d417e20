package com.eltavel.outpatient.api.dto.hsPrescriptionUpload;

import java.util.List;

import lombok.Data;

/**
 * 极速开方参数
 */
@Data
public class FastPrescriptionDto {

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 年龄
     */
    private String patientAge;

    /**
     * 性别
     */
    private String patientSex;

    /**
     * 身份证号
     */
    private String patientCardNo;

    /**
     * 手机号
     */
    private String patientPhone;

    /**
     * 科室id
     */
    private Integer patientDeptId;

    /**
     * 科室名称
     */
    private String patientDeptName;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 来源
     */
    private String sourceName;

    /**
     * 关联id
     */
    private String mainId;

    /**
     * 诊断
     */
    private List<FastDiag> diagList;

    /**
     * 药品
     */
    private List<FastDrug> drugList;
}
