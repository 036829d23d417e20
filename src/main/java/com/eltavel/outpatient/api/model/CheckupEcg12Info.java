package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检十二导心电
 */
@Data
@TableName("checkup_ecg12_info")
public class CheckupEcg12Info extends ChekupBaseEntity {

    /** 心率 */
    private Integer heartRate;

    /** 结论 */
    private String result;
}
