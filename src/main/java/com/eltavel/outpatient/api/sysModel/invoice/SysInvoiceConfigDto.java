package com.eltavel.outpatient.api.sysModel.invoice;

import lombok.Data;

/**
 * 开票信息
 */
@Data
public class SysInvoiceConfigDto {

}
