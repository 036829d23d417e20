package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检血脂四项
 */
@Data
@TableName("checkup_xzsx_info")
public class CheckupXzsxInfo extends ChekupBaseEntity {

    /** 总胆固醇 */
    private BigDecimal tc;

    /** 甘油三酯 */
    private BigDecimal tg;

    /** 高密度脂蛋白 */
    private BigDecimal hdl;

    /** 低密度脂蛋白 */
    private BigDecimal ldl;
}
