package com.eltavel.outpatient.api.model;

import lombok.Data;

/**
 * 专家工作室推送记录（仅 ExpertStudioService 引用）
 */
@Data
public class OutExpertStudioRecordEntity {
}
