package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.netHospital.GytPatientNarrativeEntity;

/**
 * 赣医通患者主述
 */
public interface GytPatientNarrativeMapper extends BaseMapper<GytPatientNarrativeEntity> {

    /**
     * 患者最近一次有诊断的就诊的诊断名称（逗号分隔）
     */
    String queryLastDiagnosis(Integer patientId);

    /**
     * 一次就诊的诊断名称（逗号分隔）
     */
    String queryDiagnosisByOutpatientNo(String outpatientNo);
}
