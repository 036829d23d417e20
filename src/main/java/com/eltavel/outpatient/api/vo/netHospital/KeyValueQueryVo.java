package com.eltavel.outpatient.api.vo.netHospital;

import lombok.Data;

/**
 * 药品采购统计
 */
@Data
public class KeyValueQueryVo {

}
