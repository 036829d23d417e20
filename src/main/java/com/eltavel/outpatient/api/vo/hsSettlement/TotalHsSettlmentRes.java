/*
 * Lombok DTO with insurance settlement totals, nested in OutpatientDaySettlementVo. fundPaySumamt
 * and acctPay are Strings while every other amount is BigDecimal, so whoever fills or reads them
 * must convert between the two. Unset fields stay null, not zero.
 */
package com.eltavel.outpatient.api.vo.hsSettlement;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 医保结算汇总
 */
@Data
public class TotalHsSettlmentRes {
    /** 基金支付总额 */
    private String fundPaySumamt;
    /** 个人账户支付 */
    private String acctPay;
    /** 共济账户支付 */
    private BigDecimal acctMulaidPay;
    /**
     * From here the same kind of amount repeats under city, prov, inProvince and outProvince
     * prefixes; some groups have no prov field.
     */
    private BigDecimal cityAcctPay;
    private BigDecimal provAcctPay;
    private BigDecimal inProvinceAcctPay;
    private BigDecimal outProvinceAcctPay;
    private BigDecimal cityFundPaySumamt;
    private BigDecimal provFundPaySumamt;
    private BigDecimal inProvinceFundPaySumamt;
    private BigDecimal outProvinceFundPaySumamt;
    private BigDecimal provSpecFundPaySumamt;
    private BigDecimal cityHifobPay;
    private BigDecimal provHifobPay;
    private BigDecimal inProvinceHifobPay;
    private BigDecimal outProvinceHifobPay;
    private BigDecimal cityMafPay;
    private BigDecimal inProvinceMafPay;
    private BigDecimal outProvinceMafPay;
    private BigDecimal cityOthPay;
    private BigDecimal inProvinceOthPay;
    private BigDecimal outProvinceOthPay;
    private BigDecimal cityHifesPay;
    private BigDecimal provHifesPay;
    private BigDecimal inProvinceHifesPay;
    private BigDecimal outProvinceHifesPay;
    private BigDecimal cityHifmiPay;
    private BigDecimal provHifmiPay;
    private BigDecimal inProvinceHifmiPay;
    private BigDecimal outProvinceHifmiPay;
    private BigDecimal cityCvlservPay;
    private BigDecimal provCvlservPay;
    private BigDecimal inProvinceCvlservPay;
    private BigDecimal outProvinceCvlservPay;
    /**
     * These fields and the two wjw fields stand alone, with no regional split.
     */
    private BigDecimal hifdmPay;
    private BigDecimal othFunPay;
    private BigDecimal industrialInjuryCost;
    private BigDecimal wjwAcctMulaidPay;
    private BigDecimal wjwSelfMulaidPay;
}
