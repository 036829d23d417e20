/*
 * Maps checkup_reg_form, a registration row holding an ID number, a name and a phone number.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检登记表
 */
@Data
@TableName("checkup_reg_form")
public class CheckupRegForm {

    /**
     * An Integer key that the database assigns on insert, unlike the Long key on CheckupMain.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /** 证件号 */
    private String idCardNumber;

    /** 姓名 */
    private String name;

    /** 电话 */
    private String phone;
}
