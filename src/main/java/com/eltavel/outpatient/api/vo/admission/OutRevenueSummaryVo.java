package com.eltavel.outpatient.api.vo.admission;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 营收汇总金额
 */
@Data
public class OutRevenueSummaryVo {

    /**
     * 营收日期
     */
    private Date revenueDate;

    /**
     * 业务名称
     */
    private String businessName;

    /**
     * 金额
     */
    private BigDecimal totalAmount;
}
