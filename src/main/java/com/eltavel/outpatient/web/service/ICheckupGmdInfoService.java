package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupGmdInfo;

/**
 * <p>
 * gmd基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupGmdInfoService extends IService<CheckupGmdInfo> {

}
