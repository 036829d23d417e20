/*
 * One row of a doctor's issued-prescriptions list: prescription and outpatient numbers, patient,
 * type, prescriber, issue time, total amount and payment status.
 */
package com.eltavel.outpatient.api.vo.prescription;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 医生已开处方
 */
@Data
public class MyPrescriptionVo {

    private String prescriptionNo;

    private String outpatientNo;

    private String patientName;

    private Integer prescriptionType;

    private String prescribingDoctorName;

    private String prescribingDepartmentName;

    private Date issueTime;

    private BigDecimal totalPrescriptionAmount;

    private Integer paymentStatus;
}
