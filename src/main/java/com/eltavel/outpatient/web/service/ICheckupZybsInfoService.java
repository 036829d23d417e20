package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupZybsInfo;

/**
 * <p>
 * 中医辨识基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupZybsInfoService extends IService<CheckupZybsInfo> {

}
