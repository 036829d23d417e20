/*
 * Spring service for CheckupFgnInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupFgnInfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupFgnInfo;
import com.eltavel.outpatient.data.repository.CheckupFgnInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupFgnInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupFgnInfoServiceImpl extends ServiceImpl<CheckupFgnInfoMapper, CheckupFgnInfo> implements ICheckupFgnInfoService {

}
