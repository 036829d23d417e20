/*
 * Gives CheckupZybsInfo records the generic MyBatis-Plus CRUD service, with every operation
 * inherited from ServiceImpl and run through CheckupZybsInfoMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupZybsInfo;
import com.eltavel.outpatient.data.repository.CheckupZybsInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupZybsInfoService;

import org.springframework.stereotype.Service;

/**
 * The body is empty, so Spring registers a bean that adds no behaviour of its own.
 */
@Service
public class CheckupZybsInfoServiceImpl extends ServiceImpl<CheckupZybsInfoMapper, CheckupZybsInfo> implements ICheckupZybsInfoService {

}
