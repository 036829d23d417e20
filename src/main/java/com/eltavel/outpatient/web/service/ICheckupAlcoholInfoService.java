package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupAlcoholInfo;

/**
 * <p>
 * 饮酒基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupAlcoholInfoService extends IService<CheckupAlcoholInfo> {

}
