/*
 * Names the pay order to refund through medical insurance, with operator fields and sign_no.
 */
package com.eltavel.outpatient.api.dto.pay;

import lombok.Data;

/**
 * 医保退费参数
 */
@Data
public class HsRefundDto {
    private Integer tenantId;
    private String payOrderNo;
    private String opter;
    private String opterName;
    private String opterType;
    private String sign_no;
}
