package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检中医体质辨识
 */
@Data
@TableName("checkup_zybs_info")
public class CheckupZybsInfo extends ChekupBaseEntity {

    /** 体质辨识 */
    private String zybs;
}
