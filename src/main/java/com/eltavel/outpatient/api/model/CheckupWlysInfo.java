package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检微量元素
 */
@Data
@TableName("checkup_wlys_info")
public class CheckupWlysInfo extends ChekupBaseEntity {

    /** 结果 */
    private String result;
}
