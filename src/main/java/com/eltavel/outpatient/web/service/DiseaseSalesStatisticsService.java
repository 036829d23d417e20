package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.DiseaseSalesStatisticsEntity;
import com.eltavel.outpatient.api.model.HsSalesStatisticsEntity;
import com.eltavel.outpatient.api.util.ResponseData;

import java.util.List;

/**
 * 医保结算统计
 */
public interface DiseaseSalesStatisticsService {

    /**
     * 按病种统计
     */
    ResponseData<List<DiseaseSalesStatisticsEntity>> querySalesStatisticsByTotal(DiseaseSalesStatisticsEntity entity);

    /**
     * 按医疗类别统计
     */
    ResponseData<List<DiseaseSalesStatisticsEntity>> querySalesStatisticsByDrugType(DiseaseSalesStatisticsEntity entity);

    /**
     * 汇总统计
     */
    ResponseData<HsSalesStatisticsEntity> querySalesStatistics2(DiseaseSalesStatisticsEntity entity);
}
