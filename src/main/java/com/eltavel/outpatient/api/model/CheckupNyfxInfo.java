package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检尿液分析
 */
@Data
@TableName("checkup_nyfx_info")
public class CheckupNyfxInfo extends ChekupBaseEntity {

    /** 结果 */
    private String result;
}
