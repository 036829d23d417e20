/*
 * Lombok DTO for one fee line of an order, whether registration, drug or treatment item, with
 * insurance codes, prices and payment status.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 订单明细行（挂号、药品或诊疗项目）
 */
@Data
public class QueryFeeDetailsListVo {
    private String name;
    /** 规格 */
    private String spec;
    private String medicalInsuranceCode;
    private String medicalInsuranceName;
    /** 医保项目编码 */
    private String insuranceDrugCode;
    private String level;
    /**
     * quantity is BigDecimal, so fractional quantities fit.
     */
    private BigDecimal quantity;
    /** 单价 */
    private BigDecimal drugPriceAmount;
    /** 总价 */
    private BigDecimal totalDrugAmount;
    /** 每贴克数 */
    private String quantityPerSticker;
    /** 剂数 */
    private Integer numberOfStickers;
    private Integer paymentStatus;
}
