package com.eltavel.outpatient.api.vo.schedule;

import java.util.List;

import lombok.Data;

/**
 * 某日的排班
 */
@Data
public class DateScheduleRecordVo {

    /**
     * 排班日期
     */
    private String scheduleDate;

    /**
     * 排班
     */
    private List<ScheduleRecordVo> scheduleRecordVos;
}
