/*
 * Spring service that gives CRUD access to CheckupRegForm rows through CheckupRegFormMapper; every
 * method is inherited from MyBatis-Plus ServiceImpl, with no additions.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupRegForm;
import com.eltavel.outpatient.data.repository.CheckupRegFormMapper;
import com.eltavel.outpatient.web.service.ICheckupRegFormService;

import org.springframework.stereotype.Service;

@Service
public class CheckupRegFormServiceImpl extends ServiceImpl<CheckupRegFormMapper, CheckupRegForm> implements ICheckupRegFormService {

}
