package com.eltavel.outpatient.api.hsModel;

import lombok.Data;

/**
 * 医保人员基本信息
 */
@Data
public class BaseinfoEntity {

    /**
     * 人员编号
     */
    private String psn_no;

    /**
     * 人员姓名
     */
    private String psn_name;
}
