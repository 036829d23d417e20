package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.dto.hsSettlement.ReconciliationTotalDto;
import com.eltavel.outpatient.api.dto.order.OutpatientDaySettlementDto;
import com.eltavel.outpatient.api.dto.order.PaymentRecordsDto;
import com.eltavel.outpatient.api.model.order.OutOrderPayment;
import com.eltavel.outpatient.api.sysModel.respones.SysUserVo;
import com.eltavel.outpatient.api.vo.hsSettlement.TotalHsSettlmentRes;
import com.eltavel.outpatient.api.vo.netHospital.KeyValueStringVo;
import com.eltavel.outpatient.api.vo.netHospital.NdzsrVo;
import com.eltavel.outpatient.api.vo.order.FeeDetailRes;
import com.eltavel.outpatient.api.vo.order.PaymethodDetailRes;
import com.eltavel.outpatient.api.vo.order.QueryFeeOrderDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecords;
import com.eltavel.outpatient.api.vo.order.RegCountRes;
import com.eltavel.outpatient.api.vo.order.TotalSettlementRes;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 门诊支付单 Mapper
 */
public interface OutOrderPaymentMapper extends BaseMapper<OutOrderPayment> {

    /**
     * 收入（month 不为空时只统计当月）
     */
    String querySr(@Param("tenantId") String tenantId, @Param("month") String month);

    /**
     * 就诊人次
     */
    String queryJzrc(@Param("tenantId") String tenantId);

    /**
     * 开方数量（month 不为空时只统计当月）
     */
    String queryKfsl(@Param("tenantId") String tenantId, @Param("month") String month);

    /**
     * 每年收入
     */
    List<NdzsrVo> queryndzsrList(@Param("tenantId") String tenantId);

    /**
     * 各类门诊的就诊人次
     */
    List<KeyValueStringVo> queryJzrcList();

    /**
     * 就诊患者的诊断与年龄（names 为逗号分隔的病种，空为全部）
     */
    List<KeyValueStringVo> queryInfo(@Param("names") String names);

    /**
     * 支付记录
     */
    List<QueryPaymentRecords> paymentRecords(PaymentRecordsDto dto);

    /**
     * 支付单的订单
     */
    List<QueryFeeOrderDetailsVo> queryPaymentRecordDetailsItem(PaymentRecordsDto dto);

    /**
     * 按科室/医生统计收入
     */
    List<Map<String, Object>> paymentRecordsByDept(PaymentRecordsDto dto);

    /**
     * 日结：应收总额
     */
    TotalSettlementRes queryTotalSettlementPrice(OutpatientDaySettlementDto dto);

    /**
     * 日结：按支付方式统计已支付
     */
    List<PaymethodDetailRes> queryPayMethodStatistics(OutpatientDaySettlementDto dto);

    /**
     * 日结：按支付方式统计退费
     */
    List<PaymethodDetailRes> queryPayMethodStatisticsRefund(OutpatientDaySettlementDto dto);

    /**
     * 日结：医保结算汇总
     */
    TotalHsSettlmentRes queryHsSettlmentTotal(ReconciliationTotalDto dto);

    /**
     * 日结：医保退费结算汇总
     */
    TotalHsSettlmentRes queryHsSettlmentRefundTotal(ReconciliationTotalDto dto);

    /**
     * 日结：挂号统计
     */
    RegCountRes queryRegOrderInfo(OutpatientDaySettlementDto dto);

    /**
     * 日结：退号统计
     */
    RegCountRes queryRefundRegOrderInfo(OutpatientDaySettlementDto dto);

    /**
     * 日结：已支付订单按类型汇总
     */
    List<FeeDetailRes> queryPaymentRecordDetailsItemByDate(OutpatientDaySettlementDto dto);

    /**
     * 日结：退费订单按类型汇总
     */
    List<FeeDetailRes> queryPaymentRefundRecordDetailsItemByDate(OutpatientDaySettlementDto dto);

    /**
     * 收费员
     */
    List<SysUserVo> getTollCollector(@Param("tenantId") Integer tenantId);
}
