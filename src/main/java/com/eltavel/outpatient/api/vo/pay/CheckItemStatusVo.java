package com.eltavel.outpatient.api.vo.pay;

import lombok.Data;

/**
 * 项目状态校验结果
 */
@Data
public class CheckItemStatusVo {
}
