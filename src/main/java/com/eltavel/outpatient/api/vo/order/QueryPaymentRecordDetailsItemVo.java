/*
 * Lombok DTO for one order line inside a payment record, with charged and actually paid amounts.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 支付记录订单行
 */
@Data
public class QueryPaymentRecordDetailsItemVo {
    private String orderNo;
    private String orderType;
    private String orderEntryName;
    private String prescriptionNo;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Integer paymentStatus;
}
