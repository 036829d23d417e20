/*
 * Passes patient-info save, select, update and delete calls straight through to
 * OutEtubePatientInfoMapper, and adds three per-patient lookups for drug records, diagnoses and
 * treatments. Only the drug-record lookup is paged; the diagnosis and treatment reads return the
 * mapper's full list.
 */
package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.sysModel.request.SysDrugEntity;
import com.eltavel.outpatient.data.repository.OutEtubePatientInfoMapper;
import com.eltavel.outpatient.web.service.OutEtubePatientInfoService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class OutEtubePatientInfoServiceImpl implements OutEtubePatientInfoService {

    @Resource
    private OutEtubePatientInfoMapper outEtubePatientInfoMapper;

    @Override
    public void outEtubePatientInfoSave(OutEtubePatientInfoEntity entity) {
        outEtubePatientInfoMapper.outEtubePatientInfoSave(entity);
    }

    @Override
    public List<OutEtubePatientInfoEntity> outEtubePatientInfoSelect(OutEtubePatientInfoEntity entity) {
        return outEtubePatientInfoMapper.outEtubePatientInfoSelect(entity);
    }

    @Override
    public void outEtubePatientInfoUpdate(OutEtubePatientInfoEntity entity) {
        outEtubePatientInfoMapper.outEtubePatientInfoUpdate(entity);
    }

    @Override
    public void outEtubePatientInfoDelete(OutEtubePatientInfoEntity entity) {
        outEtubePatientInfoMapper.outEtubePatientInfoDelete(entity);
    }

    @Override
    public PageInfo<SysDrugEntity> queryDrugRecordByPatient(OutEtubePatientInfoEntity entity) {
        // PageHelper applies this page number and size to the next mapper query on the current
        // thread, so this call must stay directly before the drug query; PageInfo then reads the
        // page totals from the list that query returns.
        PageHelper.startPage(entity.getCurrent(), entity.getSize());
        // The patient id is turned into text by string concatenation, so a null id reaches the
        // mapper as the string "null".
        List<SysDrugEntity> list = outEtubePatientInfoMapper.queryDrugRecordByPatient(entity.getPatientId()+"");
        return new PageInfo<>(list);
    }

    @Override
    public List<String> queryDiagnosisByPatient(OutEtubePatientInfoEntity entity) {
        return outEtubePatientInfoMapper.queryDiagnosisByPatient(entity.getPatientId()+"");
    }

    @Override
    public List<String> queryTreatmentByPatient(OutEtubePatientInfoEntity entity) {
        return outEtubePatientInfoMapper.queryTreatmentByPatient(entity.getPatientId()+"");
    }
}
