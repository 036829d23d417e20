/*
 * Maps out_medical_record_diagnosis, one diagnosis per row for an outpatient number. It holds both
 * the internal ICD code and name and the insurance code and name, and diagSrtNo sets the order.
 */
package com.eltavel.outpatient.api.model.medicalRecord;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 门诊病历诊断
 */
@Data
@TableName("out_medical_record_diagnosis")
public class OutMedicalRecordDiagnosis {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer tenantId;

    private String outpatientNo;

    /** 诊断类型：1西医 2中医 */
    private String diagnosticType;

    /**
     * The internal code; the insurance code is kept separately in hsIcdCode, so the two can
     * differ.
     */
    private String icdCode;

    /** 诊断名称 */
    private String diagnosis;

    /** 医保诊断编码 */
    private String hsIcdCode;

    /** 医保诊断名称 */
    private String hsDiagnosis;

    /** 诊断排序号 */
    private Integer diagSrtNo;

    private Date createTime;
}
