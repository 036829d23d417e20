/*
 * Maps out_etube_studio_patient, which simply links a patient id to a studio code. It can also be
 * used as a paged query object.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 工作室患者
 */
@Data
@TableName("out_etube_studio_patient")
public class OutEtubeStudioPatientEntity {

    @TableId(type = IdType.AUTO)
    private Integer id;

    /** 工作室编码 */
    private String studioCode;

    /** 患者id */
    private Integer patientId;

    /**
     * Not persisted; current and size default to the first page of 10 rows.
     */
    @TableField(exist = false)
    private Integer current = 1;

    @TableField(exist = false)
    private Integer size = 10;
}
