/*
 * Gives CheckupWlysInfo records the generic MyBatis-Plus CRUD service, with every operation
 * inherited from ServiceImpl and run through CheckupWlysInfoMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupWlysInfo;
import com.eltavel.outpatient.data.repository.CheckupWlysInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupWlysInfoService;

import org.springframework.stereotype.Service;

/**
 * The body is empty, so Spring registers a bean that adds no behaviour of its own.
 */
@Service
public class CheckupWlysInfoServiceImpl extends ServiceImpl<CheckupWlysInfoMapper, CheckupWlysInfo> implements ICheckupWlysInfoService {

}
