package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检探头检查
 */
@Data
@TableName("checkup_probe_info")
public class CheckupProbeInfo extends ChekupBaseEntity {

    /** 结果 */
    private String result;
}
