package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupShiliInfo;
import com.eltavel.outpatient.data.repository.CheckupShiliInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupShiliInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 视力信息 服务实现类
 * </p>
 *
 */
@Service
public class CheckupShiliInfoServiceImpl extends ServiceImpl<CheckupShiliInfoMapper, CheckupShiliInfo> implements ICheckupShiliInfoService {

}
