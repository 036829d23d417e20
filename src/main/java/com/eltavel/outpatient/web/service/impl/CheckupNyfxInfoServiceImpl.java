/*
 * Spring service that gives CRUD access to CheckupNyfxInfo rows through CheckupNyfxInfoMapper;
 * every method is inherited from MyBatis-Plus ServiceImpl, with no additions.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupNyfxInfo;
import com.eltavel.outpatient.data.repository.CheckupNyfxInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupNyfxInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupNyfxInfoServiceImpl extends ServiceImpl<CheckupNyfxInfoMapper, CheckupNyfxInfo> implements ICheckupNyfxInfoService {

}
