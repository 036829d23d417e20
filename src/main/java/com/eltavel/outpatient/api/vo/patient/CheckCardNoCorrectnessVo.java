package com.eltavel.outpatient.api.vo.patient;

import lombok.Data;

/**
 * 身份证号校验结果
 */
@Data
public class CheckCardNoCorrectnessVo {

    /**
     * 结果编码（01 通过）
     */
    private String statusCode;

    /**
     * 结果说明
     */
    private String message;
}
