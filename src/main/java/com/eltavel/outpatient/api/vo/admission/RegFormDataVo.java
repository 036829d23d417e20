package com.eltavel.outpatient.api.vo.admission;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 挂号单打印数据
 */
@Data
public class RegFormDataVo {

    /**
     * 主键
     */
    private Integer id;

    /**
     * 租户id
     */
    private Integer tenantId;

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
     * 患者性别
     */
    private String patientSex;

    /**
     * 患者年龄
     */
    private Integer patientAge;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 病历号
     */
    private String medicalRecordNo;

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
     * 就诊科室位置
     */
    private String visitDeptPosition;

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
     * 来源
     */
    private String source;

    /**
     * 挂号订单编号
     */
    private String orderNo;

    /**
     * 挂号时间
     */
    private Date regTime;

    /**
     * 接诊时间
     */
    private Date visitTime;

    /**
     * 挂号费
     */
    private BigDecimal regFee;

    /**
     * 支付单号
     */
    private String payOrderNo;

    /**
     * 支付方式
     */
    private Integer paymentMethod;

    /**
     * 支付状态
     */
    private Integer paymentStatus;

    /**
     * 收费员
     */
    private String checkerName;

    /**
     * 自付金额
     */
    private BigDecimal ownPayAmt;

    /**
     * 医保余额
     */
    private BigDecimal balc = BigDecimal.ZERO;

    /**
     * 挂号费合计
     */
    private BigDecimal regFeeTotal;
}
