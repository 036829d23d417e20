package com.eltavel.outpatient.api.sysModel.request;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 处方出库明细
 */
@Data
public class SysDrugPharmacyOutPrescriptionSaveDto {

    /**
     * 药品id
     */
    private String drugsId;

    /**
     * 药品名称
     */
    private String drugsName;

    /**
     * 规格
     */
    private String specifications;

    /**
     * 数量
     */
    private Integer quantity;

    /**
     * 单位
     */
    private String unit;

    /**
     * 零售价
     */
    private BigDecimal retailPrice;

    /**
     * 有效期
     */
    private String effectiveTime;

    /**
     * 生产厂家
     */
    private String manufacturer;

    /**
     * 进价
     */
    private BigDecimal purchasePrice;

    /**
     * 库存数量
     */
    private Integer inventoryQuantity;

    /**
     * 医保编码
     */
    private String medicalInsuranceCode;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 医保等级
     */
    private String level;

    /**
     * 出库仓库
     */
    private String outboundWarehouse;
}
