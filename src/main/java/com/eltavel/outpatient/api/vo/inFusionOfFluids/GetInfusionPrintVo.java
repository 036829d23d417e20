/*
 * Lombok DTO for the printed infusion sheet header with its detail lines.
 */
package com.eltavel.outpatient.api.vo.inFusionOfFluids;

import java.util.List;

import lombok.Data;

/**
 * 输液单打印
 */
@Data
public class GetInfusionPrintVo {

    private String hospitalName;

    private String outpatientNo;

    private String patientName;

    private String genderName;

    private Integer patientAge;

    /**
     * The detail lines are printed in list order.
     */
    private List<GetInfusionPrintDetailVo> detailList;
}
