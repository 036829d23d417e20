package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检肺功能
 */
@Data
@TableName("checkup_fgn_info")
public class CheckupFgnInfo extends ChekupBaseEntity {

    /** 用力肺活量(L) */
    private BigDecimal fvc;

    /** 一秒量(L) */
    private BigDecimal fev1;
}
