package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检血氧
 */
@Data
@TableName("checkup_spo2_info")
public class CheckupSpo2Info extends ChekupBaseEntity {

    /** 血氧饱和度(%) */
    private Integer spo2;

    /** 脉率 */
    private Integer pr;
}
