package com.eltavel.outpatient.api.dto.pay;

import lombok.Data;

/**
 * 在线医保退费参数
 */
@Data
public class OnlineHsRefundDto {
}
