/*
 * MyBatis-Plus mapper for CheckupWssInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupWssInfo;

public interface CheckupWssInfoMapper extends BaseMapper<CheckupWssInfo> {

}
