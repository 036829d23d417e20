/*
 * Refunds only the listed orders within one pay order.
 */
package com.eltavel.outpatient.api.dto.pay;

import java.util.List;
import lombok.Data;

/**
 * 工行部分退款参数
 */
@Data
public class PayReFundByICBC {
    private String payOrderNo;
    private List<String> orderNoList;
}
