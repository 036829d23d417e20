package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupEcg12Info;

/**
 * <p>
 * 十二导联心电基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupEcg12InfoService extends IService<CheckupEcg12Info> {

}
