/*
 * Spring service that gives CRUD access to CheckupNsInfo rows through CheckupNsInfoMapper; every
 * method is inherited from MyBatis-Plus ServiceImpl.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupNsInfo;
import com.eltavel.outpatient.data.repository.CheckupNsInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupNsInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupNsInfoServiceImpl extends ServiceImpl<CheckupNsInfoMapper, CheckupNsInfo> implements ICheckupNsInfoService {

}
