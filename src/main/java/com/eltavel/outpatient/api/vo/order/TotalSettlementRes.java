/*
 * Carries overall settlement figures: receivable and actual-paid amounts as strings, and channel
 * amounts as BigDecimal.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 结算总额
 */
@Data
public class TotalSettlementRes {
    /** 应收 */
    private String totalAmount;
    /** 实收（减去退费） */
    private String actualPayment;
    /** 微信+支付宝+其他 */
    private BigDecimal weAliOthe;
    /**
     * These amounts are kept apart from the combined WeChat, Alipay and other figure.
     */
    private BigDecimal bankCard;
    private BigDecimal pending;
    private BigDecimal cash;
    /** 不含医保 */
    private BigDecimal excludeHsAmount;
}
