package com.eltavel.outpatient.web.service;

/**
 * 医生出诊类型
 */
public interface OutDoctorTypeService {
}
