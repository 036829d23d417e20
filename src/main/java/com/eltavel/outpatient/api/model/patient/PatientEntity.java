package com.eltavel.outpatient.api.model.patient;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 患者档案
 */
@Data
@TableName("patient")
public class PatientEntity {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 病历号
     */
    private String medicalRecordNo;

    /**
     * 姓名
     */
    private String name;

    /**
     * 性别
     */
    private String sex;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 出生日期
     */
    private String birthday;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 证件类型
     */
    private String cardType;

    /**
     * 证件号码
     */
    private String cardNo;

    /**
     * 卡序列号
     */
    private String cardSn;

    /**
     * 社保卡号
     */
    private String socialCardNo;

    /**
     * 社保卡信息
     */
    private String socialCardInfo;

    /**
     * 慢病编码
     */
    private String chronicDiseaseCode;

    /**
     * 慢病名称
     */
    private String chronicDisease;

    /**
     * 来源
     */
    private String source;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 就诊记录
     */
    @TableField(exist = false)
    private List<AdmissionEntity> admissionList;
}
