package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检人体成分
 */
@Data
@TableName("checkup_fat_info")
public class CheckupFatInfo extends ChekupBaseEntity {

    /** 体脂率(%) */
    private BigDecimal fatRate;

    /** 肌肉量(kg) */
    private BigDecimal muscle;
}
