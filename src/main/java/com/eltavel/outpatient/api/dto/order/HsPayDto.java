package com.eltavel.outpatient.api.dto.order;

import lombok.Data;

/**
 * 医保支付参数
 */
@Data
public class HsPayDto {
}
