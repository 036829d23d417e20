/*
 * Lombok DTO for one order's fees, used as the element type of visit and payment record lists.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 订单费用
 */
@Data
public class QueryFeeOrderDetailsVo {
    private String orderNo;
    private String outpatientNo;
    private String prescriptionNo;
    private String orderType;
    private String orderEntryName;
    private BigDecimal totalAmount;
    private Integer paymentStatus;
    private Date createTime;
}
