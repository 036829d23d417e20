/*
 * MyBatis-Plus mapper for CheckupZybsInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupZybsInfo;

public interface CheckupZybsInfoMapper extends BaseMapper<CheckupZybsInfo> {

}
