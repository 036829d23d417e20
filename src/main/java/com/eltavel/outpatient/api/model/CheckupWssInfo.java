package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检维生素
 */
@Data
@TableName("checkup_wss_info")
public class CheckupWssInfo extends ChekupBaseEntity {

    /** 结果 */
    private String result;
}
