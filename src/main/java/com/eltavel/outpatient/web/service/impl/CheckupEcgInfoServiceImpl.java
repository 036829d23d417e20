/*
 * Spring service for CheckupEcgInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupEcgInfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupEcgInfo;
import com.eltavel.outpatient.data.repository.CheckupEcgInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupEcgInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupEcgInfoServiceImpl extends ServiceImpl<CheckupEcgInfoMapper, CheckupEcgInfo> implements ICheckupEcgInfoService {

}
