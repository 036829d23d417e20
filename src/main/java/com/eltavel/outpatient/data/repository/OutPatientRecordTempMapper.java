/*
 * MyBatis-Plus mapper for temporary outpatient records. It adds a filtered list query driven by a
 * DTO, and an insert that keeps the id already set on the entity.
 */
package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempDTO;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempEntity;

import java.util.List;

public interface OutPatientRecordTempMapper extends BaseMapper<OutPatientRecordTempEntity> {

    /**
     * Returns a plain List; the signature takes no page object.
     */
    List<OutPatientRecordTempEntity> selectPageList(OutPatientRecordTempDTO dto);

    /** 按给定id新增 */
    void insertOutPatientRecordTemp(OutPatientRecordTempEntity entity);
}
