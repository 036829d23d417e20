package com.eltavel.outpatient.api.dto.admission;

import lombok.Data;

/**
 * 挂号登记/快速接诊
 */
@Data
public class QuickTreatementDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 患者姓名
     */
    private String name;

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
     * 证件类型
     */
    private String cardType;

    /**
     * 证件号码
     */
    private String cardNo;

    /**
     * 卡序列号
     */
    private String cardSn;

    /**
     * 社保卡号
     */
    private String socialCardNo;

    /**
     * 社保卡信息
     */
    private String socialCardInfo;

    /**
     * 慢病编码
     */
    private String chronicDiseaseCode;

    /**
     * 慢病名称
     */
    private String chronicDisease;

    /**
     * 患者备注
     */
    private String patientRemark;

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
     * 预约单id
     */
    private Integer reservationId;

    /**
     * 来诊医院
     */
    private String hospitalName;

    /**
     * 待就诊人数
     */
    private Integer readyVisitCount;

    /**
     * 备注
     */
    private String remark;

    /**
     * 来源
     */
    private String source;

    /**
     * 发药机设备号
     */
    private String deviceNo;

    /**
     * 是否打印挂号单
     */
    private String isPrintReg;

    /**
     * 操作人id
     */
    private Integer operatorId;

    /**
     * 操作人
     */
    private String operatorName;
}
