/*
 * Maps out_order_payment, one payment per payOrderNo for an outpatient visit. It records amounts,
 * the self-paid part of an insurance settlement, method, status, type, channel, transaction number
 * and time. It also holds the insurance settlement ids for payment and refund, the refund amount
 * and time, and the cashier and refund checker. settlementMethod is an Integer like the codes in
 * SettlementMethodEnum.
 */
package com.eltavel.outpatient.api.model.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 门诊支付单
 */
@Data
@TableName("out_order_payment")
public class OutOrderPayment {
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 支付单号 */
    private String payOrderNo;
    /** 门诊号 */
    private String outpatientNo;
    private Integer patientId;
    private String patientName;
    /** 金额 */
    private BigDecimal amount;
    /** 总金额 */
    private BigDecimal totalAmount;
    /** 实际支付 */
    private BigDecimal actualPayment;
    /** 医保结算时个人自付 */
    private BigDecimal ownCost;
    /** 支付方式 */
    private Integer paymentMethod;
    /** 支付状态 */
    private Integer paymentStatus;
    /** 支付类型（线上/线下） */
    private Integer paymentType;
    /** 结算方式 */
    private Integer settlementMethod;
    /** 支付渠道 */
    private String payChannel;
    /** 支付交易号 */
    private String paymentTransactionNo;
    /** 支付时间 */
    private Date paymentTime;
    /** 医保结算id */
    private String setlId;
    /** 医保退费结算id */
    private String refundSetlId;
    /** 退款金额 */
    private BigDecimal refundAmount;
    /** 退款时间 */
    private Date refundTime;
    /** 收费员 */
    private Integer checkerId;
    /**
     * The cashier's name is stored as text beside checkerId.
     */
    private String checkerName;
    /** 退款审核人 */
    private Integer refundCheckerId;
    private String refundCheckerName;
    private String remark;
    /**
     * A separate field from paymentStatus.
     */
    private Integer status;
    /**
     * Scopes the row by tenant.
     */
    private Integer tenantId;
}
