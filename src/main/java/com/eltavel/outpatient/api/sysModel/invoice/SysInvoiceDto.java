package com.eltavel.outpatient.api.sysModel.invoice;

import lombok.Data;

/**
 * 发票查询条件
 */
@Data
public class SysInvoiceDto {

}
