/*
 * Maps out_etube_studio_info, one row per studio scoped by tenantId. It also serves as a query
 * object: its non-column fields filter by doctor user id or patient id and set paging.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 微教室（专家工作室）
 */
@Data
@TableName("out_etube_studio_info")
public class OutEtubeStudioInfoEntity {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer tenantId;

    /** 工作室编码 ZJ-id */
    private String studioCode;

    /** 工作室名称 */
    private String studioName;

    /** 所属人群 */
    private String peopleGroup;

    /**
     * Held as a String, unlike the Date createTime fields on other entities, so the stored text is
     * passed through without parsing.
     */
    private String createTime;

    /** 查询条件：医生用户id */
    @TableField(exist = false)
    private String userId;

    /** 查询条件：患者id */
    @TableField(exist = false)
    private String patientId;

    /**
     * Not persisted; paging defaults to page 1 with 10 rows.
     */
    @TableField(exist = false)
    private Integer current = 1;

    @TableField(exist = false)
    private Integer size = 10;
}
