/*
 * Lombok DTO for the registration section of a day-end settlement: visit counts by payer type,
 * registration and refund amounts, takings per payment channel, and insurance splits. Counts are
 * Integer and amounts BigDecimal, both null until set.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 挂号统计
 */
@Data
public class RegCountRes {
    /** 挂号人次 */
    private Integer regCount;
    /** 退号人次 */
    private Integer refundRegCount;
    /** 自费人次 */
    private Integer selfPay;
    /** 市医保人次 */
    private Integer hsPay;
    /** 省医保人次 */
    private Integer proHsPay;
    /** 省内异地人次 */
    private Integer inProvincePay;
    /** 省外异地人次 */
    private Integer outProvincePay;
    /** 工伤人次 */
    private Integer industrialInjury;
    /** 农合人次 */
    private Integer agriculture;
    /** 其他人次 */
    private Integer other;
    /** 挂号金额 */
    private BigDecimal regTotal;
    /** 退号金额 */
    private BigDecimal regRefundTotal;
    /**
     * These four fields split the takings by payment channel.
     */
    private BigDecimal cashPay;
    private BigDecimal alipay;
    private BigDecimal wechat;
    private BigDecimal otherPayment;
    /** 市医保个人支付 */
    private BigDecimal payCost;
    /**
     * These fields are the prov, inProvince and outProvince counterparts of payCost.
     */
    private BigDecimal provPayCost;
    private BigDecimal inProvincePayCost;
    private BigDecimal outProvincePayCost;
    /** 市医保统筹支付 */
    private BigDecimal pubCost;
    /**
     * These fields are the prov, inProvince and outProvince counterparts of pubCost.
     */
    private BigDecimal provPubCost;
    private BigDecimal inProvincePubCost;
    private BigDecimal outProvincePubCost;
    /**
     * This amount has no regional split, unlike the cost groups above it.
     */
    private BigDecimal industrialInjuryCost;
    /** 挂号费 */
    private BigDecimal guahao;
    /** 检查费 */
    private BigDecimal jiancha;
    /** 诊查费 */
    private BigDecimal zhencha;
    /** 病历本 */
    private BigDecimal bingliben;
}
