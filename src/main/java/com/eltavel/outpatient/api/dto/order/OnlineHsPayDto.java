package com.eltavel.outpatient.api.dto.order;

import lombok.Data;

/**
 * 在线医保支付参数
 */
@Data
public class OnlineHsPayDto {
}
