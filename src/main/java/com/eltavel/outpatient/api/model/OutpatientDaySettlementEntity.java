/*
 * Maps outpatient_day_settlement, one day-end settlement record identified by no. It holds amounts
 * per fee category, amounts per payment method, and registration counts and totals. Most amounts
 * are BigDecimal, but totalAmount, actualPayment, fundPaySumamt and acctPay are Strings. Code that
 * adds them up must parse those four first.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 门诊日结记录
 */
@Data
@TableName("outpatient_day_settlement")
public class OutpatientDaySettlementEntity {
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 日结编号 */
    private String no;
    /** 挂号费 */
    private BigDecimal guaHao1;
    /** 检验费 */
    private BigDecimal jianYan1;
    /** 检查费 */
    private BigDecimal jianCha1;
    private BigDecimal xiYao;
    private BigDecimal zhongChengYao;
    private BigDecimal zhongCaoYao;
    private BigDecimal zhiLiao;
    private BigDecimal caiLiao;
    private BigDecimal other;
    private BigDecimal total;
    private BigDecimal yiliaoFee;
    private BigDecimal yaopinFee;
    /** 应收 */
    private String totalAmount;
    /** 实收 */
    private String actualPayment;
    /**
     * Payment-method amounts stay null until set, so summing them requires null checks.
     */
    private BigDecimal cash;
    private BigDecimal bankCard;
    private BigDecimal pending;
    private BigDecimal weAliOthe;
    private BigDecimal excludeHsAmount;
    private BigDecimal wechatTotal;
    private BigDecimal alipayTotal;
    private String fundPaySumamt;
    private String acctPay;
    private BigDecimal acctMulaidPay;
    /**
     * These counts are boxed Integers and stay null until set. Unboxing a null count in arithmetic
     * throws NullPointerException.
     */
    private Integer regCount;
    private Integer refundRegCount;
    private BigDecimal regTotal;
    private BigDecimal regRefundTotal;
    private Integer regOther;
    private BigDecimal regPayCost;
    private BigDecimal regPubCost;
    private BigDecimal regIndustrialInjuryCost;
}
