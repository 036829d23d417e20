/*
 * Stores and reads patient narrative rows through GytPatientNarrativeMapper, the one shared
 * dependency. Adding a row sets its id to null and its creation time on the server before
 * inserting. The two patient reads order rows newest first by createTime, breaking ties by the
 * higher id. They copy each row into a GytPatientNarrativeVo and attach a diagnosis from a
 * separate mapper query. The session lookup returns the raw entity and throws when nothing
 * matches, while the single patient read returns null.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.api.model.netHospital.GytPatientNarrativeEntity;
import com.eltavel.outpatient.api.util.BeanUtil;
import com.eltavel.outpatient.api.vo.netHospital.GytPatientNarrativeVo;
import com.eltavel.outpatient.data.repository.GytPatientNarrativeMapper;
import com.eltavel.outpatient.web.service.GytgytPatientNarrativeService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class GytgytPatientNarrativeServiceImpl implements GytgytPatientNarrativeService {

    private static final Logger log = LoggerFactory.getLogger(GytgytPatientNarrativeServiceImpl.class);

    @Resource
    private GytPatientNarrativeMapper gytPatientNarrativeMapper;

    @Override
    public void patientAddNarrative(GytPatientNarrativeEntity entity) {
        // The patient id is the only field checked; a missing one fails with BusinessException
        // before anything is written, and a null session id is accepted.
        if (entity.getPatientId() == null) {
            throw new BusinessException("患者id不能为空!");
        }
        // Clearing the id makes every call a fresh insert with a database-assigned key, even if
        // the caller sent an existing id; any caller-supplied createTime is overwritten as well.
        entity.setId(null);
        entity.setCreateTime(new Date());
        gytPatientNarrativeMapper.insert(entity);
        log.info("新增患者主述,患者id:{},会话id:{}", entity.getPatientId(), entity.getSessionId());
    }

    @Override
    public GytPatientNarrativeVo queryNarrative(Integer patientId) {
        // The raw LIMIT 1 is appended to the SQL so selectOne sees at most one row; with two rows
        // sharing the same createTime, the one with the larger id wins.
        GytPatientNarrativeEntity latest = gytPatientNarrativeMapper.selectOne(Wrappers.<GytPatientNarrativeEntity>lambdaQuery()
                .eq(GytPatientNarrativeEntity::getPatientId, patientId)
                .orderByDesc(GytPatientNarrativeEntity::getCreateTime)
                .orderByDesc(GytPatientNarrativeEntity::getId)
                .last("LIMIT 1"));
        // With no narrative, the method returns null without running the diagnosis query.
        if (latest == null) {
            return null;
        }
        GytPatientNarrativeVo vo = BeanUtil.copy(latest, GytPatientNarrativeVo.class);
        // The diagnosis is looked up by patient id through queryLastDiagnosis, not by this row's
        // outpatient number as the list method does.
        vo.setDiagnosis(gytPatientNarrativeMapper.queryLastDiagnosis(patientId));
        return vo;
    }

    @Override
    public List<GytPatientNarrativeVo> queryNarrativeList(Integer patientId) {
        // All narratives for the patient come back in the same newest-first order; no rows yields
        // an empty list.
        List<GytPatientNarrativeEntity> list = gytPatientNarrativeMapper.selectList(Wrappers.<GytPatientNarrativeEntity>lambdaQuery()
                .eq(GytPatientNarrativeEntity::getPatientId, patientId)
                .orderByDesc(GytPatientNarrativeEntity::getCreateTime)
                .orderByDesc(GytPatientNarrativeEntity::getId));
        return list.stream().map(item -> {
            GytPatientNarrativeVo vo = BeanUtil.copy(item, GytPatientNarrativeVo.class);
            // Each row triggers its own diagnosis query keyed by its outpatient number, so five
            // narratives cost one list query plus five diagnosis queries.
            vo.setDiagnosis(gytPatientNarrativeMapper.queryDiagnosisByOutpatientNo(item.getOutpatientNo()));
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public GytPatientNarrativeEntity queryNarrativeBySessionId(Integer sessionId) {
        // When several rows share the session id, the highest id is taken.
        GytPatientNarrativeEntity entity = gytPatientNarrativeMapper.selectOne(Wrappers.<GytPatientNarrativeEntity>lambdaQuery()
                .eq(GytPatientNarrativeEntity::getSessionId, sessionId)
                .orderByDesc(GytPatientNarrativeEntity::getId)
                .last("LIMIT 1"));
        // Unlike queryNarrative, a miss here is an error rather than a null result.
        if (entity == null) {
            throw new BusinessException("未找到该会话的患者主述!");
        }
        return entity;
    }
}
