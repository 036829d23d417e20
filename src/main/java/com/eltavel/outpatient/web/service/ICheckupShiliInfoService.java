package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupShiliInfo;

/**
 * <p>
 * 视力基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupShiliInfoService extends IService<CheckupShiliInfo> {

}
