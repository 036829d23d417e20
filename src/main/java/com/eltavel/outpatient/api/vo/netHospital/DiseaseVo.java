package com.eltavel.outpatient.api.vo.netHospital;

import java.util.List;

import lombok.Data;

/**
 * 病种就诊人次
 */
@Data
public class DiseaseVo {

    /**
     * 病种
     */
    private String name;

    /**
     * 人次
     */
    private String number;

    /**
     * 病种分布
     */
    private List<KeyValueStringVo> nameDistributionList;

    /**
     * 年龄分布
     */
    private List<KeyValueStringVo> ageDistributionList;
}
