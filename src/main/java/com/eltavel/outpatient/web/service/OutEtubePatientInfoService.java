/*
 * Declares save, query, update and delete for OutEtubePatientInfoEntity, where the entity also
 * serves as the query filter. It also declares per-patient lookups of prescribed drugs (paged
 * through PageHelper's PageInfo), diagnoses and treatments.
 */
package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.sysModel.request.SysDrugEntity;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface OutEtubePatientInfoService {

    // 新增
    void outEtubePatientInfoSave(OutEtubePatientInfoEntity outEtubePatientInfoEntity);

    // 查询
    List<OutEtubePatientInfoEntity> outEtubePatientInfoSelect(OutEtubePatientInfoEntity outEtubePatientInfoSelect);

    // 更新
    void outEtubePatientInfoUpdate(OutEtubePatientInfoEntity outEtubePatientInfoUpdate);

    // 删除
    void outEtubePatientInfoDelete(OutEtubePatientInfoEntity outEtubePatientInfoDelete);

    // 查询患者开具过的药品
    PageInfo<SysDrugEntity> queryDrugRecordByPatient(OutEtubePatientInfoEntity outEtubePatientInfoEntity);
    /**
     * Returns plain strings unpaged, unlike queryDrugRecordByPatient, which returns a PageInfo of
     * drug entities.
     */
    List<String> queryDiagnosisByPatient(OutEtubePatientInfoEntity outEtubePatientInfoEntity);
    /**
     * Uses the same filter entity and unpaged string-list shape as queryDiagnosisByPatient.
     */
    List<String> queryTreatmentByPatient(OutEtubePatientInfoEntity outEtubePatientInfoEntity);
}
