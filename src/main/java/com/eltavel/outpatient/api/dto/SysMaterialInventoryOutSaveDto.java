package com.eltavel.outpatient.api.dto;

import lombok.Data;

/**
 * 耗材出库单
 */
@Data
public class SysMaterialInventoryOutSaveDto {

}
