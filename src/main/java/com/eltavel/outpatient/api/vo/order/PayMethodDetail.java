/*
 * Lombok DTO pairing a payment method code with an amount.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 支付方式明细
 */
@Data
public class PayMethodDetail {
    private Integer payMethod;
    private BigDecimal amount;
}
