/*
 * Maps checkup_xlcp_info, adding twelve String score fields to the columns inherited from
 * ChekupBaseEntity.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 体检心理测评
 */
@Data
@TableName("checkup_xlcp_info")
public class CheckupXlcpInfo extends ChekupBaseEntity {

    /**
     * Lombok's default equals and hashCode cover only these twelve fields, not the inherited ones.
     */
    private String ucla;

    private String lnyy;

    private String zpyy;

    private String hmdjl;

    private String qxjkd;

    private String zcjkpd;

    private String shmyd;

    private String rgza;

    private String pstr;

    private String hfxx;

    private String eq;

    private String smzkpg;
}
