package com.eltavel.outpatient.api.vo.netHospital;

import lombok.Data;

/**
 * 药品销售明细
 */
@Data
public class DrugDetailsVo {

}
