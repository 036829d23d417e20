package com.eltavel.outpatient.api.sysModel.respones;

import lombok.Data;

/**
 * 诊疗项目
 */
@Data
public class SysTreatmentItemVo {

}
