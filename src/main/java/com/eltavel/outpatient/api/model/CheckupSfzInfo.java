package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检身份证信息
 */
@Data
@TableName("checkup_sfz_info")
public class CheckupSfzInfo extends ChekupBaseEntity {

    /** 姓名 */
    private String name;

    /** 身份证号 */
    private String idnumber;
}
