package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检血压
 */
@Data
@TableName("checkup_blood_info")
public class CheckupBloodInfo extends ChekupBaseEntity {

    /** 收缩压 */
    private Integer systolic;

    /** 舒张压 */
    private Integer diastolic;

    /** 脉率 */
    private Integer pulse;
}
