package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupNyfxInfo;

/**
 * <p>
 * 尿液分析基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupNyfxInfoService extends IService<CheckupNyfxInfo> {

}
