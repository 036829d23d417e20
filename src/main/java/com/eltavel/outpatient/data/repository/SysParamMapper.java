package com.eltavel.outpatient.data.repository;

import org.apache.ibatis.annotations.Param;

/**
 * 系统参数（表 sys_param，只读取参数值，无实体）
 */
public interface SysParamMapper {

    /**
     * 按参数名取参数值
     */
    String selectByNameReturnValue(@Param("name") String name, @Param("tenantId") Integer tenantId);
}
