/*
 * Spring service for CheckupBloodInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupBloodInfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupBloodInfo;
import com.eltavel.outpatient.data.repository.CheckupBloodInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupBloodInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupBloodInfoServiceImpl extends ServiceImpl<CheckupBloodInfoMapper, CheckupBloodInfo> implements ICheckupBloodInfoService {

}
