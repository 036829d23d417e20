package com.eltavel.outpatient.api.dto.schedule;

import lombok.Data;

/**
 * 当前日期和时间
 */
@Data
public class DateTimeDto {

    /**
     * 日期（yyyy-MM-dd）
     */
    private String searchDate;

    /**
     * 时间（HH:mm）
     */
    private String searchTime;
}
