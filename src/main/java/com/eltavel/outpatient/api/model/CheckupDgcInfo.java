package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检胆固醇
 */
@Data
@TableName("checkup_dgc_info")
public class CheckupDgcInfo extends ChekupBaseEntity {

    /** 胆固醇 */
    private String dgc;
}
