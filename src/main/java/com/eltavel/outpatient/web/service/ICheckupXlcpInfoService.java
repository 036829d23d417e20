/*
 * Extends MyBatis-Plus IService for CheckupXlcpInfo with a dedicated insert.
 */
package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.model.CheckupXlcpInfo;

/**
 * <p>
 * xlcp基本信息表 服务类
 * </p>
 *
 */
public interface ICheckupXlcpInfoService extends IService<CheckupXlcpInfo> {

    /**
     * Returns an int, whereas the inherited IService save returns a boolean.
     */
    int insertXlcpInfo(CheckupXlcpInfo checkupXlcpInfo);
}
