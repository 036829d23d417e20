package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupEcgInfo;

/**
 * <p>
 * 心电基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupEcgInfoService extends IService<CheckupEcgInfo> {

}
