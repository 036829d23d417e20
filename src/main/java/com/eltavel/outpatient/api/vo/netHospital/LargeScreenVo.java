package com.eltavel.outpatient.api.vo.netHospital;

import java.util.List;

import lombok.Data;

/**
 * 院内大屏数据
 */
@Data
public class LargeScreenVo {

    /**
     * 总收入
     */
    private String zsr;

    /**
     * 当月总收入
     */
    private String dyzsr;

    /**
     * 就诊人次
     */
    private String jzrc;

    /**
     * 当月开方数量
     */
    private String dykfsl;

    /**
     * 近年收入
     */
    private List<NdzsrVo> ndzsrList;

    /**
     * 就诊人数分布
     */
    private List<DiseaseVo> jzrsList;
}
