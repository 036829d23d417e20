package com.eltavel.outpatient.api.dto.hsPrescriptionUpload;

import lombok.Data;

/**
 * 医保电子处方上传参数
 */
@Data
public class HsPrescriptionUploadDto {

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 医保签到编号
     */
    private String signNo;

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 处方编号
     */
    private String prescriptionNo;

    /**
     * 医保处方编号
     */
    private String hiRxno;

    /**
     * 药品来源 2自建 3HIS
     */
    private String sourceTypes;

    /**
     * 处方流转标志
     */
    private String prescription_circulation_flag;

    /**
     * 门店编码
     */
    private String storeCode;

    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 药商编码
     */
    private String druggistCode;

    /**
     * 药商名称
     */
    private String druggistName;

    /**
     * 医疗类别
     */
    private String medType;

    /**
     * 医保支付金额
     */
    private String medicarePay;

    /**
     * 诊断编码
     */
    private String diagCode;

    /**
     * 诊断名称
     */
    private String diagName;

    /**
     * 人员编号
     */
    private String psnNo;

    /**
     * 人员证件类型
     */
    private String psnCertType;

    /**
     * 证件号码
     */
    private String certno;

    /**
     * 就诊凭证编号
     */
    private String mdtrtCertNo;

    /**
     * 就诊凭证类型
     */
    private String mdtrtCertType;

    /**
     * 参保地医保区划
     */
    private String insuplcAdmdvs;

    /**
     * 就诊id
     */
    private String mdtrtId;

    /**
     * 就诊开始时间
     */
    private String begntime;

    /**
     * 医保费用结算类型
     */
    private String hiFeesetlType;

    /**
     * 医保费用结算类型名称
     */
    private String hiFeesetlName;

    /**
     * 审方签名地址
     */
    private String shenFangSignUrl;

    /**
     * 开方签名地址
     */
    private String kaiFangSignUrl;
}
