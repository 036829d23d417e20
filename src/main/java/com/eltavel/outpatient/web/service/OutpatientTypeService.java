package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.model.outpatienType.OutpatientTypeEntity;
import com.eltavel.outpatient.api.util.ResponseData;

/**
 * 门诊类型
 */
public interface OutpatientTypeService {

    /**
     * 根据门诊类型编码查询门诊类型（含挂号费）
     *
     * @param outpatientType 门诊类型编码
     * @param tenantId 租户id
     * @return 门诊类型，未找到时返回错误
     */
    ResponseData<OutpatientTypeEntity> queryOutpatientTypeByType(String outpatientType, Integer tenantId);
}
