package com.eltavel.outpatient.api.dto.hsPrescriptionUpload;

import lombok.Data;

/**
 * 极速开方诊断
 */
@Data
public class FastDiag {

    /**
     * 诊断类型 1中医
     */
    private Integer diagnosticType;
}
