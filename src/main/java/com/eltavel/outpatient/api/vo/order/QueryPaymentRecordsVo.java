/*
 * Lombok DTO for one order's fee row together with the patient, department and doctor of its
 * visit.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 订单费用详情（含就诊信息）
 */
@Data
public class QueryPaymentRecordsVo {
    /**
     * Both orderNo and payOrderNo are kept, so a row can be traced to its order and to the payment
     * that settled it.
     */
    private String orderNo;
    private String payOrderNo;
    private String outpatientNo;
    private String orderType;
    private String orderEntryName;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Integer paymentStatus;
    private Integer paymentMethod;
    private Date paymentTime;
    private String patientName;
    private String patientCardNo;
    private String medicalRecordNo;
    private String deptName;
    private String doctorName;
    private String gender;
    private Integer age;
}
