/*
 * Lombok DTO for an amount per payment method. payMethod is a primitive int, so an unset value
 * reads as 0, unlike the Integer in PayMethodDetail.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 按支付方式汇总的金额
 */
@Data
public class PaymethodDetailRes {
    private int payMethod;
    private BigDecimal amount;
}
