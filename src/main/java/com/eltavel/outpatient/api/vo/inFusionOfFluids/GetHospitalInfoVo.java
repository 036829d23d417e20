/*
 * Holds an institution's name; Lombok @Data generates its accessors.
 */
package com.eltavel.outpatient.api.vo.inFusionOfFluids;

import lombok.Data;

/**
 * 机构信息
 */
@Data
public class GetHospitalInfoVo {

    private String name;
}
