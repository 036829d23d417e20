package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupSpo2Info;

/**
 * <p>
 * 血氧基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupSpo2InfoService extends IService<CheckupSpo2Info> {

}
