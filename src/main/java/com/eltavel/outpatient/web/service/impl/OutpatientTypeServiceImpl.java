/*
 * Looks up one outpatient type by its type code within a tenant and returns it wrapped in
 * ResponseData.
 */
package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.api.model.outpatienType.OutpatientTypeEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.data.repository.OutpatientTypeMapper;
import com.eltavel.outpatient.web.service.OutpatientTypeService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 门诊类型
 */
@Service
public class OutpatientTypeServiceImpl implements OutpatientTypeService {

    @Resource
    private OutpatientTypeMapper outpatientTypeMapper;

    @Override
    public ResponseData<OutpatientTypeEntity> queryOutpatientTypeByType(String outpatientType, Integer tenantId) {
        OutpatientTypeEntity entity = outpatientTypeMapper.queryOutpatientTypeByType(outpatientType, tenantId);
        // A missing type comes back as an error that names the requested code, not as a success
        // with null data.
        if (entity == null) {
            return ResponseData.error("门诊类型不存在：" + outpatientType);
        }
        return ResponseData.success(entity);
    }
}
