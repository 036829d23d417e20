/*
 * Lombok DTO combining one visit's registration details with its infusion groups for the
 * outpatient infusion sheet.
 */
package com.eltavel.outpatient.api.vo.inFusionOfFluids;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 门诊输液单（挂号信息 + 分组输液列表）
 */
@Data
public class GetInfsuionVo {

    private String hospitalName;

    private String outpatientNo;

    private String patientName;

    private String patientSex;

    private Integer patientAge;

    private String deptName;

    private String doctorName;

    private Date visitTime;

    /**
     * Each element is a GetInfusionListVo that carries its own fluid rows.
     */
    private List<GetInfusionListVo> infusionListVoList;
}
