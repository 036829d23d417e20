package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检个人信息
 */
@Data
@TableName("checkup_person_info")
public class CheckupPersonInfo extends ChekupBaseEntity {

    /** 性别 */
    private String sex;

    /** 年龄 */
    private Integer age;
}
