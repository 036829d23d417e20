package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.infusionOfFluids.OutInfusionOfFluidsRecordEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 输液单操作记录
 */
public interface OutInfusionOfFluidsRecordMapper extends BaseMapper<OutInfusionOfFluidsRecordEntity> {

    /**
     * 批量新增
     */
    int insertList(@Param("list") List<OutInfusionOfFluidsRecordEntity> list);
}
