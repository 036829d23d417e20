package com.eltavel.outpatient.api.model.sysService;

import lombok.Data;

/**
 * 药房出库单
 */
@Data
public class SysDrugPharmacyOutEntity {

    /**
     * 出库单号
     */
    private String id;
}
