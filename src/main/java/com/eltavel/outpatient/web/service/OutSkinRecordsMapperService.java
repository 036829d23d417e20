package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.medicalRecord.PerformSkinTestDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QuerySkinTestDto;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.prescription.QuerySkinTestListVo;

/**
 * 皮试服务
 */
public interface OutSkinRecordsMapperService {

    /**
     * 皮试列表
     */
    ResponseData<PageResult<QuerySkinTestListVo>> querySkinTestList(QuerySkinTestDto parameter);

    /**
     * 执行皮试（记录结果）
     */
    ResponseData<String> performSkinTest(PerformSkinTestDto parameter);
}
