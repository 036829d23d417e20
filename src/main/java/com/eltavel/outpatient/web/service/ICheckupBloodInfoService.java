package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupBloodInfo;

/**
 * <p>
 * 血液生化（血尿酸、血糖、血胆固醇）基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupBloodInfoService extends IService<CheckupBloodInfo> {

}
