/*
 * Lombok DTO for a visit's fee overview: patient identity, total amount and its list of order fee
 * rows.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * 就诊费用详情
 */
@Data
public class QueryFeeDetailsVo {
    private String outpatientNo;
    private Integer patientId;
    private String patientName;
    private String patientCardNo;
    private String medicalRecordNo;
    private String phone;
    /** 合计 */
    private BigDecimal totalAmount;
    /** 是否已打印挂号单 */
    private String isPrintReg;
    /** 订单 */
    private List<QueryFeeOrderDetailsVo> orderList;
}
