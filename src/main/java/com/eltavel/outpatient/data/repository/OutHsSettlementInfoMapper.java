package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.hsSettlement.HsSettlementInfoEntity;
import com.eltavel.outpatient.api.vo.hsSettlement.DictValueVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 医保结算信息 Mapper
 */
public interface OutHsSettlementInfoMapper extends BaseMapper<HsSettlementInfoEntity> {

    /**
     * 根据结算id查询结算信息
     */
    HsSettlementInfoEntity queryHsSettlmentInfo(@Param("setlId") String setlId);

    /**
     * 按字典类型查询字典值
     */
    List<DictValueVo> selectDictListByTypes(@Param("types") List<String> types, @Param("tenantId") Integer tenantId);
}
