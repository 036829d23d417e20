/*
 * Reads the approval records linked to one outpatient record temp id through
 * OutApprovalRecordMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.model.datacenter.OutApprovalRecordEntity;
import com.eltavel.outpatient.data.repository.OutApprovalRecordMapper;
import com.eltavel.outpatient.web.service.OutApprovalRecordService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class OutApprovalRecordServiceImpl implements OutApprovalRecordService {

    @Resource
    private OutApprovalRecordMapper outApprovalRecordMapper;

    @Override
    public List<OutApprovalRecordEntity> selectApprovalList(Long outPatientRecordTempId) {
        // Matching rows come back newest first, ordered by descending id; no match gives an empty
        // list.
        return outApprovalRecordMapper.selectList(Wrappers.<OutApprovalRecordEntity>lambdaQuery()
                .eq(OutApprovalRecordEntity::getOutPatientRecordTempId, outPatientRecordTempId)
                .orderByDesc(OutApprovalRecordEntity::getId));
    }
}
