/*
 * MyBatis-Plus mapper for OutOrderPaymentRecord; it uses only the inherited BaseMapper CRUD
 * methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.order.OutOrderPaymentRecord;

public interface OutOrderPaymentRecordMapper extends BaseMapper<OutOrderPaymentRecord> {
}
