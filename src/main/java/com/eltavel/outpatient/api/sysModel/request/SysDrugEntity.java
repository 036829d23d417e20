package com.eltavel.outpatient.api.sysModel.request;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 药品信息
 */
@Data
public class SysDrugEntity {

    /**
     * 药品id
     */
    private String id;

    /**
     * 药品名称
     */
    private String drugName;

    /**
     * 药品名称（导入）
     */
    private String drugsName;

    /**
     * 药品类型
     */
    private String drugsType;

    /**
     * 药品分类
     */
    private String drugType;

    /**
     * 药品名称拼音码
     */
    private String drugsNamePinyinCode;

    /**
     * 规格
     */
    private String specifications;

    /**
     * 生产厂家
     */
    private String manufacturer;

    /**
     * 设备药品id
     */
    private String deviceDrugId;

    /**
     * 第三方编码
     */
    private String thirdCode;

    /**
     * 仓库
     */
    private String warehouse;

    /**
     * 状态
     */
    private String status;

    /**
     * 删除标志
     */
    private String delFlag;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 医保编码
     */
    private String medicalInsuranceCode;

    /**
     * 医保名称
     */
    private String medicalInsuranceName;

    /**
     * 医保等级
     */
    private String level;

    /**
     * 用法
     */
    private String usages;

    /**
     * 默认单次剂量
     */
    private String defaultSingleDose;

    /**
     * 默认单次剂量单位
     */
    private String defaultSingleDoseUnit;

    /**
     * 默认用量
     */
    private String defaultUsage;

    /**
     * 默认用量单位
     */
    private String defaultUsageUnit;

    /**
     * 包装规格
     */
    private String packSpecification;

    /**
     * 小包装单位
     */
    private String packSmallUnits;

    /**
     * 小包装单位名称
     */
    private String packSmallUnitsLabel;

    /**
     * 大包装单位
     */
    private String packLargeUnits;

    /**
     * 零售价
     */
    private BigDecimal retailPrice;

    /**
     * 药品属性
     */
    private String drugProperties;

    /**
     * 药品内码
     */
    private String internalCode;

    /**
     * 剂型
     */
    private String dosageForm;
}
