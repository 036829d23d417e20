/*
 * MyBatis-Plus mapper for CheckupXlcpInfo; it uses only the inherited BaseMapper CRUD methods.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.CheckupXlcpInfo;

public interface CheckupXlcpInfoMapper extends BaseMapper<CheckupXlcpInfo> {

}
