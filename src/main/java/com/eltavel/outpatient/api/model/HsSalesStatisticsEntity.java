package com.eltavel.outpatient.api.model;

import com.eltavel.outpatient.api.model.treatment.hsSalesStatisticsDetailEntity;

import java.util.List;

import lombok.Data;

/**
 * 医保结算汇总
 */
@Data
public class HsSalesStatisticsEntity {

    /**
     * 结算人次
     */
    private Integer jsrc;

    /**
     * 结算人次增幅
     */
    private String jsrczf;

    /**
     * 结算人数
     */
    private Integer jsrs;

    /**
     * 结算人数增幅
     */
    private String jsrszf;

    /**
     * 医疗总费用
     */
    private String ylzfy;

    /**
     * 医疗总费用增幅
     */
    private String ylzfyzf;

    /**
     * 医保支付
     */
    private String ybzf;

    /**
     * 医保支付增幅
     */
    private String ybzfzf;

    /**
     * 次均费用
     */
    private String cjfy;

    /**
     * 次均费用增幅
     */
    private String cjfyzf;

    /**
     * 普通门诊费用
     */
    private String ptfy;

    /**
     * 普通门诊增幅
     */
    private String ptfyzf;

    /**
     * 普通门诊占比
     */
    private String ptfyzb;

    /**
     * 慢病门诊费用
     */
    private String mmtfy;

    /**
     * 慢病门诊增幅
     */
    private String mmtfyzf;

    /**
     * 慢病门诊占比
     */
    private String mmtfyzb;

    /**
     * 本地医疗费用
     */
    private String bdylfy;

    /**
     * 本地占比
     */
    private String bdylfyzb;

    /**
     * 本地增幅
     */
    private String bdylfyzf;

    /**
     * 省外医疗费用
     */
    private String swylfy;

    /**
     * 省外占比
     */
    private String swylfyzb;

    /**
     * 省外增幅
     */
    private String swylfyzf;

    /**
     * 省内各市
     */
    private List<hsSalesStatisticsDetailEntity> snList;

    /**
     * 患者排名
     */
    private List<hsSalesStatisticsDetailEntity> hzpmList;

    /**
     * 病种排名
     */
    private List<hsSalesStatisticsDetailEntity> bzpmList;

    /**
     * 药品排名
     */
    private List<hsSalesStatisticsDetailEntity> yppmList;
}
