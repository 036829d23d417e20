/*
 * Maps out_order_payment_record, a log of payment and refund operations per order. orderNo and
 * payOrderNo tie each row to the same-named fields on OutOrder and OutOrderPayment, and
 * operationType tells a payment from a refund.
 */
package com.eltavel.outpatient.api.model.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 门诊支付记录（按订单）
 */
@Data
@TableName("out_order_payment_record")
public class OutOrderPaymentRecord {
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 订单编号 */
    private String orderNo;
    /** 支付单号 */
    private String payOrderNo;
    /** 交易号 */
    private String transactionNumber;
    /** 操作类型：支付/退款 */
    private Integer operationType;
    /**
     * These amounts have the same names as the amounts on OutOrder and OutOrderPayment.
     */
    private BigDecimal amount;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Integer paymentMethod;
    private Integer paymentStatus;
    private Integer paymentType;
    /**
     * Also records deliveryStatus, which OutOrderPayment does not carry.
     */
    private Integer deliveryStatus;
    private Date paymentTime;
    private Integer checkerId;
    private String checkerName;
    /**
     * An Integer quantity attached to the operation.
     */
    private Integer quantity;
    private Integer status;
    private Integer tenantId;
}
