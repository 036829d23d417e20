/*
 * Unmapped view of a decoction prescription sent to outside parties. It has header fields from
 * OutPrescription plus the linked order number and payment status, and embeds the drug lines in
 * drugList.
 */
package com.eltavel.outpatient.api.model.prescription;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 代煎（外部下发）处方
 */
@Data
public class OutTisanePrescription {

    private String prescriptionNo;

    private String outpatientNo;

    private String patientName;

    private String patientMobileNumber;

    private String prescribingDoctorName;

    private String prescribingDepartmentName;

    private Date issueTime;

    /** 剂数 */
    private Integer dosage;

    private Integer dailyDosage;

    private String usageName;

    private String medicationTime;

    private String additionalNotes;

    private BigDecimal totalPrescriptionAmount;

    /** 审核状态 */
    private Integer prescriptionAuditStatus;

    private String reviewerName;

    /** 推送状态 */
    private Integer examineStatus;

    private Integer printCount;

    private Date printTime;

    private String orderNo;

    private Integer paymentStatus;

    /**
     * Unlike OutPrescription's list, this is an ordinary field, so serializers include it; it
     * stays null until drugs are set.
     */
    private List<OutPrescriptionDrug> drugList;
}
