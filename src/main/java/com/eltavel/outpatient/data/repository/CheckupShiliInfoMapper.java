/*
 * MyBatis-Plus mapper for CheckupShiliInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupShiliInfo;

public interface CheckupShiliInfoMapper extends BaseMapper<CheckupShiliInfo> {

}
