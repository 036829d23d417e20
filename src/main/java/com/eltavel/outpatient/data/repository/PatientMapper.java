package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.patient.PatientEntity;

import org.apache.ibatis.annotations.Param;

/**
 * 患者档案 Mapper
 */
public interface PatientMapper extends BaseMapper<PatientEntity> {

    /**
     * 按主键查询患者
     */
    PatientEntity queryById(@Param("id") Integer id);

    /**
     * 按证件号码和租户查询患者
     */
    PatientEntity queryPatientByCardNoAndTenantId(@Param("cardNo") String cardNo, @Param("tenantId") Integer tenantId);
}
