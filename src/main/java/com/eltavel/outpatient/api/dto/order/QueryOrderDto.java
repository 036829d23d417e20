/*
 * Order lookup within one outpatient visit, optionally narrowed by prescription, medical order id
 * and order type.
 */
package com.eltavel.outpatient.api.dto.order;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * 订单查询参数
 */
@Data
public class QueryOrderDto {
    private Integer tenantId;
    /**
     * A blank outpatient number fails validation.
     */
    @NotBlank(message = "门诊号不能为空")
    private String outpatientNo;
    /** 处方号 */
    private String prescriptionNo;
    /** 医嘱id */
    private String mainId;
    /** 订单类型 */
    private String orderType;
}
