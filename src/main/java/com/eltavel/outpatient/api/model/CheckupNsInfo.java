package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检尿酸
 */
@Data
@TableName("checkup_ns_info")
public class CheckupNsInfo extends ChekupBaseEntity {

    /** 尿酸 */
    private String ns;
}
