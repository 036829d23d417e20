package com.eltavel.outpatient.api.dto.netHospital;

import lombok.Data;

/**
 * 药品统计查询参数
 */
@Data
public class QueryDTO {

}
