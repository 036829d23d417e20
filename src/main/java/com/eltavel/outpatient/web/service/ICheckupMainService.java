/*
 * Extends MyBatis-Plus IService for CheckupMain with three operations: saving a full set of
 * measurement data, loading combined check-up info by main-record id, and listing records by ID
 * card number.
 */
package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eltavel.outpatient.api.dto.checkup.CheckupDataDTO;
import com.eltavel.outpatient.api.model.Checkup.CheckupAllInfoVO;
import com.eltavel.outpatient.api.model.CheckupMain;

import java.util.List;

/**
 * <p>
 * 体检信息主表 服务类
 * </p>
 *
 */
public interface ICheckupMainService extends IService<CheckupMain> {

    /**
     * Returns a String rather than the saved entity or id object.
     */
    String saveAllMeasurementData(CheckupDataDTO checkupDataDTO);

    CheckupAllInfoVO queryCheckupAllInfo(Long checkupMainId);

    /**
     * 根据身份证号查询健康记录
     */
    List<CheckupMain> checkupMainRecord(String idCard);
}
