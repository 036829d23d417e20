package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.web.service.OutDoctorRegFeeService;

import org.springframework.stereotype.Service;

/**
 * 医生出诊门诊类型及挂号费
 */
@Service
public class OutDoctorRegFeeServiceImpl implements OutDoctorRegFeeService {
}
