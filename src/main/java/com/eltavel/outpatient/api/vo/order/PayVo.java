/*
 * Lombok DTO describing one payment, with amounts, method, status and settlement codes, time and
 * transaction number. Codes are Integer and stay null when unset.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 支付结果/支付详情
 */
@Data
public class PayVo {
    private String payOrderNo;
    private String outpatientNo;
    /** 患者姓名 */
    private String name;
    private BigDecimal amount;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Integer paymentMethod;
    private Integer paymentStatus;
    private Integer settlementMethod;
    private Date paymentTime;
    private String transactionNumber;
    private Integer operationType;
}
