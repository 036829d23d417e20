package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupSpo2Info;
import com.eltavel.outpatient.data.repository.CheckupSpo2InfoMapper;
import com.eltavel.outpatient.web.service.ICheckupSpo2InfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 血氧 服务实现类
 * </p>
 *
 */
@Service
public class CheckupSpo2InfoServiceImpl extends ServiceImpl<CheckupSpo2InfoMapper, CheckupSpo2Info> implements ICheckupSpo2InfoService {

}
