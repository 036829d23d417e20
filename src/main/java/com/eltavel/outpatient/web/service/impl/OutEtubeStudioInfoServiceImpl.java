/*
 * Creates, edits and removes studios, and runs the paged lookups that link studios with doctors,
 * patients and patient groups. Saving is a two-step write: the insert yields an id, and the studio
 * code derived from that id is then written back to the same row. Delete first looks for patients
 * under the studio code. Each paged query sets PageHelper paging right before its mapper call and
 * wraps the result in PageInfo inside a success ResponseData.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.model.OutEtubeStudioInfoEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.vo.SysDoctorEntity;
import com.eltavel.outpatient.data.repository.OutEtubeStudioInfoMapper;
import com.eltavel.outpatient.web.service.OutEtubeStudioInfoService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class OutEtubeStudioInfoServiceImpl implements OutEtubeStudioInfoService {

    @Resource
    private OutEtubeStudioInfoMapper outEtubeStudioInfoMapper;

    @Override
    public void outEtubeStudioInfoSave(OutEtubeStudioInfoEntity entity) {
        outEtubeStudioInfoMapper.insert(entity);
        // Relies on insert having filled the generated id into the entity; an id of 17 gives the
        // studio code "ZJ-17", which the following update stores on that same row.
        entity.setStudioCode("ZJ-" + entity.getId());
        outEtubeStudioInfoMapper.update(entity, Wrappers.<OutEtubeStudioInfoEntity>lambdaUpdate().eq(OutEtubeStudioInfoEntity::getId, entity.getId()));
    }

    @Override
    public List<OutEtubeStudioInfoEntity> outEtubeStudioInfoSelect(OutEtubeStudioInfoEntity entity) {
        return outEtubeStudioInfoMapper.outEtubeStudioInfoSelect(entity);
    }

    @Override
    public void outEtubeStudioInfoUpdate(OutEtubeStudioInfoEntity entity) {
        // The row to change is matched by the entity's id, so the caller must supply it.
        outEtubeStudioInfoMapper.update(entity, Wrappers.<OutEtubeStudioInfoEntity>lambdaUpdate().eq(OutEtubeStudioInfoEntity::getId, entity.getId()));
    }

    @Override
    public ResponseData outEtubeStudioInfoDelete(OutEtubeStudioInfoEntity entity) {
        // 查询工作室是否有推送患者，如果有推送患者无法删除工作室
        List<OutEtubePatientInfoEntity> outEtubePatientInfoEntities = outEtubeStudioInfoMapper.queryByStudioCode(entity.getStudioCode());
        // Any row returned for the studio code blocks the delete, and the error is returned
        // without touching the studio row.
        if (outEtubePatientInfoEntities.size() > 0) {
            return ResponseData.error("该工作室已推送患者，无法删除");
        }
        outEtubeStudioInfoMapper.outEtubeStudioInfoDelete(entity);
        return ResponseData.success().delete();
    }

    @Override
    public ResponseData<PageInfo<OutEtubeStudioInfoEntity>> queryPeopleGroupStudio(OutEtubeStudioInfoEntity entity) {
        PageHelper.startPage(entity.getCurrent(), entity.getSize());
        List<OutEtubeStudioInfoEntity> list = outEtubeStudioInfoMapper.queryPeopleGroupStudio(entity);
        PageInfo<OutEtubeStudioInfoEntity> page = new PageInfo<>(list);
        return ResponseData.success(page);
    }

    @Override
    public ResponseData<PageInfo<OutEtubeStudioInfoEntity>> queryRelatedStudio(OutEtubeStudioInfoEntity entity) {
        List<OutEtubeStudioInfoEntity> list = new ArrayList<>();
        // Paging is set before the branch so that it applies to whichever of the two studio
        // queries runs.
        PageHelper.startPage(entity.getCurrent(), entity.getSize());
        String userId = entity.getUserId();
        // A non-blank user id takes precedence; the patient id is consulted only when no user id
        // is given.
        if (StringUtil.isNotBlank(userId)) {
            list = outEtubeStudioInfoMapper.queryStudioByDoc(entity);
        } else if (StringUtil.isNotBlank(entity.getPatientId())) {
            list = outEtubeStudioInfoMapper.queryStudioByPatient(entity);
        } else {
            // With neither id present, no query runs, so the pending paging is cleared to keep it
            // from attaching to a later query on this thread; the empty list then yields an empty
            // page.
            PageHelper.clearPage();
        }
        PageInfo<OutEtubeStudioInfoEntity> page = new PageInfo<>(list);
        return ResponseData.success(page);
    }

    @Override
    public ResponseData<PageInfo<OutEtubePatientInfoEntity>> queryPatientByStudio(OutEtubeStudioInfoEntity entity) {
        PageHelper.startPage(entity.getCurrent(), entity.getSize());
        List<OutEtubePatientInfoEntity> list = outEtubeStudioInfoMapper.queryPatientByStudio(entity);
        PageInfo<OutEtubePatientInfoEntity> page = new PageInfo<>(list);
        return ResponseData.success(page);
    }

    @Override
    public ResponseData<PageInfo<SysDoctorEntity>> queryDoctorByStudio(OutEtubeStudioInfoEntity entity) {
        PageHelper.startPage(entity.getCurrent(), entity.getSize());
        List<SysDoctorEntity> list = outEtubeStudioInfoMapper.queryDoctorByStudio(entity);
        PageInfo<SysDoctorEntity> page = new PageInfo<>(list);
        return ResponseData.success(page);
    }
}
