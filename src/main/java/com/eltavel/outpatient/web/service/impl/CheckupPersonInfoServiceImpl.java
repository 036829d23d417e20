/*
 * Spring service that gives CRUD access to CheckupPersonInfo rows through CheckupPersonInfoMapper;
 * every method is inherited from MyBatis-Plus ServiceImpl, with nothing declared here.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupPersonInfo;
import com.eltavel.outpatient.data.repository.CheckupPersonInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupPersonInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupPersonInfoServiceImpl extends ServiceImpl<CheckupPersonInfoMapper, CheckupPersonInfo> implements ICheckupPersonInfoService {

}
