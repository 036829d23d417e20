package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.OutEtubeStudioPatientEntity;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.github.pagehelper.PageInfo;

/**
 * <p>
 * 工作室患者表
 * </p>
 *
 */
public interface OutEtubeStudioPatientService {

    // 查询所有工作室下的患者
    ResponseData<PageInfo<PatientEntity>> queryPatientByStudio(OutEtubeStudioPatientEntity outEtubeStudioPatientEntity);
}
