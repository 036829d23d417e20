/*
 * MyBatis-Plus mapper for CheckupEcg12Info; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupEcg12Info;

public interface CheckupEcg12InfoMapper extends BaseMapper<CheckupEcg12Info> {

}
