package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupHwInfo;

/**
 * <p>
 * 身高体重基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupHwInfoService extends IService<CheckupHwInfo> {

}
