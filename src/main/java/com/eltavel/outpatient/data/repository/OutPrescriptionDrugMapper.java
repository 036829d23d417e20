package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 处方药品
 */
public interface OutPrescriptionDrugMapper extends BaseMapper<OutPrescriptionDrug> {

    /**
     * 逻辑删除处方下的药品
     */
    Integer updateByIdsToDelete(@Param("ids") List<Integer> ids, @Param("prescriptionNo") String prescriptionNo, @Param("operatorId") Integer operatorId);

    /**
     * 批量新增
     */
    Integer batchInsert(@Param("list") List<OutPrescriptionDrug> list);

    /**
     * 门诊号下有效处方的有效药品（带门诊号）
     */
    List<OutPrescriptionDrug> selectListByOutpatientNos(@Param("outpatientNos") List<String> outpatientNos);
}
