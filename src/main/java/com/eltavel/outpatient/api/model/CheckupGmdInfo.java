package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检骨密度
 */
@Data
@TableName("checkup_gmd_info")
public class CheckupGmdInfo extends ChekupBaseEntity {

    /** 骨密度 */
    private BigDecimal bmd;

    /** 结论 */
    private String result;
}
