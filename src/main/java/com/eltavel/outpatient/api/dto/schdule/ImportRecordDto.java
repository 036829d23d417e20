package com.eltavel.outpatient.api.dto.schdule;

import java.util.Map;

import lombok.Data;

/**
 * 导入的一行排班
 */
@Data
public class ImportRecordDto {

    /**
     * 类型（职称）
     */
    private String typeName;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 日期|星期 -> 班次
     */
    private Map<String, String> recordMap;
}
