package com.eltavel.outpatient.api.sysModel.invoice;

import lombok.Data;

/**
 * 发票信息
 */
@Data
public class SysInvoiceVo {

}
