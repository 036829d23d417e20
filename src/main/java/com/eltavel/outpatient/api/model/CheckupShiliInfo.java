package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检视力
 */
@Data
@TableName("checkup_shili_info")
public class CheckupShiliInfo extends ChekupBaseEntity {

    /** 左眼 */
    private String leftEye;

    /** 右眼 */
    private String rightEye;
}
