package com.eltavel.outpatient.api.dto.schdule;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 排班导出的日期范围
 */
@Data
public class ExportRecordDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 开始日期（yyyy-MM-dd）
     */
    @NotBlank(message = "开始日期不能为空！")
    private String startDate;

    /**
     * 结束日期（yyyy-MM-dd）
     */
    @NotBlank(message = "结束日期不能为空！")
    private String endDate;
}
