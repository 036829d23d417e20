/*
 * MyBatis-Plus mapper for approval record entities, used only through the inherited BaseMapper
 * insert, select, update and delete methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.datacenter.OutApprovalRecordEntity;

public interface OutApprovalRecordMapper extends BaseMapper<OutApprovalRecordEntity> {

}
