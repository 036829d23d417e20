package com.eltavel.outpatient.api.sysModel.respones;

import lombok.Data;

/**
 * 医生信息
 */
@Data
public class SysDoctorIdVo {

    /**
     * 医生姓名
     */
    private String userName;

    /**
     * 出诊科室位置
     */
    private String visitDeptPosition;

    /**
     * 医保贯标码
     */
    private String hsCode;

    /**
     * 科室id
     */
    private String departmentId;

    /**
     * 科室名称
     */
    private String departmentName;
}
