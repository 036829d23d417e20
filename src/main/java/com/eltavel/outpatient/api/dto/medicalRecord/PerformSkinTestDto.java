/*
 * Records a skin test result for one prescription drug. Bean Validation rejects a null drug id or
 * a blank result, but only when the caller validates the object.
 */
package com.eltavel.outpatient.api.dto.medicalRecord;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 执行皮试
 */
@Data
public class PerformSkinTestDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    /** 处方药品ID */
    @NotNull(message = "处方药品ID不能为空")
    private Integer prescriptionDrugId;

    /** 皮试结果 */
    @NotBlank(message = "皮试结果不能为空")
    private String skinTestResult;
}
