package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupYtbInfo;

/**
 * <p>
 * ytb基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupYtbInfoService extends IService<CheckupYtbInfo> {

}
