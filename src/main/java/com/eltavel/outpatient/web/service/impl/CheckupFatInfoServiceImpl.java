/*
 * Spring service for CheckupFatInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupFatInfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupFatInfo;
import com.eltavel.outpatient.data.repository.CheckupFatInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupFatInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupFatInfoServiceImpl extends ServiceImpl<CheckupFatInfoMapper, CheckupFatInfo> implements ICheckupFatInfoService {

}
