package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupProbeInfo;

/**
 * <p>
 * web摄像探头个人信息 服务类
 * </p>
 *
 */
public interface ICheckupProbeInfoService extends IService<CheckupProbeInfo> {

}
