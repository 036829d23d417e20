package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionListDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionPageDto;
import com.eltavel.outpatient.api.model.infusionOfFluids.OutInfusionOfFluidsEntity;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetHospitalInfoVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionPageVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 门诊输液单
 */
public interface OutInfusionOfFluidsMapper extends BaseMapper<OutInfusionOfFluidsEntity> {

    /**
     * 租户对应的机构信息
     */
    GetHospitalInfoVo selectHosptialById(Integer tenantId);

    /**
     * 门诊号下的输液单，按处方号、组号、执行次数排序
     */
    List<OutInfusionOfFluidsEntity> selectListByOutpatientNo(GetInfusionListDto dto);

    /**
     * 输液单分页（每个门诊处方一行）
     */
    List<GetInfusionPageVo> selectPageList(@Param("page") Page<GetInfusionPageVo> page, @Param("dto") GetInfusionPageDto dto);

    /**
     * 批量新增
     */
    int insertList(@Param("list") List<OutInfusionOfFluidsEntity> list);
}
