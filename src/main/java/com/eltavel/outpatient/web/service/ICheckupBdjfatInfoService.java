package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupBdjfatInfo;

/**
 * <p>
 * bmi体成分基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupBdjfatInfoService extends IService<CheckupBdjfatInfo> {

}
