/*
 * Lombok DTO holding everything printed for a payment record: payment, patient and visit details,
 * fee lines, and the insurance settlement split.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * 支付记录打印数据
 */
@Data
public class QueryPaymentRecordDetailsPrintVo {
    private String payOrderNo;
    private Integer paymentMethod;
    private Integer paymentStatus;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Date paymentTime;
    private String checkerName;
    private Date refundTime;
    private String outpatientNo;
    private String medicalRecordNo;
    private String patientName;
    private String gender;
    private Integer age;
    private String phone;
    private String deptName;
    private String doctorName;
    private Date visitTime;
    /**
     * The outpatient type is carried both as a code and as a display name.
     */
    private String outpatientType;
    private String outpatientTypeName;
    private String medicalOutpatientType;
    private String medicalType;
    /**
     * The fee lines are QueryFeeDetailsListVo rows printed under the header.
     */
    private List<QueryFeeDetailsListVo> feeDetailListVo;
    /** 医疗类别 */
    private String medType;
    /**
     * The insurance split amounts from here on are BigDecimal and stay null when a payment had no
     * insurance settlement filled in.
     */
    private BigDecimal fundPaySumamt;
    private BigDecimal hifpPay;
    private BigDecimal psnCashPay;
    private BigDecimal acctPay;
    private BigDecimal acctMulaidPay;
    private BigDecimal cvlservPay;
    private BigDecimal mafPay;
    private BigDecimal othPay;
    private BigDecimal hifobPay;
    private BigDecimal hifdmPay;
    private BigDecimal hifmiPay;
    private BigDecimal hospPartAmt;
    private BigDecimal balc;
}
