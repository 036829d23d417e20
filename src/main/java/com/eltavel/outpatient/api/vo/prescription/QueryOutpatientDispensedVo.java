package com.eltavel.outpatient.api.vo.prescription;

import lombok.Data;

/**
 * 门诊已发药处方
 */
@Data
public class QueryOutpatientDispensedVo {
}
