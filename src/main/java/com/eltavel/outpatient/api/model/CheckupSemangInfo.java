package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检色盲
 */
@Data
@TableName("checkup_semang_info")
public class CheckupSemangInfo extends ChekupBaseEntity {

    /** 色盲 */
    private String semang;
}
