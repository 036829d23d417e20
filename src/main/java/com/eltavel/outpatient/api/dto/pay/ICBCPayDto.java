/*
 * Trade number, scanned payment code and total amount for one ICBC code payment.
 */
package com.eltavel.outpatient.api.dto.pay;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 工行付款码支付参数
 */
@Data
public class ICBCPayDto {
    private String outTradeNo;
    private String qrCode;
    private BigDecimal totalFee;
}
