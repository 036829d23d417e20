/*
 * ICBC refund request naming the pay order, the original trade number and an exact decimal refund
 * amount.
 */
package com.eltavel.outpatient.api.dto.pay;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 工行退款参数
 */
@Data
public class IcbcRefundDto {
    private Integer tenantId;
    private String payOrderNo;
    /** 原支付交易号 */
    private String outTradeNo;
    private BigDecimal refundAmount;
}
