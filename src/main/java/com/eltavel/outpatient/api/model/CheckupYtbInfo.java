package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 体检腰臀比
 */
@Data
@TableName("checkup_ytb_info")
public class CheckupYtbInfo extends ChekupBaseEntity {

    /** 腰围(cm) */
    private BigDecimal waist;

    /** 臀围(cm) */
    private BigDecimal hip;

    /** 腰臀比 */
    private BigDecimal ratio;
}
