/*
 * Payment callback parameters: the trade number, the channel transaction id and the payment time.
 */
package com.eltavel.outpatient.api.vo.pay;

import java.util.Date;
import lombok.Data;

/**
 * 支付回调参数
 */
@Data
public class PayNotifyReqVO {
    private String outTradeNo;
    private String transactionId;
    private Date payTime;
}
