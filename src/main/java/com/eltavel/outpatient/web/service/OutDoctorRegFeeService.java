package com.eltavel.outpatient.web.service;

/**
 * 医生出诊门诊类型及挂号费
 */
public interface OutDoctorRegFeeService {
}
