/*
 * Lombok DTO for a payment record row that carries both its order rows and a per-method breakdown
 * of the amount.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * 支付记录
 */
@Data
public class QueryPaymentRecords {
    private String payOrderNo;
    private String outpatientNo;
    private String patientName;
    private Integer paymentMethod;
    private Integer paymentStatus;
    private Integer settlementMethod;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    /** 医保结算时个人自付 */
    private BigDecimal ownPayAmount;
    /** 医保结算时医保支付 */
    private BigDecimal hsPayAmount;
    private Date paymentTime;
    private String checkerName;
    private List<QueryFeeOrderDetailsVo> detailsList;
    /**
     * One entry per payment method; a payment may hold several.
     */
    private List<PayMethodDetail> payMethodDetail;
}
