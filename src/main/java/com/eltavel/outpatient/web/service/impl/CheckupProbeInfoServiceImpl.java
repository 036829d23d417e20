/*
 * Spring service that gives CRUD access to CheckupProbeInfo rows through CheckupProbeInfoMapper;
 * every method is inherited from MyBatis-Plus ServiceImpl, with no additions.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupProbeInfo;
import com.eltavel.outpatient.data.repository.CheckupProbeInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupProbeInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupProbeInfoServiceImpl extends ServiceImpl<CheckupProbeInfoMapper, CheckupProbeInfo> implements ICheckupProbeInfoService {

}
