/*
 * Paged fee management query over a date range. Unlike the other paged DTOs here, current and size
 * have no defaults, and validation requires both to be non-null.
 */
package com.eltavel.outpatient.api.dto.order;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 收费管理查询参数
 */
@Data
public class FeeManagemenDto {
    private Integer tenantId;
    /** 开始日期 yyyy-MM-dd */
    private String starTime;
    /** 结束日期 yyyy-MM-dd */
    private String endTime;
    @NotNull(message = "当前页不能为空")
    private Integer current;
    @NotNull(message = "每页条数不能为空")
    private Integer size;
}
