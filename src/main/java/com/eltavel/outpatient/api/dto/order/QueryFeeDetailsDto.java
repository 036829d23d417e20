/*
 * Filters for a fee detail lookup by tenant, outpatient, patient, order and payment status. None
 * of the fields carries a validation annotation.
 */
package com.eltavel.outpatient.api.dto.order;

import lombok.Data;

/**
 * 费用明细查询参数
 */
@Data
public class QueryFeeDetailsDto {
    private Integer tenantId;
    /** 门诊号 */
    private String outpatientNo;
    /** 患者id */
    private Integer patientId;
    /** 订单号 */
    private String orderNo;
    /** 支付状态 */
    private Integer paymentStatus;
}
