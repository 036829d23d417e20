package com.eltavel.outpatient.api.vo.netHospital;

import lombok.Data;

/**
 * 药品销售统计
 */
@Data
public class DrugStatisticsVo {

}
