/*
 * Returns one page of patients under a studio code. The page number and size are set through
 * PageHelper just before the mapper query, and the resulting list is wrapped in PageInfo inside a
 * success ResponseData.
 */
package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.api.model.OutEtubeStudioPatientEntity;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.data.repository.OutEtubeStudioPatientMapper;
import com.eltavel.outpatient.web.service.OutEtubeStudioPatientService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OutEtubeStudioPatientServiceImpl implements OutEtubeStudioPatientService {

    @Autowired
    private OutEtubeStudioPatientMapper studioPatientMapper;

    @Override
    public ResponseData<PageInfo<PatientEntity>> queryPatientByStudio(OutEtubeStudioPatientEntity entity) {
        PageHelper.startPage(entity.getCurrent(), entity.getSize());
        // Apart from the paging values, only the studio code from the entity filters this query.
        List<PatientEntity> list = studioPatientMapper.queryPatientListByStudio(entity.getStudioCode());
        PageInfo<PatientEntity> page = new PageInfo<>(list);
        return ResponseData.success(page);
    }
}
