/*
 * One row of the skin-test list. It identifies a single prescribed drug by prescriptionDrugId,
 * with its prescription, patient and drug details, and the recorded result, time and operator.
 */
package com.eltavel.outpatient.api.vo.prescription;

import java.util.Date;

import lombok.Data;

/**
 * 皮试列表
 */
@Data
public class QuerySkinTestListVo {

    private Integer prescriptionDrugId;

    private String prescriptionNo;

    private String outpatientNo;

    private String patientName;

    private String drugNo;

    private String drugName;

    private String specification;

    private Date issueTime;

    private String skinTestResult;

    private Date skinTestTime;

    private String skinTestOperatorName;
}
