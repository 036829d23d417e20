package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检血红蛋白
 */
@Data
@TableName("checkup_xhdb_info")
public class CheckupXhdbInfo extends ChekupBaseEntity {

    /** 血红蛋白(g/L) */
    private BigDecimal xhdb;
}
