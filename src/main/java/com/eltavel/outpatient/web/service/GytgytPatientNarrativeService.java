package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.netHospital.GytPatientNarrativeEntity;
import com.eltavel.outpatient.api.vo.netHospital.GytPatientNarrativeVo;

import java.util.List;

/**
 * 赣医通患者主述
 */
public interface GytgytPatientNarrativeService {

    /**
     * 新增患者主述
     * @param entity 主述
     */
    void patientAddNarrative(GytPatientNarrativeEntity entity);

    /**
     * 查询患者最近一次主述和上次诊断
     * @param patientId 患者id
     * @return 主述，没有时为null
     */
    GytPatientNarrativeVo queryNarrative(Integer patientId);

    /**
     * 查询患者历史主述列表
     * @param patientId 患者id
     * @return 主述列表（新的在前）
     */
    List<GytPatientNarrativeVo> queryNarrativeList(Integer patientId);

    /**
     * 通过会话id查询患者主述
     * @param sessionId 会话id
     * @return 主述
     */
    GytPatientNarrativeEntity queryNarrativeBySessionId(Integer sessionId);
}
