package com.eltavel.outpatient.api.model.hsPrescriptionUpload;

import lombok.Data;

/**
 * 医保电子处方诊断信息
 */
@Data
public class DiseInfoEntity {

    /**
     * 诊断类别
     */
    private String diagType;

    /**
     * 诊断代码
     */
    private String diagCode;

    /**
     * 诊断名称
     */
    private String diagName;

    /**
     * 诊断科室
     */
    private String diagDept;

    /**
     * 诊断科室编码
     */
    private String diagDeptCode;

    /**
     * 诊断时间
     */
    private String diagTime;
}
