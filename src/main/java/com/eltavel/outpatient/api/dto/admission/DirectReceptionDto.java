package com.eltavel.outpatient.api.dto.admission;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 接诊
 */
@Data
public class DirectReceptionDto {

    /**
     * 门诊号
     */
    @NotBlank(message = "门诊号不能为空！")
    private String outpatientNo;

    /**
     * 操作来源
     */
    private String source;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 操作人id
     */
    private Integer operatorId;

    /**
     * 操作人
     */
    private String operatorName;
}
