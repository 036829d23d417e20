package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupFatInfo;

/**
 * <p>
 * bmi数据基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupFatInfoService extends IService<CheckupFatInfo> {

}
