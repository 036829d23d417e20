package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.OutEtubeStudioDoctorEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.github.pagehelper.PageInfo;

/**
 * 工作室医生
 */
public interface OutEtubeStudioDoctorService {

    // 医生加入工作室
    ResponseData outEtubeStudioDoctorSave(OutEtubeStudioDoctorEntity outEtubeStudioDoctorEntity);

    // 查询
    PageInfo<OutEtubeStudioDoctorEntity> outEtubeStudioDoctorSelect(OutEtubeStudioDoctorEntity outEtubeStudioDoctorEntity);

    // 更新
    void outEtubeStudioDoctorUpdate(OutEtubeStudioDoctorEntity outEtubeStudioDoctorEntity);

    // 医生移出工作室
    ResponseData outEtubeStudioDoctorDelete(OutEtubeStudioDoctorEntity outEtubeStudioDoctorEntity);
}
