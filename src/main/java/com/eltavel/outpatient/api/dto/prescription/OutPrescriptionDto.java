/*
 * Shared parameters for prescription queries and operations. They include single or batch
 * prescription numbers, filters, print status, caller IP, trace code, dispensed or returned drug
 * lines, and paging.
 */
package com.eltavel.outpatient.api.dto.prescription;

import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import java.util.List;

import lombok.Data;

/**
 * 处方查询/操作参数
 */
@Data
public class OutPrescriptionDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    private String prescriptionNo;

    /**
     * The batch list sits alongside the single prescriptionNo, and both may be set at once.
     */
    private List<String> prescriptionNos;

    private String mainId;

    private String outpatientNo;

    private String patientName;

    private Integer prescriptionType;

    /** 面单打印状态：0未打印 1已打印 */
    private String printStatus;

    /** 请求IP */
    private String ip;

    /** 药品追溯码 */
    private String drugTracCodg;

    /** 发药/退药明细 */
    private List<OutPrescriptionDrug> drugList;

    /**
     * When the caller sets nothing, paging defaults to page 1 with 10 rows.
     */
    private Integer current = 1;

    private Integer size = 10;
}
