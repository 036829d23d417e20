/*
 * A past prescription with its diagnosis, prescriber, issue time and total, plus its drug lines.
 */
package com.eltavel.outpatient.api.vo.prescription;

import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 历史处方
 */
@Data
public class PrescriptionHistoryVo {

    private String prescriptionNo;

    private String outpatientNo;

    private Integer prescriptionType;

    private String diagName;

    private String prescribingDoctorName;

    private String prescribingDepartmentName;

    private Date issueTime;

    private BigDecimal totalPrescriptionAmount;

    /**
     * Drug lines use the OutPrescriptionDrug model type directly, not a separate view object.
     */
    private List<OutPrescriptionDrug> drugList;
}
