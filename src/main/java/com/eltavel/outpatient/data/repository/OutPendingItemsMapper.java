/*
 * MyBatis-Plus mapper for OutPendingItems; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.pending.OutPendingItems;

public interface OutPendingItemsMapper extends BaseMapper<OutPendingItems> {
}
