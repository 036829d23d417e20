/*
 * Creates a pay bill for an outpatient visit from selected orders and records the operator who
 * issued it.
 */
package com.eltavel.outpatient.api.dto.pay;

import java.util.List;
import lombok.Data;

/**
 * 支付单创建参数
 */
@Data
public class FeeBillCreationDto {
    private Integer tenantId;
    private Integer operatorId;
    private String operatorName;
    /** 门诊号 */
    private String outpatientNo;
    /** 订单号（为空时取门诊号下全部待缴费订单） */
    private List<String> orderNoList;
}
