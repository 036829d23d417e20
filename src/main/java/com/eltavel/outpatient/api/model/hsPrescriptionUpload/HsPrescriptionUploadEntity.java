package com.eltavel.outpatient.api.model.hsPrescriptionUpload;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 医保电子处方上传信息
 */
@Data
public class HsPrescriptionUploadEntity {

    /**
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 开方医生id
     */
    private Integer docId;

    /**
     * 就诊时间
     */
    private Date visitTime;

    /**
     * 就诊凭证编号（身份证号）
     */
    private String mdtrtCertNo;

    /**
     * 诊断编码（逗号分隔）
     */
    private String diagCode;

    /**
     * 诊断名称（逗号分隔）
     */
    private String diagName;

    /**
     * 定点医疗机构处方编号
     */
    private String hospRxno;

    /**
     * 处方总金额
     */
    private BigDecimal totalPrescriptionAmount;

    /**
     * 药品来源
     */
    private String sourceTypes;

    /**
     * 参保地编码
     */
    private String insuPlcNo;

    /**
     * 挂号时间
     */
    private String regTime;

    /**
     * 医保费用结算类型
     */
    private String hiFeesetlType;

    /**
     * 医保费用结算类型名称
     */
    private String hiFeesetlName;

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
    private String druggistcode;

    /**
     * 药商名称
     */
    private String druggistName;

    /**
     * 机构编码
     */
    private String orgCode;

    /**
     * 机构名称
     */
    private String orgName;

    /**
     * 审方签名地址
     */
    private String shenFangSignUrl;

    /**
     * 开方签名地址
     */
    private String kaiFangSignUrl;

    /**
     * 审方药师编码
     */
    private String pharCode;

    /**
     * 审方药师姓名
     */
    private String pharName;

    /**
     * 审方药师科室编码
     */
    private String pharDeptCode;

    /**
     * 审方药师科室名称
     */
    private String pharDeptName;

    /**
     * 药师职称编码
     */
    private String pharProfttlCodg;

    /**
     * 药师职称名称
     */
    private String pharProfttlName;

    /**
     * 药师证件类型
     */
    private String pharCertType;

    /**
     * 药师证件号码
     */
    private String pharCertno;

    /**
     * 处方明细
     */
    private List<RxDrugDetailEntity> rxdrugdetail;

    /**
     * 就诊信息
     */
    private MdtrtInfoEntity mdtrtinfo;

    /**
     * 诊断信息
     */
    private List<DiseInfoEntity> diseinfo;
}
