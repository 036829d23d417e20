package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.medicalRecord.OutMedicalRecordDiagnosis;

/**
 * 门诊病历诊断
 */
public interface OutMedicalRecordDiagnosisMapper extends BaseMapper<OutMedicalRecordDiagnosis> {
}
