/*
 * Describes one operation on an infusion record. It names the operator, the operation code and
 * name, the target outpatient and prescription, the group, and the execution count.
 */
package com.eltavel.outpatient.api.dto.infusionOfFluids;

import lombok.Data;

/**
 * 输液单操作
 */
@Data
public class OperateInfusionDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    /** 操作编码 */
    private String operateCode;

    /** 操作名称 */
    private String operateName;

    private String outpatientNo;

    private String prescriptionNo;

    private Integer groupNo;

    /** 执行次数 */
    private Integer execCount;
}
