/*
 * Spring service for CheckupBdjfatInfo rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupBdjfatInfoMapper, with no methods of its
 * own.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupBdjfatInfo;
import com.eltavel.outpatient.data.repository.CheckupBdjfatInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupBdjfatInfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupBdjfatInfoServiceImpl extends ServiceImpl<CheckupBdjfatInfoMapper, CheckupBdjfatInfo> implements ICheckupBdjfatInfoService {

}
