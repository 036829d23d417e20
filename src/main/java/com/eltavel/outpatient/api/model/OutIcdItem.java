package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * ICD诊断目录
 */
@Data
@TableName("out_icd_item")
public class OutIcdItem {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * ICD编码
     */
    private String icdCode;

    /**
     * 医保诊断编码
     */
    private String medicalCode;

    /**
     * 医保诊断名称
     */
    private String medicalName;

    /**
     * 状态
     */
    private Integer status;
}
