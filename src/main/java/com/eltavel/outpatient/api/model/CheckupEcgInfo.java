package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检单导心电
 */
@Data
@TableName("checkup_ecg_info")
public class CheckupEcgInfo extends ChekupBaseEntity {

    /** 心率 */
    private Integer heartRate;

    /** 结论 */
    private String result;
}
