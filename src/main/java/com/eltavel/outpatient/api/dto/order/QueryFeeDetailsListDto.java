/*
 * Fee query keyed by an order number that must be non-blank under validation. Pay order,
 * transaction and status filters are optional.
 */
package com.eltavel.outpatient.api.dto.order;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 订单/支付单费用查询参数
 */
@Data
public class QueryFeeDetailsListDto {
    private Integer tenantId;
    /** 订单号 */
    @NotBlank(message = "订单号不能为空")
    private String orderNo;
    /** 支付单号 */
    private String payOrderNo;
    private String outpatientNo;
    /** 交易号 */
    private String transactionNumber;
    private Integer paymentStatus;
    /** 是否过滤已退费订单 */
    private Boolean toBePaidFlag = false;
    private String remark;
}
