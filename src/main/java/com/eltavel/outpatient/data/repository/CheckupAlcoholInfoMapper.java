/*
 * MyBatis-Plus mapper for CheckupAlcoholInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupAlcoholInfo;

public interface CheckupAlcoholInfoMapper extends BaseMapper<CheckupAlcoholInfo> {

}
