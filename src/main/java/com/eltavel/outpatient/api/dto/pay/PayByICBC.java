/*
 * Pays one pay order with a payment code scanned from the customer.
 */
package com.eltavel.outpatient.api.dto.pay;

import lombok.Data;

/**
 * 工行扫码支付参数
 */
@Data
public class PayByICBC {
    private String payOrderNo;
    /** 付款码 */
    private String qrCode;
}
