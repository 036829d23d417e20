package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.datacenter.OutApprovalRecordEntity;

import java.util.List;

/**
 * 审批记录
 */
public interface OutApprovalRecordService {

    /**
     * 申请材料的审批记录，最新的在前
     */
    List<OutApprovalRecordEntity> selectApprovalList(Long outPatientRecordTempId);
}
