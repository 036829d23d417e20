/*
 * Manages which doctors belong to which studio. Adding and removing a doctor each run a lookup
 * first, and when that check fails they return a ResponseData error instead of writing. Listing is
 * paged through PageHelper, and update passes straight to the mapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.model.OutEtubeStudioDoctorEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.data.repository.OutEtubeStudioDoctorMapper;
import com.eltavel.outpatient.web.service.OutEtubeStudioDoctorService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class OutEtubeStudioDoctorServiceImpl implements OutEtubeStudioDoctorService {

    @Resource
    private OutEtubeStudioDoctorMapper outEtubeStudioDoctorMapper;

    @Override
    public ResponseData outEtubeStudioDoctorSave(OutEtubeStudioDoctorEntity entity) {
        // 检测是否重复加入
        List<OutEtubeStudioDoctorEntity> list = outEtubeStudioDoctorMapper.selectList(Wrappers.<OutEtubeStudioDoctorEntity>lambdaQuery()
                .eq(OutEtubeStudioDoctorEntity::getStudioCode, entity.getStudioCode())
                .eq(OutEtubeStudioDoctorEntity::getDoctorCode, entity.getDoctorCode()));
        // Any existing row with the same studio code and doctor code counts as a duplicate, so the
        // insert below is skipped and an error is returned.
        if (list.size() > 0) {
            return ResponseData.error("医生已加入该工作室");
        }
        outEtubeStudioDoctorMapper.outEtubeStudioDoctorSave(entity);
        return ResponseData.success().save();
    }

    @Override
    public PageInfo<OutEtubeStudioDoctorEntity> outEtubeStudioDoctorSelect(OutEtubeStudioDoctorEntity entity) {
        // Sets the page number and size for the next query on this thread; the list returned by
        // the select carries the totals that PageInfo reads.
        PageHelper.startPage(entity.getCurrent(), entity.getSize());
        List<OutEtubeStudioDoctorEntity> list = outEtubeStudioDoctorMapper.outEtubeStudioDoctorSelect(entity);
        return new PageInfo<>(list);
    }

    @Override
    public void outEtubeStudioDoctorUpdate(OutEtubeStudioDoctorEntity entity) {
        outEtubeStudioDoctorMapper.outEtubeStudioDoctorUpdate(entity);
    }

    @Override
    public ResponseData outEtubeStudioDoctorDelete(OutEtubeStudioDoctorEntity entity) {
        // 查询医生是否有推送患者，如果没有推送患者才能移除工作室
        List<OutEtubePatientInfoEntity> outEtubePatientInfoEntities = outEtubeStudioDoctorMapper.queryPatientByDoc(entity.getUserId());
        // The patient lookup is keyed by the entity's user id, not by studio code, so any patient
        // found for that user blocks the delete and leaves the studio-doctor row in place.
        if (outEtubePatientInfoEntities.size() > 0) {
            return ResponseData.error("该医生已推送患者，无法删除");
        }
        outEtubeStudioDoctorMapper.outEtubeStudioDoctorDelete(entity);
        return ResponseData.success().delete();
    }
}
