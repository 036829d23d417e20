package com.eltavel.outpatient.api.vo;

import lombok.Data;

/**
 * 耗材库存
 */
@Data
public class SysMaterialInventoryVo {

}
