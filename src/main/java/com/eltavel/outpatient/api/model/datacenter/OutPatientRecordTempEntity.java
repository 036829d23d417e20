/*
 * Maps out_patient_record_temp, a patient's application awaiting approval. It holds contact
 * details, ID number, sex code, the approval flag, the owning user and audit timestamps.
 */
package com.eltavel.outpatient.api.model.datacenter;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 患者药品申请材料（待审批）
 */
@Data
@TableName("out_patient_record_temp")
public class OutPatientRecordTempEntity {

    /**
     * With IdType.INPUT, MyBatis-Plus generates no key, so the caller must set id before insert.
     */
    @TableId(type = IdType.INPUT)
    private Long id;

    private Long patientId;

    /** 姓名 */
    private String name;

    /** 电话 */
    private String phone;

    /** 身份证号 */
    private String cardNo;

    /** 性别 1男 2女 3未知 */
    private String sex;

    /**
     * Not a column: MyBatis-Plus never reads or writes it, so it holds a value only when code sets
     * one.
     */
    @TableField(exist = false)
    private String sexName;

    /** 审批标识 */
    private String approvalIdentify;

    private String userId;

    private String createBy;

    private Date createTime;

    private Date updateTime;
}
