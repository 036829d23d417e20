package com.eltavel.outpatient.api.model.hsPrescriptionUpload;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 医保电子处方药品明细
 */
@Data
public class RxDrugDetailEntity {

    /**
     * 医保目录编码
     */
    private String medListCodg;

    /**
     * 机构药品编码
     */
    private String fixmedinsHilistId;

    /**
     * 药品通用名
     */
    private String drugGenname;

    /**
     * 药品规格
     */
    private String drugSpec;

    /**
     * 药品数量
     */
    private String drugCnt;

    /**
     * 药品发药单位
     */
    private String drugDosunt;

    /**
     * 单价
     */
    private BigDecimal drugPric;

    /**
     * 金额
     */
    private BigDecimal drugSumamt;
}
