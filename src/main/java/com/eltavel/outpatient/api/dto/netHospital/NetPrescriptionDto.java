package com.eltavel.outpatient.api.dto.netHospital;

import lombok.Data;

/**
 * 药师审核后更新处方参数
 */
@Data
public class NetPrescriptionDto {

    /**
     * 处方编号
     */
    private String prescriptionNo;

    /**
     * 审方状态：1通过 2驳回
     */
    private Integer prescriptionAuditStatus;

    /**
     * 药师签名
     */
    private String reviewerSignature;
}
