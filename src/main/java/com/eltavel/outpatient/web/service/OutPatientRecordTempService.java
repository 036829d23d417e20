package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.datacenter.ApprovalDTO;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempDTO;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.github.pagehelper.PageInfo;

/**
 * 患者药品申请材料审批
 */
public interface OutPatientRecordTempService {

    /**
     * 分页查询申请材料（姓名、电话、证件号脱敏）
     */
    ResponseData<PageInfo<OutPatientRecordTempEntity>> pageList(OutPatientRecordTempDTO outPatientRecordTempDTO);

    /**
     * 审批并通知数据中台
     */
    ResponseData approval(ApprovalDTO approvalDTO);

    /**
     * 新增待审批的申请材料
     */
    ResponseData add(OutPatientRecordTempEntity entity);
}
