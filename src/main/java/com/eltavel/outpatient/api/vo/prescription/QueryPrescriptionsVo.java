/*
 * Groups one patient's prescriptions, each a WesternMedicinePrescriptionVo, under the patient id
 * and name.
 */
package com.eltavel.outpatient.api.vo.prescription;

import java.util.List;

import lombok.Data;

/**
 * 患者处方
 */
@Data
public class QueryPrescriptionsVo {

    private Integer patientId;

    private String patientName;

    private List<WesternMedicinePrescriptionVo> prescriptionList;
}
