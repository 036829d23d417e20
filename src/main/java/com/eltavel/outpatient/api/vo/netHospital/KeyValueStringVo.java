package com.eltavel.outpatient.api.vo.netHospital;

import lombok.Data;

/**
 * 键值
 */
@Data
public class KeyValueStringVo {

    /**
     * 键
     */
    private String key;

    /**
     * 值
     */
    private String value;
}
