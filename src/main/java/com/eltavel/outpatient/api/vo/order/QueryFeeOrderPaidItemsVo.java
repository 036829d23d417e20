/*
 * Lombok DTO for a paid order, keeping both totalAmount and actualPayment with the method, status
 * and time of payment.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 已支付订单
 */
@Data
public class QueryFeeOrderPaidItemsVo {
    private String orderNo;
    private String payOrderNo;
    private String outpatientNo;
    private String patientName;
    private String prescriptionNo;
    private String orderType;
    private String orderEntryName;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Integer paymentStatus;
    private Integer paymentMethod;
    private Date paymentTime;
}
