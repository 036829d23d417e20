package com.eltavel.outpatient.api.sysModel.request;

import lombok.Data;

/**
 * 药房药品查询条件
 */
@Data
public class SysDrugPharmacySimpleDto {

}
