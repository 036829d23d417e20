/*
 * MyBatis-Plus mapper for OutEtubePatientInfoEntity. On top of BaseMapper it adds custom save,
 * select, update and delete statements that take the entity as their parameter object. It also
 * adds three lookups that take a patient id as a string and return that patient's prescribed
 * drugs, diagnosis names and treatment plans.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.sysModel.request.SysDrugEntity;

import java.util.List;

public interface OutEtubePatientInfoMapper extends BaseMapper<OutEtubePatientInfoEntity> {

    void outEtubePatientInfoSave(OutEtubePatientInfoEntity entity);

    /**
     * Returns a list of entities rather than a single record, so callers must handle zero or
     * several matches.
     */
    List<OutEtubePatientInfoEntity> outEtubePatientInfoSelect(OutEtubePatientInfoEntity entity);

    void outEtubePatientInfoUpdate(OutEtubePatientInfoEntity entity);

    void outEtubePatientInfoDelete(OutEtubePatientInfoEntity entity);

    /** 患者开具过的药品 */
    List<SysDrugEntity> queryDrugRecordByPatient(String patientId);

    /** 患者确诊疾病名称 */
    List<String> queryDiagnosisByPatient(String patientId);

    /** 患者治疗方案 */
    List<String> queryTreatmentByPatient(String patientId);
}
