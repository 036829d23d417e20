/*
 * Gives CheckupWssInfo records the generic MyBatis-Plus CRUD service, with every operation
 * inherited from ServiceImpl and run through CheckupWssInfoMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupWssInfo;
import com.eltavel.outpatient.data.repository.CheckupWssInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupWssInfoService;

import org.springframework.stereotype.Service;

/**
 * The body is empty, so Spring registers a bean that adds no behaviour of its own.
 */
@Service
public class CheckupWssInfoServiceImpl extends ServiceImpl<CheckupWssInfoMapper, CheckupWssInfo> implements ICheckupWssInfoService {

}
