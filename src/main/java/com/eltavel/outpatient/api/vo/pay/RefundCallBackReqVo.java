/*
 * Refund callback parameters: the trade number and the refunded amount.
 */
package com.eltavel.outpatient.api.vo.pay;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 退款回调参数
 */
@Data
public class RefundCallBackReqVo {
    private String outTradeNo;
    private BigDecimal refundFee;
}
