package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.OutRevenueSummaryEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 营收汇总 Mapper
 */
public interface OutRevenueSummaryMapper extends BaseMapper<OutRevenueSummaryEntity> {

    /**
     * 批量新增
     */
    int insertList(@Param("list") List<OutRevenueSummaryEntity> list);

    /**
     * 业务名称
     */
    List<String> selectBusinessNameGroup(@Param("tenantId") Integer tenantId);

    /**
     * 日期范围内的营收汇总，按日期、业务类型排序
     */
    List<OutRevenueSummaryEntity> selectListByDate(@Param("startDate") String startDate, @Param("endDate") String endDate,
                                                   @Param("tenantId") Integer tenantId);
}
