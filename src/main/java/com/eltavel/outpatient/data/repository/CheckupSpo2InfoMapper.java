/*
 * MyBatis-Plus mapper for CheckupSpo2Info; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupSpo2Info;

public interface CheckupSpo2InfoMapper extends BaseMapper<CheckupSpo2Info> {

}
