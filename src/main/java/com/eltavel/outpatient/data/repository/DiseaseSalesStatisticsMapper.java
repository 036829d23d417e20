package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.DiseaseSalesStatisticsEntity;

import java.util.List;
import java.util.Map;

/**
 * 医保结算统计（数据来自 out_hs_settlement_info）
 */
public interface DiseaseSalesStatisticsMapper extends BaseMapper<DiseaseSalesStatisticsEntity> {

    /**
     * 按病种统计结算人次和医疗总费用
     */
    List<DiseaseSalesStatisticsEntity> querySalesStatisticsByTotal(DiseaseSalesStatisticsEntity entity);

    /**
     * 按医疗类别统计结算人次和医疗总费用
     */
    List<DiseaseSalesStatisticsEntity> querySalesStatisticsByDrugType(DiseaseSalesStatisticsEntity entity);

    /**
     * 结算人次
     */
    Integer queryJsrc(DiseaseSalesStatisticsEntity entity);

    /**
     * 结算人数
     */
    Integer queryJsrs(DiseaseSalesStatisticsEntity entity);

    /**
     * 医疗总费用
     */
    String queryYlzfy(DiseaseSalesStatisticsEntity entity);

    /**
     * 医保支付
     */
    String queryYbzf(DiseaseSalesStatisticsEntity entity);

    /**
     * 次均费用
     */
    String queryCjfy(DiseaseSalesStatisticsEntity entity);

    /**
     * 医疗类别费用 {med_type, medfee_sumamt}
     */
    List<Map<String, Object>> queryYllbzb(DiseaseSalesStatisticsEntity entity);

    /**
     * 参保地费用 {label, amount}
     */
    List<Map<String, Object>> queryYlfyzb(DiseaseSalesStatisticsEntity entity);

    /**
     * 患者费用排名 {name, value}
     */
    List<Map<String, Object>> queryZfpmhz(DiseaseSalesStatisticsEntity entity);

    /**
     * 病种费用排名 {name, value}
     */
    List<Map<String, Object>> queryZfpmbz(DiseaseSalesStatisticsEntity entity);

    /**
     * 药品费用排名 {name, value}
     */
    List<Map<String, Object>> queryZfpmyp(DiseaseSalesStatisticsEntity entity);
}
