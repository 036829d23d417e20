/*
 * MyBatis-Plus mapper for OutPendingAccountRecords rows that declares nothing beyond the generic
 * BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.pending.OutPendingAccountRecords;

public interface OutPendingAccountRecordsMapper extends BaseMapper<OutPendingAccountRecords> {
}
