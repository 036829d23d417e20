/*
 * Request for auditing a decoction prescription. When validated with @Valid, a blank
 * prescriptionNo or a null status is rejected with the messages shown.
 */
package com.eltavel.outpatient.api.model.prescription;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 代煎处方审核
 */
@Data
public class OutTisaneUpdatePrescription {

    private Integer tenantId;

    @NotBlank(message = "处方编号不能为空")
    private String prescriptionNo;

    /** 审核状态：1通过 2驳回 */
    @NotNull(message = "审核状态不能为空")
    private Integer prescriptionAuditStatus;

    /**
     * Reviewer fields carry no constraints and may be null.
     */
    private Integer reviewerId;

    private String reviewerName;

    private String reviewerRemark;
}
