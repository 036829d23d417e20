package com.eltavel.outpatient.api.vo.schedule;

import lombok.Data;

/**
 * 门诊科室
 */
@Data
public class DeptVo {

    /**
     * 科室id
     */
    private Integer id;

    /**
     * 科室名称
     */
    private String departmentName;
}
