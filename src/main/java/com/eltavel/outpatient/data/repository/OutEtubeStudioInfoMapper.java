/*
 * MyBatis-Plus mapper for studios. It adds entity-based select and delete statements and lookups
 * that relate studios to patients, doctors and people groups. Most queries take a studio entity as
 * the parameter object, while queryByStudioCode takes the studio code string directly.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.model.OutEtubeStudioInfoEntity;
import com.eltavel.outpatient.api.vo.SysDoctorEntity;

import java.util.List;

public interface OutEtubeStudioInfoMapper extends BaseMapper<OutEtubeStudioInfoEntity> {

    List<OutEtubeStudioInfoEntity> outEtubeStudioInfoSelect(OutEtubeStudioInfoEntity entity);

    void outEtubeStudioInfoDelete(OutEtubeStudioInfoEntity entity);

    /** 工作室已推送的患者 */
    List<OutEtubePatientInfoEntity> queryByStudioCode(String studioCode);

    /** 同一人群下的工作室 */
    List<OutEtubeStudioInfoEntity> queryPeopleGroupStudio(OutEtubeStudioInfoEntity entity);

    /** 医生所在的工作室 */
    List<OutEtubeStudioInfoEntity> queryStudioByDoc(OutEtubeStudioInfoEntity entity);

    /** 患者所在的工作室 */
    List<OutEtubeStudioInfoEntity> queryStudioByPatient(OutEtubeStudioInfoEntity entity);

    /**
     * Returns the patients of the studio described by the entity.
     */
    List<OutEtubePatientInfoEntity> queryPatientByStudio(OutEtubeStudioInfoEntity entity);

    /**
     * Returns the doctors of the studio described by the entity, as SysDoctorEntity records.
     */
    List<SysDoctorEntity> queryDoctorByStudio(OutEtubeStudioInfoEntity entity);
}
