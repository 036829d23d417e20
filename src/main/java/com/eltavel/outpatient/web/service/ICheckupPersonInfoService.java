package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupPersonInfo;

/**
 * <p>
 * 人员身份信息表 服务类
 * </p>
 *
 */
public interface ICheckupPersonInfoService extends IService<CheckupPersonInfo> {

}
