package com.eltavel.outpatient.api.model.hsPrescriptionUpload;

import lombok.Data;

/**
 * 医保电子处方撤销信息
 */
@Data
public class HiRxnoEntity {

    /**
     * 处方编号
     */
    private String hospRxno;

    /**
     * 撤销医生姓名
     */
    private String undoDrName;

    /**
     * 撤销时间
     */
    private String undoTime;
}
