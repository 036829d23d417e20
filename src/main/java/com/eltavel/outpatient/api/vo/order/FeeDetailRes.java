/*
 * Lombok DTO pairing an order type with its summed amount.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 按订单类型汇总的金额
 */
@Data
public class FeeDetailRes {
    private String orderType;
    private BigDecimal amount;
}
