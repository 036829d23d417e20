/*
 * Lombok DTO for a payment record with amounts spread across per-category columns.
 */
package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 支付记录（按订单类型汇总）
 */
@Data
public class QueryPaymentRecordsDetails {
    private String payOrderNo;
    private String outpatientNo;
    private String patientName;
    private Integer paymentMethod;
    private Integer paymentStatus;
    private BigDecimal totalAmount;
    private BigDecimal actualPayment;
    private Date paymentTime;
    private String checkerName;
    /**
     * Every category column is a String preset to "0", so a category with no charge still shows 0.
     * Filling these requires text, not numbers.
     */
    private String guaHao = "0";
    private String xiYao = "0";
    private String zhongChengYao = "0";
    private String zhongCaoYao = "0";
    private String jianYan = "0";
    private String jianCha = "0";
    private String zhiLiao = "0";
    private String shouShu = "0";
    private String maZui = "0";
    private String huLi = "0";
    private String shuYang = "0";
    private String yinShi = "0";
    private String caiLiao = "0";
    private String xunZhen = "0";
    private String qiTa = "0";
}
