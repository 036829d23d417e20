package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionListDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionPageDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.OperateInfusionDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.SaveInfusionOfFluidsDto;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfsuionVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionPageVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionPrintVo;

/**
 * 门诊输液单服务
 */
public interface OutInfusionOfFluidsService {

    /**
     * 输液单打印数据
     */
    GetInfusionPrintVo selectPrintData(GetInfusionListDto dto);

    /**
     * 输液单操作（配药、核对、开始、结束），返回操作名称
     */
    String operateInfusion(OperateInfusionDto dto);

    /**
     * 门诊输液单
     */
    GetInfsuionVo selectListByOutpatientNo(GetInfusionListDto dto);

    /**
     * 输液单分页
     */
    Page<GetInfusionPageVo> selectPageList(GetInfusionPageDto dto);

    /**
     * 生成或取消输液单
     */
    void operateInfusionOfFluids(SaveInfusionOfFluidsDto dto);
}
