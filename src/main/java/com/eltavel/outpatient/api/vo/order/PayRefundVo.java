/*
 * Lombok DTO for a refund: the payment order, refunded amount and the order numbers it covers.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * 退款结果
 */
@Data
public class PayRefundVo {
    private String payOrderNo;
    private BigDecimal refundAmount;
    private List<String> orderNoList;
}
