/*
 * Lombok DTO that gathers one day-end settlement: a number plus totals, self-pay, insurance, fee
 * and registration-count sections, each a separate object.
 */
package com.eltavel.outpatient.api.vo.order;

import com.eltavel.outpatient.api.vo.hsSettlement.TotalHsSettlmentRes;
import lombok.Data;

/**
 * 门诊日结结果
 */
@Data
public class OutpatientDaySettlementVo {
    /** 日结编号 */
    private String no;
    private TotalSettlementRes totalSettlementRes;
    private SelfSettlementRes selfSettlementRes;
    private TotalHsSettlmentRes totalHsSettlmentRes;
    private FeeDetail feeDetail;
    private RegCountRes regCountRes;
}
