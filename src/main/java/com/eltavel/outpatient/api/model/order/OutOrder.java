/*
 * Maps out_order, one order per row for an outpatient visit. It carries its own orderNo and a
 * payOrderNo that it shares with OutOrderPayment and OutOrderPaymentRecord. It keeps several
 * amount fields, payment and delivery status, a charge count, patient details, a String source
 * like the codes in SourceEnum, and a settlement type.
 */
package com.eltavel.outpatient.api.model.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 门诊订单
 */
@Data
@TableName("out_order")
public class OutOrder {
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 订单编号 */
    private String orderNo;
    /** 支付单号 */
    private String payOrderNo;
    /** 门诊号 */
    private String outpatientNo;
    /** 处方号/项目编号 */
    private String prescriptionNo;
    /** 订单类型 */
    private String orderType;
    /** 订单录入名称 */
    private String orderEntryName;
    /** 订单金额 */
    private BigDecimal orderAmount;
    /** 实际其他支付 */
    private BigDecimal actualOtherPayment;
    /** 金额 */
    private BigDecimal amount;
    /** 总金额 */
    private BigDecimal totalAmount;
    /** 实际支付 */
    private BigDecimal actualPayment;
    /** 支付状态 */
    private Integer paymentStatus;
    /** 配送状态 */
    private Integer deliveryStatus;
    /** 收费次数 */
    private Integer numberCharges;
    /** 数据状态 */
    private Integer status;
    /**
     * The tenant scope and the id of the creating user.
     */
    private Integer tenantId;
    private Integer createId;
    private Integer patientId;
    /**
     * Patient details are stored as values on the order row itself, not as a reference.
     */
    private String patientName;
    /** 病历卡号 */
    private String medicalRecordNo;
    /** 挂号时间 */
    private Date regTime;
    private String phone;
    /** 证件号 */
    private String patientCardNo;
    /** 来源 */
    private String source;
    /**
     * Free-text note with no fixed format.
     */
    private String remark;
    /** 结算类型编码 */
    private Integer settleTypeCode;
    /** 结算类型名称 */
    private String settleTypeName;
}
