/*
 * Gives CheckupXhdbInfo records the generic MyBatis-Plus CRUD service, with every operation
 * inherited from ServiceImpl and run through CheckupXhdbInfoMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupXhdbInfo;
import com.eltavel.outpatient.data.repository.CheckupXhdbInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupXhdbInfoService;

import org.springframework.stereotype.Service;

/**
 * The body is empty, so Spring registers a bean that adds no behaviour of its own.
 */
@Service
public class CheckupXhdbInfoServiceImpl extends ServiceImpl<CheckupXhdbInfoMapper, CheckupXhdbInfo> implements ICheckupXhdbInfoService {

}
