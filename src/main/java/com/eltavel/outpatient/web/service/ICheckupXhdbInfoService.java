package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupXhdbInfo;

/**
 * <p>
 * 血红蛋白基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupXhdbInfoService extends IService<CheckupXhdbInfo> {

}
