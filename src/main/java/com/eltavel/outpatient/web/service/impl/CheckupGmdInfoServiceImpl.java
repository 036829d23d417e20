/*
 * Spring service for CheckupGmdInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupGmdInfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupGmdInfo;
import com.eltavel.outpatient.data.repository.CheckupGmdInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupGmdInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupGmdInfoServiceImpl extends ServiceImpl<CheckupGmdInfoMapper, CheckupGmdInfo> implements ICheckupGmdInfoService {

}
