/*
 * Input for medical insurance pre-settlement of one outpatient visit. It says which orders are
 * included and how to settle them, and carries the insured person's card, certificate, insurance
 * type and diagnosis fields.
 */
package com.eltavel.outpatient.api.dto.order;

import java.util.List;
import lombok.Data;

/**
 * 医保预结算参数
 */
@Data
public class HsPreparePayDto {
    private Integer tenantId;
    private String outpatientNo;
    /**
     * The order numbers to pre-settle together for this visit.
     */
    private List<String> orderNoList;
    private String patientName;
    private String payOrderName;
    private Integer settlementMethod;
    /** 个人账户使用标志 */
    private String acctUsedFlag;
    private String cardNo;
    private String cardSn;
    private String insuplcAdmdvs;
    private String insutype;
    private String mdtrtCertNo;
    private String mdtrtCertType;
    private String medType;
    private String psnCertType;
    private String psnNo;
    private String psnSetlway;
    private String psnType;
    private String diseCodg;
    private String diseName;
}
