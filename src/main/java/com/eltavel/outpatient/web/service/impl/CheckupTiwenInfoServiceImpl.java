package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupTiwenInfo;
import com.eltavel.outpatient.data.repository.CheckupTiwenInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupTiwenInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 体温信息 服务实现类
 * </p>
 *
 */
@Service
public class CheckupTiwenInfoServiceImpl extends ServiceImpl<CheckupTiwenInfoMapper, CheckupTiwenInfo> implements ICheckupTiwenInfoService {

}
