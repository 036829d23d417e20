package com.eltavel.outpatient.api.sysModel.invoice;

import lombok.Data;

/**
 * 发票作废信息
 */
@Data
public class SysInvoiceApplyForEntity {

}
