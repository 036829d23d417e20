package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.web.service.OutDoctorTypeService;

import org.springframework.stereotype.Service;

/**
 * 医生出诊类型
 */
@Service
public class OutDoctorTypeServiceImpl implements OutDoctorTypeService {
}
