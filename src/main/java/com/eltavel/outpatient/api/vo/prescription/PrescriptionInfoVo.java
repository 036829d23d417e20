/*
 * Holds one prescription's header data: patient and prescriber details, diagnosis, issue time,
 * total amount and audit status, with its drug lines attached; Lombok's @Data generates the
 * accessors.
 */
package com.eltavel.outpatient.api.vo.prescription;

import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 处方详情
 */
@Data
public class PrescriptionInfoVo {

    private String prescriptionNo;

    private String outpatientNo;

    private String patientName;

    private String patientIdentificationNumber;

    private String patientMobileNumber;

    private Integer prescriptionType;

    private Integer prescriptionClassifyType;

    private String prescribingDoctorName;

    private String prescribingDepartmentName;

    private String diagName;

    private Date issueTime;

    private BigDecimal totalPrescriptionAmount;

    private Integer prescriptionAuditStatus;

    /**
     * Drug lines reuse the OutPrescriptionDrug model type instead of a separate view object.
     */
    private List<OutPrescriptionDrug> drugList;
}
