/*
 * One row of a prescription list that carries the audit status and embeds the prescription's drug
 * lines as OutPrescriptionDrug objects. A list view can therefore show the drugs from the row
 * itself.
 */
package com.eltavel.outpatient.api.vo.prescription;

import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 处方列表
 */
@Data
public class QueryPrescriptionsListVo {

    private String prescriptionNo;

    private String outpatientNo;

    private String patientName;

    private Integer prescriptionType;

    private String prescribingDoctorName;

    private String prescribingDepartmentName;

    private Date issueTime;

    private BigDecimal totalPrescriptionAmount;

    private Integer prescriptionAuditStatus;

    private List<OutPrescriptionDrug> drugList;
}
