package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检体脂设备
 */
@Data
@TableName("checkup_bdjfat_info")
public class CheckupBdjfatInfo extends ChekupBaseEntity {

    /** 设备号 */
    @TableField("device_id")
    private String deviceID;

    /** 体检编号 */
    private String examNo;
}
