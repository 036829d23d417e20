/*
 * Maps the checkup_main table through MyBatis-Plus, one row per checkup, with the person's ID
 * number, name, creation time and report PDF.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 体检信息主表
 */
@Data
@TableName("checkup_main")
public class CheckupMain {

    /**
     * With IdType.AUTO, id stays null on insert and the database assigns it.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 身份证号 */
    private String idCard;

    /** 姓名 */
    private String name;

    private Date createTime;

    /** 智能管理报告PDF */
    private String znglPdf;
}
