/*
 * Request body for deciding on the OutPatientRecordTemp row named by outPatientRecordTempId, with
 * a status, a remark and a time.
 */
package com.eltavel.outpatient.api.model.datacenter;

import java.util.Date;

import lombok.Data;

/**
 * 审批入参
 */
@Data
public class ApprovalDTO {

    private Long outPatientRecordTempId;

    /** 审批状态 1通过 2驳回 3终止 */
    private String approvalStatus;

    /** 审批备注 */
    private String approvalRemake;

    private Date approvalTime;
}
