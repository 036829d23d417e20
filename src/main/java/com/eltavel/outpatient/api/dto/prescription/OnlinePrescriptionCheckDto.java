/*
 * Review decision on an online prescription, with the reviewer's identity and remark.
 */
package com.eltavel.outpatient.api.dto.prescription;

import lombok.Data;

/**
 * 线上处方审核
 */
@Data
public class OnlinePrescriptionCheckDto {

    private String prescriptionNo;

    /** 审核状态：1通过 2驳回 */
    private Integer prescriptionAuditStatus;

    private Integer reviewerId;

    private String reviewerName;

    private String reviewerRemark;
}
