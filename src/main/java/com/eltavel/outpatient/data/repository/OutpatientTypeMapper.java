package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.outpatienType.OutpatientTypeEntity;

import org.apache.ibatis.annotations.Param;

/**
 * 门诊类型 Mapper
 */
public interface OutpatientTypeMapper extends BaseMapper<OutpatientTypeEntity> {

    /**
     * 按门诊类型编码和租户查询门诊类型（含挂号费）
     */
    OutpatientTypeEntity queryOutpatientTypeByType(@Param("outpatientType") String outpatientType, @Param("tenantId") Integer tenantId);
}
