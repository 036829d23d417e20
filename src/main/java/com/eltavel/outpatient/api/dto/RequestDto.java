package com.eltavel.outpatient.api.dto;

import lombok.Data;

/**
 * 专家工作室请求参数
 */
@Data
public class RequestDto {

}
