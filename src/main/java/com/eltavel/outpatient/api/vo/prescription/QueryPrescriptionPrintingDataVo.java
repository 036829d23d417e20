/*
 * Holds all the data needed to print a prescription: patient identity and contact, department,
 * doctor, diagnosis, issue time, type, dosage, usage, total and drug lines.
 */
package com.eltavel.outpatient.api.vo.prescription;

import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 处方打印数据
 */
@Data
public class QueryPrescriptionPrintingDataVo {

    private String prescriptionNo;

    private String outpatientNo;

    private String medicalRecordNo;

    private String patientName;

    private String patientSex;

    private Integer patientAge;

    private String patientMobileNumber;

    private String prescribingDepartmentName;

    private String prescribingDoctorName;

    private String diagName;

    private Date issueTime;

    private Integer prescriptionType;

    /**
     * This is a single Integer for the whole prescription, separate from the per-drug doses inside
     * drugList.
     */
    private Integer dosage;

    private String usageName;

    private BigDecimal totalPrescriptionAmount;

    /**
     * The number of times this prescription has been printed.
     */
    private Integer printCount;

    private List<OutPrescriptionDrug> drugList;
}
