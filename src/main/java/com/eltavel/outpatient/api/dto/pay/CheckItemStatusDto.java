package com.eltavel.outpatient.api.dto.pay;

import lombok.Data;

/**
 * 项目状态校验参数
 */
@Data
public class CheckItemStatusDto {
}
