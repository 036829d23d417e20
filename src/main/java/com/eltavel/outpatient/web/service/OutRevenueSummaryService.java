package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.outRevenueSummary.GetRevenueSummaryDto;
import com.eltavel.outpatient.api.dto.outRevenueSummary.UpdateRevenueSummaryDto;

import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * 营收汇总 服务接口
 */
public interface OutRevenueSummaryService {

    /**
     * 定时生成前一天的营收汇总
     */
    void timingGenerateRevenueSummary();

    /**
     * 修改某一天的营收汇总
     */
    void updateRevenueSummary(LinkedHashMap<String, Object> map, UpdateRevenueSummaryDto dto);

    /**
     * 导出营收汇总
     */
    void exportRevenueSummary(HttpServletResponse response, GetRevenueSummaryDto dto);

    /**
     * 查询业务名称
     */
    List<String> selectBusinessNameGroup(Integer tenantId);

    /**
     * 查询本年度营收汇总
     */
    LinkedHashMap<String, Object> selectRevenueSummaryListAllYear(Integer tenantId);

    /**
     * 查询营收汇总列表
     */
    List<LinkedHashMap<String, Object>> selectRevenueSummaryList(GetRevenueSummaryDto dto);

    /**
     * 生成日期范围内的营收汇总
     */
    void getRevenueSummary(GetRevenueSummaryDto dto);
}
