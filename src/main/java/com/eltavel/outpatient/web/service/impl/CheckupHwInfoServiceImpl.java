/*
 * Spring service for CheckupHwInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupHwInfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupHwInfo;
import com.eltavel.outpatient.data.repository.CheckupHwInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupHwInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupHwInfoServiceImpl extends ServiceImpl<CheckupHwInfoMapper, CheckupHwInfo> implements ICheckupHwInfoService {

}
