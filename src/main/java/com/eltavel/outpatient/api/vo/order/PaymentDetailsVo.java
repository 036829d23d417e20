/*
 * Lombok DTO with the details of one payment order, including its checker name and remark.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 支付单详情
 */
@Data
public class PaymentDetailsVo {
    /**
     * Unset amounts and codes stay null because they use wrapper and BigDecimal types.
     */
    private String payOrderNo;
    private String outpatientNo;
    private String patientName;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Integer paymentMethod;
    private Integer paymentStatus;
    private Date paymentTime;
    private String checkerName;
    private String remark;
}
