package com.eltavel.outpatient.api.hsModel.respones;

import lombok.Data;

/**
 * 医保参保信息
 */
@Data
public class Insuinfo {

    /**
     * 人员参保状态
     */
    private String psn_insu_stas;

    /**
     * 余额
     */
    private String balc;

    /**
     * 险种类型
     */
    private String insutype;

    /**
     * 参保地医保区划
     */
    private String insuplc_admdvs;

    /**
     * 人员类别
     */
    private String psn_type;
}
