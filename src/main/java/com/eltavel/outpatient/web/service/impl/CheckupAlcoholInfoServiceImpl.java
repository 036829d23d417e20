/*
 * Spring service for CheckupAlcoholInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupAlcoholInfoMapper, with no methods of its
 * own.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupAlcoholInfo;
import com.eltavel.outpatient.data.repository.CheckupAlcoholInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupAlcoholInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupAlcoholInfoServiceImpl extends ServiceImpl<CheckupAlcoholInfoMapper, CheckupAlcoholInfo> implements ICheckupAlcoholInfoService {

}
