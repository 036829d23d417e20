/*
 * Holds self-pay settlement totals by payment channel, with one collected total and one refund
 * total per channel. Every amount starts at BigDecimal.ZERO, so a channel with no records reads as
 * zero rather than null.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 自费结算汇总
 */
@Data
public class SelfSettlementRes {
    /** 现金 */
    private BigDecimal actualCashPay = BigDecimal.ZERO;
    private BigDecimal wechatTotal = BigDecimal.ZERO;
    private BigDecimal alipayTotal = BigDecimal.ZERO;
    private BigDecimal bankCardTotal = BigDecimal.ZERO;
    /** 挂账 */
    private BigDecimal payPendingTotal = BigDecimal.ZERO;
    private BigDecimal otherTotal = BigDecimal.ZERO;
    /**
     * These are the refund counterparts of the collected totals above, one per channel, and they
     * also default to zero.
     */
    private BigDecimal actualCashRefund = BigDecimal.ZERO;
    private BigDecimal wechatRefundTotal = BigDecimal.ZERO;
    private BigDecimal alipayRefundTotal = BigDecimal.ZERO;
    private BigDecimal bankCardRefundTotal = BigDecimal.ZERO;
    private BigDecimal payPendingRefundTotal = BigDecimal.ZERO;
    private BigDecimal otherRefundTotal = BigDecimal.ZERO;
}
