/*
 * A prescription awaiting payment in the smart-care channel. It carries the order number and
 * payment status alongside the prescriber, total and drug lines.
 */
package com.eltavel.outpatient.api.vo.prescription;

import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 智慧就医待缴费处方
 */
@Data
public class WisPrescriptionHistoryVo {

    private String prescriptionNo;

    private String outpatientNo;

    /**
     * The order number that payment for this prescription is made against.
     */
    private String orderNo;

    private Integer prescriptionType;

    private String prescribingDoctorName;

    private String prescribingDepartmentName;

    private Date issueTime;

    private BigDecimal totalPrescriptionAmount;

    private Integer paymentStatus;

    private List<OutPrescriptionDrug> drugList;
}
