/*
 * Declares an OpenFeign client for the hs-service application. Each method posts its request
 * object as the request body and gets back a ResponseData wrapper. Patient info, chronic-disease
 * filing and settlement queries nest an HsBaseResponse inside that wrapper. The upload returns a
 * Datavo, and the refund returns a raw JSONObject.
 */
package com.eltavel.outpatient.web.feign;

import com.alibaba.fastjson.JSONObject;
import com.eltavel.outpatient.api.dto.pay.HsRefundDto;
import com.eltavel.outpatient.api.hsModel.request.GetSettlementInfoRequest;
import com.eltavel.outpatient.api.hsModel.request.MedicalChronicRequest;
import com.eltavel.outpatient.api.hsModel.request.PatientInfoRequest;
import com.eltavel.outpatient.api.hsModel.request.RegPayInfoRequest;
import com.eltavel.outpatient.api.hsModel.respones.Datavo;
import com.eltavel.outpatient.api.hsModel.respones.HsBaseResponse;
import com.eltavel.outpatient.api.hsModel.respones.HsPatientInfoResponse;
import com.eltavel.outpatient.api.util.ResponseData;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * value is the service name the client is resolved by, and path is prepended to every mapping. For
 * example, the refund posts to hs-service/hsPay/refund, while the other four go under
 * hs-service/hs.
 */
@FeignClient(value = "hs-service", path = "hs-service")
public interface HsServiceFeign {

    /**
     * 获取人员信息（1101）
     * @param patientInfoRequest 证件信息
     * @return 人员基本信息和参保信息
     */
    @PostMapping("/hs/patientInfo")
    ResponseData<HsBaseResponse<HsPatientInfoResponse>> hsPatientInfo(@RequestBody PatientInfoRequest patientInfoRequest);

    /**
     * 人员慢特病备案查询
     * @param medicalChronicRequest 人员编号
     * @return 备案信息
     */
    @PostMapping("/hs/medicalChronic")
    ResponseData<HsBaseResponse<List>> medicalChronic(@RequestBody MedicalChronicRequest medicalChronicRequest);

    /**
     * 结算信息查询
     * @param getSettlementInfoRequest 结算信息
     * @return 结算信息
     */
    @PostMapping("/hs/settlementInfo")
    ResponseData<HsBaseResponse<JSONObject>> settlementInfo(@RequestBody GetSettlementInfoRequest getSettlementInfoRequest);

    /**
     * 就诊登记及费用明细上传
     * @param regPayInfoRequest 就诊登记信息
     * @return 人员编号和就诊id
     */
    @PostMapping("/hs/admUpload")
    ResponseData<Datavo> hsAdmUpload(@RequestBody RegPayInfoRequest regPayInfoRequest);

    /**
     * 医保退费
     * @param hsRefundDto 支付单号和经办人
     * @return 退费结算id（refundSetlId）
     */
    @PostMapping("/hsPay/refund")
    ResponseData<JSONObject> hsRefund(@RequestBody HsRefundDto hsRefundDto);
}
