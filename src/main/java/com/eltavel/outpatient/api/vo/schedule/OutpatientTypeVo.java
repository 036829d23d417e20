package com.eltavel.outpatient.api.vo.schedule;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 医生可挂的门诊类型
 */
@Data
public class OutpatientTypeVo {

    /**
     * 门诊类型
     */
    private String outpatientType;

    /**
     * 门诊类型名称
     */
    private String outpatientTypeName;

    /**
     * 挂号费
     */
    private BigDecimal regFee;
}
