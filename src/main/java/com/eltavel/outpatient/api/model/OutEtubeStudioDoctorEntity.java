/*
 * Maps out_etube_studio_doctor, which joins a studio code to a doctor code and that doctor's user
 * id. It also serves as a paged query object.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 工作室医生
 */
@Data
@TableName("out_etube_studio_doctor")
public class OutEtubeStudioDoctorEntity {

    @TableId(type = IdType.AUTO)
    private Integer id;

    /** 工作室编码 */
    private String studioCode;

    /** 医生编码 */
    private String doctorCode;

    /** 医生用户id */
    private String userId;

    /**
     * These are paging values, not columns; the defaults ask for the first page of 10 rows.
     */
    @TableField(exist = false)
    private Integer current = 1;

    @TableField(exist = false)
    private Integer size = 10;
}
