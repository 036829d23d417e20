package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupWssInfo;

/**
 * <p>
 * 稳压式血压基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupWssInfoService extends IService<CheckupWssInfo> {

}
