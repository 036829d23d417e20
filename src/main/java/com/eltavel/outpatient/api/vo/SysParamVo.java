package com.eltavel.outpatient.api.vo;

import lombok.Data;

/**
 * 系统参数
 */
@Data
public class SysParamVo {

}
