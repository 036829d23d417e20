/*
 * MyBatis-Plus mapper for studio-doctor links. It adds entity-based save, select, update and
 * delete statements, plus a query that returns patient info entities for a doctor's user id.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.model.OutEtubeStudioDoctorEntity;

import java.util.List;

public interface OutEtubeStudioDoctorMapper extends BaseMapper<OutEtubeStudioDoctorEntity> {

    void outEtubeStudioDoctorSave(OutEtubeStudioDoctorEntity entity);

    /**
     * Returns a list, so callers must handle zero or several matching links.
     */
    List<OutEtubeStudioDoctorEntity> outEtubeStudioDoctorSelect(OutEtubeStudioDoctorEntity entity);

    void outEtubeStudioDoctorUpdate(OutEtubeStudioDoctorEntity entity);

    void outEtubeStudioDoctorDelete(OutEtubeStudioDoctorEntity entity);

    /** 医生推送过的患者 */
    List<OutEtubePatientInfoEntity> queryPatientByDoc(String userId);
}
