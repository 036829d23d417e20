/*
 * Identifies, by pay order number, the payment to cancel.
 */
package com.eltavel.outpatient.api.dto.pay;

import lombok.Data;

/**
 * 取消支付参数
 */
@Data
public class CancelPaymentDto {
    private String payOrderNo;
}
