/*
 * Declares studio management: save, query, update and delete of OutEtubeStudioInfoEntity, plus
 * paged lookups of studios in the same people group, related studios, and a studio's patients and
 * doctors. Each paged lookup takes the studio entity as its criteria and returns a PageInfo inside
 * ResponseData.
 */
package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.model.OutEtubeStudioInfoEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.SysDoctorEntity;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * Save and update return void, while delete returns ResponseData, so only delete hands a status
 * back to its caller.
 */
public interface OutEtubeStudioInfoService {

    // 新增
    void outEtubeStudioInfoSave(OutEtubeStudioInfoEntity outEtubeStudioInfo);

    // 查询
    List<OutEtubeStudioInfoEntity> outEtubeStudioInfoSelect(OutEtubeStudioInfoEntity outEtubeStudioInfoEntity);

    // 更新
    void outEtubeStudioInfoUpdate(OutEtubeStudioInfoEntity outEtubeStudioInfoEntity);

    // 删除
    ResponseData outEtubeStudioInfoDelete(OutEtubeStudioInfoEntity outEtubeStudioInfoEntity);

    // 查询相同群体下的工作室
    ResponseData<PageInfo<OutEtubeStudioInfoEntity>> queryPeopleGroupStudio(OutEtubeStudioInfoEntity outEtubeStudioInfoEntity);

    // 查询相关工作室
    ResponseData<PageInfo<OutEtubeStudioInfoEntity>> queryRelatedStudio(OutEtubeStudioInfoEntity outEtubeStudioInfoEntity);

    // 查询工作室所属患者
    ResponseData<PageInfo<OutEtubePatientInfoEntity>> queryPatientByStudio(OutEtubeStudioInfoEntity outEtubeStudioInfoEntity);

    // 查询工作室所属医生
    ResponseData<PageInfo<SysDoctorEntity>> queryDoctorByStudio(OutEtubeStudioInfoEntity outEtubeStudioInfoEntity);
}
