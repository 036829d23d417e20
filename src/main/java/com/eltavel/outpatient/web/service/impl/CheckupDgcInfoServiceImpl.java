/*
 * Spring service for CheckupDgcInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupDgcInfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupDgcInfo;
import com.eltavel.outpatient.data.repository.CheckupDgcInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupDgcInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupDgcInfoServiceImpl extends ServiceImpl<CheckupDgcInfoMapper, CheckupDgcInfo> implements ICheckupDgcInfoService {

}
