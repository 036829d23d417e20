package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.doctorRegFee.OutDoctorRegfeeEntity;

/**
 * 医生出诊门诊类型 Mapper
 */
public interface OutDoctorRegFeeMapper extends BaseMapper<OutDoctorRegfeeEntity> {
}
