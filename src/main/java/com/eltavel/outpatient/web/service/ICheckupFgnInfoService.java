package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupFgnInfo;

/**
 * <p>
 * fgn基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupFgnInfoService extends IService<CheckupFgnInfo> {

}
