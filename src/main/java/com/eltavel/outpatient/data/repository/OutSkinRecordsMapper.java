package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.dto.medicalRecord.QuerySkinTestDto;
import com.eltavel.outpatient.api.model.prescription.OutSkinRecords;
import com.eltavel.outpatient.api.vo.prescription.QuerySkinTestListVo;

import java.util.List;

/**
 * 皮试记录
 */
public interface OutSkinRecordsMapper extends BaseMapper<OutSkinRecords> {

    /**
     * 需皮试的处方药品及其皮试结果
     */
    List<QuerySkinTestListVo> querySkinTestList(QuerySkinTestDto dto);
}
