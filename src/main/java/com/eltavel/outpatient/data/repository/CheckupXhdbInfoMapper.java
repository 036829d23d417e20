/*
 * MyBatis-Plus mapper for CheckupXhdbInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupXhdbInfo;

public interface CheckupXhdbInfoMapper extends BaseMapper<CheckupXhdbInfo> {

}
