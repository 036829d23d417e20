/*
 * Lombok DTO for one row of the paged infusion list: visit, prescription, patient, department and
 * doctor.
 */
package com.eltavel.outpatient.api.vo.inFusionOfFluids;

import java.util.Date;

import lombok.Data;

/**
 * 输液单分页
 */
@Data
public class GetInfusionPageVo {

    private String outpatientNo;

    private String prescriptionNo;

    private String patientName;

    private String genderName;

    private Integer patientAge;

    private String visitDeptName;

    private String visitDoctorName;

    private Date createTime;
}
