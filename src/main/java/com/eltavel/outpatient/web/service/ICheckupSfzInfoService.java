package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupSfzInfo;

/**
 * <p>
 * 读取身份证基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupSfzInfoService extends IService<CheckupSfzInfo> {

}
