/*
 * MyBatis-Plus mapper for treatment detail rows, used only through the inherited BaseMapper
 * insert, select, update and delete methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.treatment.OutTreatmentDetails;

public interface OutTreatmentDetailsMapper extends BaseMapper<OutTreatmentDetails> {
}
