package com.eltavel.outpatient.api.dto.schdule;

import com.eltavel.outpatient.api.dto.DoctorInfo;

import java.util.List;

import lombok.Data;

/**
 * 新增排班
 */
@Data
public class ScheduleRecordDto {

    /**
     * 排班日期
     */
    private String scheduleDate;

    /**
     * 星期
     */
    private String week;

    /**
     * 排班类型
     */
    private String scheduleType;

    /**
     * 排号范围类型
     */
    private String scheduleRange;

    /**
     * 门诊类型
     */
    private String outpatientType;

    /**
     * 挂号类型
     */
    private String regType;

    /**
     * 备注
     */
    private String remark;

    /**
     * 排班医生
     */
    private List<DoctorInfo> doctorInfos;

    /**
     * 班次
     */
    private List<SchduleTimeRangeDto> schduleTimeRangeDtoList;
}
