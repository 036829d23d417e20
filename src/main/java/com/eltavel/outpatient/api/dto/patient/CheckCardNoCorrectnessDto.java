package com.eltavel.outpatient.api.dto.patient;

import lombok.Data;

/**
 * 身份证号校验
 */
@Data
public class CheckCardNoCorrectnessDto {

    /**
     * 姓名
     */
    private String name;

    /**
     * 身份证号
     */
    private String cardNo;
}
