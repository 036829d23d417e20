package com.eltavel.outpatient.api.vo;

import lombok.Data;

/**
 * 医保上传参数
 */
@Data
public class HsUploadParamVo {

}
