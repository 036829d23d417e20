/*
 * Carries the result of a payment notification: the pay order number, the transaction number and
 * pay time, the delivery choice and extra backup values.
 */
package com.eltavel.outpatient.api.dto.order;

import java.util.Date;
import lombok.Data;

/**
 * 微信支付结果通知
 */
@Data
public class PaymentOrderUpdateDTO {
    /** 支付单号 */
    private String outTradeNo;
    /** 微信交易号 */
    private String transactionId;
    private Date payTime;
    /** 配送方式 */
    private Integer deliveryStatus;
    /** 打印机类型：2海义 4配送 */
    private String deliverystationno;
    private String bakValue;
    private String sourceName;
    private String bakJsonStr;
}
