package com.eltavel.outpatient.api.sysModel.request;

import lombok.Data;

/**
 * 医生查询条件
 */
@Data
public class SysDoctorDto {

    /**
     * 医生id
     */
    private Integer id;
}
