/*
 * Everything needed to save an order for one visit: operator, admission, patient, prescription,
 * amounts, registration time, contact, source and settlement type.
 */
package com.eltavel.outpatient.api.dto.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 订单保存参数
 */
@Data
public class SaveOrderDto {
    private Integer tenantId;
    private Integer operatorId;
    private String operatorName;
    /** 挂号id */
    private Integer admissionId;
    private String outpatientNo;
    private Integer patientId;
    private String patientName;
    private String medicalRecordNo;
    private String prescriptionNo;
    /** 处方类型，5为需审核 */
    private String prescriptionType;
    /**
     * Amounts are BigDecimal, so money values keep exact decimal digits.
     */
    private BigDecimal orderAmount;
    private BigDecimal actualOtherPayment;
    private Date regTime;
    private String phone;
    private String patientCardNo;
    private String source;
    private String remark;
    /**
     * The settlement code and name are set independently, and nothing in this class keeps the two
     * consistent.
     */
    private Integer settleTypeCode;
    private String settleTypeName;
}
