package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordDetailEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 排班号段 Mapper
 */
public interface ScheduleRecordDetailMapper extends BaseMapper<ScheduleRecordDetailEntity> {

    /**
     * 按排班编号删除号段
     */
    int deleteByScheduleCodes(@Param("scheduleCodes") List<String> scheduleCodes, @Param("tenantId") Integer tenantId, @Param("status") String status);

    /**
     * 批量新增
     */
    int insertBatch(@Param("list") List<ScheduleRecordDetailEntity> list);

    /**
     * 按排班编号查询号段
     */
    List<ScheduleRecordDetailEntity> selectByscheduleCode(@Param("scheduleCode") String scheduleCode);

    /**
     * 按排班编号修改号段状态
     */
    int updateStatusByscheduleCode(@Param("scheduleCode") String scheduleCode, @Param("status") String status);
}
