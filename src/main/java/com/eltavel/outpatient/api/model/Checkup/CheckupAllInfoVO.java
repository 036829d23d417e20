/*
 * Gathers every measurement from one checkup into a single object. There is one field for each
 * imported Checkup*Info type, plain String fields for readings that have no type of their own, and
 * deviceId and examNo as identifiers. Lombok @Data generates accessors, and its equals and
 * hashCode cover all fields, so nested objects are compared through their own equals. Any field
 * that is not set stays null.
 */
package com.eltavel.outpatient.api.model.Checkup;

import com.eltavel.outpatient.api.model.CheckupBloodInfo;
import com.eltavel.outpatient.api.model.CheckupEcg12Info;
import com.eltavel.outpatient.api.model.CheckupFatInfo;
import com.eltavel.outpatient.api.model.CheckupFgnInfo;
import com.eltavel.outpatient.api.model.CheckupHwInfo;
import com.eltavel.outpatient.api.model.CheckupNyfxInfo;
import com.eltavel.outpatient.api.model.CheckupSfzInfo;
import com.eltavel.outpatient.api.model.CheckupShiliInfo;
import com.eltavel.outpatient.api.model.CheckupSpo2Info;
import com.eltavel.outpatient.api.model.CheckupXhdbInfo;
import com.eltavel.outpatient.api.model.CheckupXtInfo;
import com.eltavel.outpatient.api.model.CheckupXzsxInfo;
import com.eltavel.outpatient.api.model.CheckupYtbInfo;

import lombok.Data;

/**
 * 一次体检的全部测量数据
 */
@Data
public class CheckupAllInfoVO {

    private CheckupSfzInfo sfz;
    private CheckupHwInfo hw;
    private CheckupFatInfo fat;
    private CheckupBloodInfo blood;
    private CheckupSpo2Info spo2;
    private CheckupEcg12Info ecg12;
    private CheckupXtInfo xt;
    private CheckupXhdbInfo xhdb;
    private CheckupXzsxInfo xzsx;
    private CheckupNyfxInfo nyfx;
    private CheckupYtbInfo ytb;
    private CheckupFgnInfo fgn;
    private CheckupShiliInfo shili;
    /**
     * These readings are kept as raw strings with no nested type, so their format is whatever the
     * sender supplied.
     */
    private String tiwen;
    private String ns;
    private String semang;
    private String zybs;
    /**
     * Has the same name and type as CheckupMain.znglPdf.
     */
    private String znglPdf;
    private String deviceId;
    private String examNo;
}
