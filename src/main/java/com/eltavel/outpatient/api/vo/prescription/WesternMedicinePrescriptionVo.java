/*
 * A prescription together with its drug lines, used as the element type by both the patient and
 * visit groupings. It carries the prescription status as well as the order number and payment
 * status of its charge.
 */
package com.eltavel.outpatient.api.vo.prescription;

import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 处方及药品
 */
@Data
public class WesternMedicinePrescriptionVo {

    private String prescriptionNo;

    private String outpatientNo;

    private Integer prescriptionType;

    private Integer prescriptionStatus;

    private String patientName;

    private String prescribingDoctorName;

    private String prescribingDepartmentName;

    private String diagName;

    private Date issueTime;

    private Integer dosage;

    private String usageName;

    private BigDecimal totalPrescriptionAmount;

    /**
     * The order number and payment status link this prescription to billing.
     */
    private String orderNo;

    private Integer paymentStatus;

    private List<OutPrescriptionDrug> drugList;
}
