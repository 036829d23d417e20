/*
 * MyBatis-Plus mapper for CheckupXzsxInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupXzsxInfo;

public interface CheckupXzsxInfoMapper extends BaseMapper<CheckupXzsxInfo> {

}
