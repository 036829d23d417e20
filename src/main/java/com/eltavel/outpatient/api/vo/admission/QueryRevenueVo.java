package com.eltavel.outpatient.api.vo.admission;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 医生/科室收入
 */
@Data
public class QueryRevenueVo {

    /**
     * 医生/科室id
     */
    private Integer id;

    /**
     * 医生/科室名称
     */
    private String name;

    /**
     * 就诊人次
     */
    private Integer visitCount;

    /**
     * 挂号费
     */
    private BigDecimal outpatVisitTotalAmount;

    /**
     * 药品费
     */
    private BigDecimal drugTotalAmount;

    /**
     * 诊疗费
     */
    private BigDecimal treatmentTotalAmount;

    /**
     * 合计
     */
    private BigDecimal totalAmount;
}
