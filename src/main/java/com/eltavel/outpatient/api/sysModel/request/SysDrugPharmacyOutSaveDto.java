package com.eltavel.outpatient.api.sysModel.request;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 处方出库单
 */
@Data
public class SysDrugPharmacyOutSaveDto {

    /**
     * 科室id
     */
    private String departmentId;

    /**
     * 科室名称
     */
    private String departmentName;

    /**
     * 出库方式
     */
    private String outboundMethod;

    /**
     * 出库时间
     */
    private Date outboundTime;

    /**
     * 出库用途
     */
    private String outboundUse;

    /**
     * 出库仓库
     */
    private String outboundWarehouse;

    /**
     * 备注
     */
    private String remarks;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 操作人id
     */
    private Integer updateId;

    /**
     * 出库明细
     */
    private List<SysDrugPharmacyOutPrescriptionSaveDto> list;

    /**
     * 处方编号
     */
    private String prescriptionId;
}
