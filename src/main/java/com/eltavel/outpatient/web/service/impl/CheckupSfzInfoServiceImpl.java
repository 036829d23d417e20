/*
 * Spring service that gives CRUD access to CheckupSfzInfo rows through CheckupSfzInfoMapper; every
 * method is inherited from MyBatis-Plus ServiceImpl, with no additions.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupSfzInfo;
import com.eltavel.outpatient.data.repository.CheckupSfzInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupSfzInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupSfzInfoServiceImpl extends ServiceImpl<CheckupSfzInfoMapper, CheckupSfzInfo> implements ICheckupSfzInfoService {

}
