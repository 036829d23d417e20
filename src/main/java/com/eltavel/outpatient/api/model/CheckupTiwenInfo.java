package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检体温
 */
@Data
@TableName("checkup_tiwen_info")
public class CheckupTiwenInfo extends ChekupBaseEntity {

    /** 体温 */
    private String tiwen;
}
