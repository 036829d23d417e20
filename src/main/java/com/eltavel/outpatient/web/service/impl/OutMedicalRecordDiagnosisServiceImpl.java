/*
 * Reads the diagnoses recorded for one outpatient visit within a tenant through
 * OutMedicalRecordDiagnosisMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.model.medicalRecord.OutMedicalRecordDiagnosis;
import com.eltavel.outpatient.data.repository.OutMedicalRecordDiagnosisMapper;
import com.eltavel.outpatient.web.service.OutMedicalRecordDiagnosisService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 门诊病历诊断服务
 */
@Service
public class OutMedicalRecordDiagnosisServiceImpl implements OutMedicalRecordDiagnosisService {

    @Resource
    private OutMedicalRecordDiagnosisMapper outMedicalRecordDiagnosisMapper;

    @Override
    public List<OutMedicalRecordDiagnosis> queryMedicalRecordDiagnosisByOutpatientNo(Integer tenantId, String outpatientNo) {
        // The tenant id and the outpatient number must both match; rows are sorted ascending by
        // diagSrtNo, so the list follows the stored diagnosis sequence.
        return outMedicalRecordDiagnosisMapper.selectList(Wrappers.<OutMedicalRecordDiagnosis>lambdaQuery()
                .eq(OutMedicalRecordDiagnosis::getTenantId, tenantId)
                .eq(OutMedicalRecordDiagnosis::getOutpatientNo, outpatientNo)
                .orderByAsc(OutMedicalRecordDiagnosis::getDiagSrtNo));
    }
}
