package com.eltavel.outpatient.api.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 医保结算统计
 */
@Data
public class DiseaseSalesStatisticsEntity {

    /**
     * 查询日期
     */
    private String time;

    /**
     * 查询项
     */
    private String queryName;

    /**
     * 统计区间 day当日 now本月 previous上月
     */
    private String queryType;

    /**
     * 参保地 bd本地 sw省外 sn省内
     */
    private String address;

    /**
     * 分类名称
     */
    private String name;

    /**
     * 结算人次
     */
    private Integer settlementCount;

    /**
     * 金额
     */
    private BigDecimal amount;
}
