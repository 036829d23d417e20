package com.eltavel.outpatient.api.hsModel.respones;

import lombok.Data;

/**
 * 医保接口返回
 */
@Data
public class HsBaseResponse<T> {

    /**
     * 交易输出
     */
    private T output;
}
