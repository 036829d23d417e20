package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.dto.QueryScheduleRecordDto;
import com.eltavel.outpatient.api.dto.schedule.QueryRecordDto;
import com.eltavel.outpatient.api.dto.schedule.RegRecordDto;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordEntity;
import com.eltavel.outpatient.api.vo.schedule.DeptVo;
import com.eltavel.outpatient.api.vo.schedule.DoctorVo;
import com.eltavel.outpatient.api.vo.schedule.QueryRecordVo;
import com.eltavel.outpatient.api.vo.schedule.RegRecordVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 排班记录 Mapper
 */
public interface ScheduleRecordMapper extends BaseMapper<ScheduleRecordEntity> {

    /**
     * 按科室类型查询科室（0 门诊科室）
     */
    List<DeptVo> selectDeptListByType(@Param("type") String type, @Param("tenantId") Integer tenantId);

    /**
     * 科室下的医生
     */
    List<DoctorVo> selectDoctorListByDeptIds(@Param("deptIds") List<Integer> deptIds, @Param("flag") String flag, @Param("tenantId") Integer tenantId);

    /**
     * 当前可挂号的排班（云HIS）
     */
    List<RegRecordVo> selectListByHis(RegRecordDto dto);

    /**
     * 当前可挂号的排班（自助机、互医）
     */
    List<QueryRecordVo> selectListBySelf(QueryRecordDto dto);

    /**
     * 同一医生、科室、日期、状态的排班数
     */
    Integer checkSchedule(ScheduleRecordEntity entity);

    /**
     * 批量新增
     */
    int insertBatch(@Param("list") List<ScheduleRecordEntity> list);

    /**
     * 按条件查询排班
     */
    List<ScheduleRecordEntity> queryRecord(QueryScheduleRecordDto dto);
}
