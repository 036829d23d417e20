/*
 * One row of the dispensing list, pairing a prescription with the order number and payment status
 * of its charge.
 */
package com.eltavel.outpatient.api.vo.prescription;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 出药清单
 */
@Data
public class QueryOutMedicationListVo {

    private String prescriptionNo;

    private String outpatientNo;

    private String patientName;

    private Integer prescriptionType;

    private Date issueTime;

    private BigDecimal totalPrescriptionAmount;

    private String orderNo;

    private Integer paymentStatus;
}
