package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检身高体重
 */
@Data
@TableName("checkup_hw_info")
public class CheckupHwInfo extends ChekupBaseEntity {

    /** 身高(cm) */
    private BigDecimal height;

    /** 体重(kg) */
    private BigDecimal weight;

    /** BMI */
    private BigDecimal bmi;
}
