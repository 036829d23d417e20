/*
 * Groups the prescriptions of one outpatient visit, keyed by outpatient number rather than patient
 * id.
 */
package com.eltavel.outpatient.api.vo.prescription;

import java.util.List;

import lombok.Data;

/**
 * 门诊的处方
 */
@Data
public class QueryWesternMedicinePrescriptionsVo {

    private String outpatientNo;

    private String patientName;

    private List<WesternMedicinePrescriptionVo> prescriptionList;
}
