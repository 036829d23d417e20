package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupRegForm;

/**
 * <p>
 * 挂号表 服务类
 * </p>
 *
 */
public interface ICheckupRegFormService extends IService<CheckupRegForm> {

}
