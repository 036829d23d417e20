package com.eltavel.outpatient.api.hsModel.request;

import lombok.Data;

/**
 * 移动支付订单信息
 */
@Data
public class MoveOrderInfoRequest {

}
