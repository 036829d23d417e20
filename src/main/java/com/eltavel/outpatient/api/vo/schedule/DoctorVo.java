package com.eltavel.outpatient.api.vo.schedule;

import lombok.Data;

/**
 * 科室医生
 */
@Data
public class DoctorVo {

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 职称类型
     */
    private String doctorPosition;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 职称
     */
    private String doctorTitle;
}
