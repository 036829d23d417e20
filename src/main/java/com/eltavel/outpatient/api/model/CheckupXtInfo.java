package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检血糖
 */
@Data
@TableName("checkup_xt_info")
public class CheckupXtInfo extends ChekupBaseEntity {

    /** 血糖(mmol/L) */
    private BigDecimal xt;
}
