package com.eltavel.outpatient.api.sysModel.request;

import java.util.List;

import lombok.Data;

/**
 * 通用请求参数
 */
@Data
public class SysEasyEntity {

    /**
     * 主键（处方号/出库单号/门诊号）
     */
    private String id;

    /**
     * 编号集合
     */
    private String[] ids;

    /**
     * 仓库id
     */
    private String warehouse;

    /**
     * 审核状态
     */
    private String auditStatus;

    /**
     * 出库仓库
     */
    private String outboundWarehouse;

    /**
     * 药品追溯码
     */
    private String drugTracCodg;

    /**
     * 药品明细
     */
    private List<?> jsonList;

    /**
     * 备用值
     */
    private String bakValue;

    /**
     * 来源名称
     */
    private String sourceName;

    /**
     * 备用json
     */
    private String bakJsonStr;
}
