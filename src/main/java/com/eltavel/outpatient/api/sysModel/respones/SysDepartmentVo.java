package com.eltavel.outpatient.api.sysModel.respones;

import lombok.Data;

/**
 * 科室信息
 */
@Data
public class SysDepartmentVo {

    /**
     * 科室id
     */
    private String id;

    /**
     * 科室名称
     */
    private String departmentName;
}
