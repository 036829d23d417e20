/*
 * Gathers one upload of health-checkup device readings into a single object, with Lombok
 * generating its accessors, equals, hashCode and toString. The first group of fields holds nested
 * model objects. The rest hold plain strings, together with the device and exam identifiers.
 */
package com.eltavel.outpatient.api.dto.checkup;

import com.eltavel.outpatient.api.model.CheckupBloodInfo;
import com.eltavel.outpatient.api.model.CheckupEcg12Info;
import com.eltavel.outpatient.api.model.CheckupEcgInfo;
import com.eltavel.outpatient.api.model.CheckupFatInfo;
import com.eltavel.outpatient.api.model.CheckupFgnInfo;
import com.eltavel.outpatient.api.model.CheckupGmdInfo;
import com.eltavel.outpatient.api.model.CheckupHwInfo;
import com.eltavel.outpatient.api.model.CheckupNyfxInfo;
import com.eltavel.outpatient.api.model.CheckupPersonInfo;
import com.eltavel.outpatient.api.model.CheckupProbeInfo;
import com.eltavel.outpatient.api.model.CheckupSfzInfo;
import com.eltavel.outpatient.api.model.CheckupShiliInfo;
import com.eltavel.outpatient.api.model.CheckupSpo2Info;
import com.eltavel.outpatient.api.model.CheckupWlysInfo;
import com.eltavel.outpatient.api.model.CheckupWssInfo;
import com.eltavel.outpatient.api.model.CheckupXhdbInfo;
import com.eltavel.outpatient.api.model.CheckupXlcpInfo;
import com.eltavel.outpatient.api.model.CheckupXtInfo;
import com.eltavel.outpatient.api.model.CheckupXzsxInfo;
import com.eltavel.outpatient.api.model.CheckupYtbInfo;

import lombok.Data;

/**
 * 体检一体机上传的全部测量数据
 */
@Data
public class CheckupDataDTO {

    /**
     * Each nested info object is a separate model type, and each stays null until it is set. A
     * reading group that was not supplied therefore appears here as null, not as an empty object.
     */
    private CheckupSfzInfo sfz;
    private CheckupPersonInfo person;
    private CheckupHwInfo hw;
    private CheckupFatInfo fat;
    private CheckupBloodInfo blood;
    private CheckupSpo2Info spo2;
    private CheckupEcgInfo ecg;
    private CheckupEcg12Info ecg12;
    private CheckupXtInfo xt;
    private CheckupXhdbInfo xhdb;
    private CheckupXzsxInfo xzsx;
    private CheckupNyfxInfo nyfx;
    private CheckupYtbInfo ytb;
    private CheckupFgnInfo fgn;
    private CheckupGmdInfo gmd;
    private CheckupShiliInfo shili;
    private CheckupProbeInfo probe;
    private CheckupWlysInfo wlys;
    private CheckupWssInfo wss;
    private CheckupXlcpInfo xlcp;
    /**
     * These readings are kept as raw strings, so no numeric parsing, range checking or unit
     * conversion happens in this class.
     */
    private String tiwen;
    private String ns;
    private String dgc;
    private String semang;
    private String alcohol;
    private String zybs;
    /**
     * The capital ID in the field name makes Lombok generate getDeviceID and setDeviceID.
     */
    private String deviceID;
    private String examNo;
    private String znglPdf;
}
