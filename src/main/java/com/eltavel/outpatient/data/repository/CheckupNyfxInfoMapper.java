/*
 * MyBatis-Plus mapper for CheckupNyfxInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupNyfxInfo;

public interface CheckupNyfxInfoMapper extends BaseMapper<CheckupNyfxInfo> {

}
