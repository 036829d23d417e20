package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupWlysInfo;

/**
 * <p>
 * 外周血压基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupWlysInfoService extends IService<CheckupWlysInfo> {

}
