/*
 * Maps out_etube_patient_info, which links a patient to a studio code along with the user id of
 * the doctor who pushed the patient. The same object also carries paging values when it is used as
 * a query.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 微教室关联患者（医生推送到工作室的患者）
 */
@Data
@TableName("out_etube_patient_info")
public class OutEtubePatientInfoEntity {

    @TableId(type = IdType.AUTO)
    private Integer id;

    /** 工作室编码 */
    private String studioCode;

    /** 患者id */
    private Integer patientId;

    /** 患者姓名 */
    private String patientName;

    /** 推送医生用户id */
    private String userId;

    /**
     * exist = false keeps current and size out of SQL. When a request omits them, they default to
     * page 1 with 10 rows.
     */
    @TableField(exist = false)
    private Integer current = 1;

    @TableField(exist = false)
    private Integer size = 10;
}
