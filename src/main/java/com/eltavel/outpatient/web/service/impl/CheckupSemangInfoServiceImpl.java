/*
 * Spring service that gives CRUD access to CheckupSemangInfo rows through CheckupSemangInfoMapper;
 * every method is inherited from MyBatis-Plus ServiceImpl, with nothing declared here.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupSemangInfo;
import com.eltavel.outpatient.data.repository.CheckupSemangInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupSemangInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupSemangInfoServiceImpl extends ServiceImpl<CheckupSemangInfoMapper, CheckupSemangInfo> implements ICheckupSemangInfoService {

}
