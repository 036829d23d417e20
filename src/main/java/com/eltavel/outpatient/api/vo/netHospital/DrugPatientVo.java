package com.eltavel.outpatient.api.vo.netHospital;

import lombok.Data;

/**
 * 药品使用患者
 */
@Data
public class DrugPatientVo {

}
