/*
 * Declares the prescription checks made before and after charging, and prescription undo. Each
 * takes HsPrescriptionUploadDto and returns ResponseData; a separate fast-prescription call is
 * also declared.
 */
package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.FastPrescriptionDto;
import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.HsPrescriptionUploadDto;
import com.eltavel.outpatient.api.util.ResponseData;

/**
 * 处方履历Service
 */
public interface HsPrescriptionUploadService {

    /**
     * 处方校验接口
     *
     * @param hsPrescriptionUploadDto
     * @return
     */
    ResponseData uploadChk(HsPrescriptionUploadDto hsPrescriptionUploadDto);
    /**
     * 处方校验接口--收费后
     *
     * @param hsPrescriptionUploadDto
     * @return
     */
    ResponseData uploadChkAfterCharge(HsPrescriptionUploadDto hsPrescriptionUploadDto);
    /**
     * 处方撤销
     *
     * @param hsPrescriptionUploadDto
     * @return
     */
    ResponseData rxUndo(HsPrescriptionUploadDto hsPrescriptionUploadDto);
    /**
     * Returns a plain String rather than ResponseData, so callers get no status wrapper.
     */
    String fastPrescription(FastPrescriptionDto fastPrescriptionDto);

}
