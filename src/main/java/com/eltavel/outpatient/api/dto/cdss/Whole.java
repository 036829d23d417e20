package com.eltavel.outpatient.api.dto.cdss;

import lombok.Data;

/**
 * CDSS 诊断画像请求
 */
@Data
public class Whole {
}
