/*
 * Refund request for orders of one pay order. It keeps the amount due separate from the amount
 * actually refunded, and adds method, reason and source.
 */
package com.eltavel.outpatient.api.dto.pay;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * 退款参数
 */
@Data
public class PayRefundDto {
    private Integer tenantId;
    private String payOrderNo;
    private List<String> orderNoList;
    /** 应退金额 */
    private BigDecimal refundableAmount;
    /** 实退金额 */
    private BigDecimal refundAmount;
    private Integer refundMethod;
    private String reasonForRefund;
    private String source;
    private String operatorSource;
}
