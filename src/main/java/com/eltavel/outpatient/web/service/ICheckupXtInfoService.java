package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupXtInfo;

/**
 * <p>
 * 血糖基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupXtInfoService extends IService<CheckupXtInfo> {

}
