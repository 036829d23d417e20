package com.eltavel.outpatient.api.dto;

import lombok.Data;

/**
 * 科室列表查询条件
 */
@Data
public class SysDepartmentDto {

    /**
     * 科室类型
     */
    private String departmentType;

    /**
     * 租户id
     */
    private Integer tenantId;
}
