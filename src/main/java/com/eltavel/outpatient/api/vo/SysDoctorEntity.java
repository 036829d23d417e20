package com.eltavel.outpatient.api.vo;

import lombok.Data;

/**
 * 工作室医生
 */
@Data
public class SysDoctorEntity {

    /**
     * 医生id
     */
    private Integer id;

    /**
     * 医生姓名
     */
    private String userName;

    /**
     * 科室名称
     */
    private String departmentName;
}
