package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupXzsxInfo;

/**
 * <p>
 * xzsx基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupXzsxInfoService extends IService<CheckupXzsxInfo> {

}
