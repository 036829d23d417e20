/*
 * MyBatis-Plus mapper for CheckupPersonInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupPersonInfo;

public interface CheckupPersonInfoMapper extends BaseMapper<CheckupPersonInfo> {

}
