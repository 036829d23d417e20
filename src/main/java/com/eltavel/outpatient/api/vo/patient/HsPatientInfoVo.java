package com.eltavel.outpatient.api.vo.patient;

import com.eltavel.outpatient.api.hsModel.respones.Insuinfo;

import java.util.List;

import lombok.Data;

/**
 * 医保参保信息
 */
@Data
public class HsPatientInfoVo {

    /**
     * 人员编号
     */
    private String psnNo;

    /**
     * 人员姓名
     */
    private String psnName;

    /**
     * 参保地医保区划
     */
    private String insuplcAdmdvs;

    /**
     * 参保信息
     */
    private List<Insuinfo> insuinfo;
}
