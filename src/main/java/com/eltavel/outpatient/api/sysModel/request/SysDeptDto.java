package com.eltavel.outpatient.api.sysModel.request;

import lombok.Data;

/**
 * 科室查询条件
 */
@Data
public class SysDeptDto {

    /**
     * 科室id
     */
    private Integer id;
}
