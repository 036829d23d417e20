package com.eltavel.outpatient.api.dto.medicalRecord;

import lombok.Data;

/**
 * 病历生成内容
 */
@Data
public class ContentDto {
}
