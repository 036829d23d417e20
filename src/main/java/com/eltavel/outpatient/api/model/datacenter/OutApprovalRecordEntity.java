/*
 * Maps out_approval_record, which stores an approval decision against an OutPatientRecordTemp row
 * by its id. It keeps the approver's name, status, remark and times, and uses the same status
 * codes as ApprovalDTO.
 */
package com.eltavel.outpatient.api.model.datacenter;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 审批记录
 */
@Data
@TableName("out_approval_record")
public class OutApprovalRecordEntity {

    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Refers to OutPatientRecordTempEntity.id, which is a Long key set by the caller.
     */
    private Long outPatientRecordTempId;

    /** 审批人 */
    private String approvalName;

    /** 审批备注 */
    private String approvalRemake;

    /**
     * A separate Date from createTime, which stamps the row itself.
     */
    private Date approvalTime;

    /** 审批状态 1通过 2驳回 3终止 */
    private String approvalStatus;

    private Date createTime;
}
