/*
 * Request to generate or cancel an infusion sheet for one prescription. It carries the operator,
 * the outpatient, a flag and the drug lines.
 */
package com.eltavel.outpatient.api.dto.infusionOfFluids;

import java.util.List;

import lombok.Data;

/**
 * 生成（或取消）输液单
 */
@Data
public class SaveInfusionOfFluidsDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    private String outpatientNo;

    private String prescriptionNo;

    /** 处方类型 */
    private Integer prescriptionType;

    /** 生成标识：1生成 */
    private String generateFlag;

    /**
     * Each element is one drug line. The list stays null unless it is set.
     */
    private List<SaveInfusionOfFluidsDetailDto> detailList;
}
