package com.eltavel.outpatient.api.dto.pay;

import lombok.Data;

/**
 * 收费参数
 */
@Data
public class PayDto {
}
