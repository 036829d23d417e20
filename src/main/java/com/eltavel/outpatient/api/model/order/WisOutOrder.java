/*
 * Read model for orders awaiting payment, with a subset of OutOrder's fields and no table mapping.
 */
package com.eltavel.outpatient.api.model.order;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 待支付订单（网医）
 */
@Data
public class WisOutOrder {
    private String orderNo;
    private String payOrderNo;
    private String outpatientNo;
    private String prescriptionNo;
    private String orderType;
    private String orderEntryName;
    private BigDecimal totalAmount;
    private Integer paymentStatus;
    private Integer patientId;
    private String patientName;
    /**
     * Jackson writes createTime as yyyy-MM-dd HH:mm:ss in GMT+8 and parses input with the same
     * pattern, so other formats fail to deserialize.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;
}
