package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检酒精检测
 */
@Data
@TableName("checkup_alcohol_info")
public class CheckupAlcoholInfo extends ChekupBaseEntity {

    /** 酒精浓度 */
    private String alcohol;
}
