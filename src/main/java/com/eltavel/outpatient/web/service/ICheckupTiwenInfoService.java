package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupTiwenInfo;

/**
 * <p>
 * 体温检测信息表 服务类
 * </p>
 *
 */
public interface ICheckupTiwenInfoService extends IService<CheckupTiwenInfo> {

}
