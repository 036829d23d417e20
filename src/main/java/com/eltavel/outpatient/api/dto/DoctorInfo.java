package com.eltavel.outpatient.api.dto;

import lombok.Data;

/**
 * 排班医生
 */
@Data
public class DoctorInfo {

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;
}
