/*
 * Result of creating a payment bill: the payment order number, the outpatient number, the total
 * amount and the order numbers the bill covers.
 */
package com.eltavel.outpatient.api.vo.pay;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * 支付单创建结果
 */
@Data
public class FeeBillCreationVo {
    private String payOrderNo;
    private String outpatientNo;
    private BigDecimal totalAmount;
    private List<String> orderNoList;
}
