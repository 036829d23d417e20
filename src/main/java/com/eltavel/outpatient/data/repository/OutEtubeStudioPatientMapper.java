/*
 * MyBatis-Plus mapper for studio-patient links, with one custom query that returns full
 * PatientEntity records for a studio code.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.OutEtubeStudioPatientEntity;
import com.eltavel.outpatient.api.model.patient.PatientEntity;

import java.util.List;

public interface OutEtubeStudioPatientMapper extends BaseMapper<OutEtubeStudioPatientEntity> {

    /** 工作室下的患者 */
    List<PatientEntity> queryPatientListByStudio(String studioCode);
}
