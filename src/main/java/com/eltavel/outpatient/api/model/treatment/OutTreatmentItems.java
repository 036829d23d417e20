/*
 * MyBatis-Plus entity for the out_treatment_items table, holding one chargeable treatment item
 * with its quantity, prices and status. Lombok @Data supplies the accessors.
 */
package com.eltavel.outpatient.api.model.treatment;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 诊疗收费项目
 */
@Data
@TableName("out_treatment_items")
public class OutTreatmentItems {
    /**
     * The database generates the key on insert because of IdType.AUTO.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    private String outpatientNo;
    /** 项目编码 */
    private String itemsCode;
    private String name;
    private Integer quantity;
    private BigDecimal unitPriceAmount;
    private BigDecimal totalAmount;
    private Integer status;
}
