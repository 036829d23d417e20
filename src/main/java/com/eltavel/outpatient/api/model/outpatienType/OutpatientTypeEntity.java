package com.eltavel.outpatient.api.model.outpatienType;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 门诊类型（挂号费）
 */
@Data
@TableName("outpatient_type")
public class OutpatientTypeEntity {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 门诊类型编码
     */
    private String outpatientType;

    /**
     * 门诊类型名称
     */
    private String outpatientTypeName;

    /**
     * 挂号类型
     */
    private String regType;

    /**
     * 挂号费
     */
    private BigDecimal regFee;

    /**
     * 状态（1可用）
     */
    private String status;
}
