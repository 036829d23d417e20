package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupSemangInfo;

/**
 * <p>
 * 色盲基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupSemangInfoService extends IService<CheckupSemangInfo> {

}
