/*
 * Lombok DTO for one row of the fee management list, linking an order to its payment order and
 * visit.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 收费管理列表
 */
@Data
public class QueryFeeManagementVo {
    private String orderNo;
    private String payOrderNo;
    private String outpatientNo;
    private String patientName;
    private String orderType;
    private String orderEntryName;
    private BigDecimal totalAmount;
    private Integer paymentStatus;
    private Date createTime;
}
