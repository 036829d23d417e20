/*
 * Gives CheckupYtbInfo records the generic MyBatis-Plus CRUD service, with every operation
 * inherited from ServiceImpl and run through CheckupYtbInfoMapper.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupYtbInfo;
import com.eltavel.outpatient.data.repository.CheckupYtbInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupYtbInfoService;

import org.springframework.stereotype.Service;

/**
 * The body is empty, so Spring registers a bean that adds no behaviour of its own.
 */
@Service
public class CheckupYtbInfoServiceImpl extends ServiceImpl<CheckupYtbInfoMapper, CheckupYtbInfo> implements ICheckupYtbInfoService {

}
