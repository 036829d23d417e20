/*
 * Lombok DTO for a payment record's detail view: payment and insurance settlement identifiers, the
 * order lines it paid, patient and visit data, and contract fields.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * 支付记录详情
 */
@Data
public class QueryPaymentRecordDetailsVo {
    private String payOrderNo;
    private String outpatientNo;
    private Integer paymentMethod;
    private Integer paymentStatus;
    private Integer settlementMethod;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Date paymentTime;
    private String checkerName;
    private String remark;
    /** 医保结算id */
    private String setlId;
    /** 医保退费结算id */
    private String refundSetlId;
    private Date refundTime;
    /**
     * Each element is one order line of this payment.
     */
    private List<QueryPaymentRecordDetailsItemVo> detailsList;
    private String patientName;
    private String medicalRecordNo;
    private String deptName;
    private String doctorName;
    private String patientCardNo;
    private Date visitTime;
    private String gender;
    private Integer age;
    /** 挂账合同号 */
    private String contractNo;
    /**
     * signingName and the project fields go with contractNo.
     */
    private String signingName;
    private String projectName;
    private String projectNo;
}
