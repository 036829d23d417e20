/*
 * MyBatis-Plus entity for the out_treatment_details table, one row per priced treatment line under
 * a treatment order. Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.eltavel.outpatient.api.model.treatment;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 诊疗项目明细
 */
@Data
@TableName("out_treatment_details")
public class OutTreatmentDetails {
    /**
     * With IdType.AUTO the database assigns the key on insert, so a new row is saved with id left
     * null.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 诊疗单号（订单的处方号） */
    private String outTreatmentId;
    private String treatmentName;
    private String medicalInsuranceCode;
    private String medicalInsuranceName;
    /** 医保项目编码 */
    private String insuranceCode;
    /** 等级 */
    private String level;
    /**
     * The quantity and amount fields are stored as given; nothing here derives totalAmount from
     * quantity times unitPriceAmount.
     */
    private Integer quantity;
    private BigDecimal unitPriceAmount;
    private BigDecimal totalAmount;
}
