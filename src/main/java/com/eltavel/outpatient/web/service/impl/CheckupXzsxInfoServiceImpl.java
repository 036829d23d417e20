/*
 * Gives CheckupXzsxInfo records the generic MyBatis-Plus CRUD service, with every operation
 * inherited from ServiceImpl and run through CheckupXzsxInfoMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupXzsxInfo;
import com.eltavel.outpatient.data.repository.CheckupXzsxInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupXzsxInfoService;

import org.springframework.stereotype.Service;

/**
 * The body is empty, so Spring registers a bean that adds no behaviour of its own.
 */
@Service
public class CheckupXzsxInfoServiceImpl extends ServiceImpl<CheckupXzsxInfoMapper, CheckupXzsxInfo> implements ICheckupXzsxInfoService {

}
