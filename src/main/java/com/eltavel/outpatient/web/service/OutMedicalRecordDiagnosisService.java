package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.medicalRecord.OutMedicalRecordDiagnosis;

import java.util.List;

/**
 * 门诊病历诊断服务
 */
public interface OutMedicalRecordDiagnosisService {

    /**
     * 门诊号下的诊断，按诊断排序号
     */
    List<OutMedicalRecordDiagnosis> queryMedicalRecordDiagnosisByOutpatientNo(Integer tenantId, String outpatientNo);
}
