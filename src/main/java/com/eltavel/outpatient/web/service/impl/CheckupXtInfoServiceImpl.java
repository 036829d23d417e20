package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupXtInfo;
import com.eltavel.outpatient.data.repository.CheckupXtInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupXtInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 血糖 服务实现类
 * </p>
 */
@Service
public class CheckupXtInfoServiceImpl extends ServiceImpl<CheckupXtInfoMapper, CheckupXtInfo> implements ICheckupXtInfoService {

}
