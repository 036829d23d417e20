package com.eltavel.outpatient.api.dto.hsPrescriptionUpload;

import lombok.Data;

/**
 * 极速开方药品
 */
@Data
public class FastDrug {

    /**
     * 药品内码
     */
    private String internalCode;

    /**
     * 数量
     */
    private String quantity;
}
