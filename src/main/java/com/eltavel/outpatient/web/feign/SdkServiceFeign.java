/*
 * Declares the HTTP client for the service registered as "sdk-service". Each method becomes a POST
 * that sends its argument as the JSON request body and decodes the reply into an untyped
 * ResponseData. The calls cover payment and refund, receipt printing, medical-record generation
 * from a content list and a diagnosis request. The interface holds no state, so the calls need no
 * order.
 */
package com.eltavel.outpatient.web.feign;

import com.eltavel.outpatient.api.dto.cdss.Whole;
import com.eltavel.outpatient.api.dto.medicalRecord.ContentDto;
import com.eltavel.outpatient.api.dto.pay.ICBCPayDto;
import com.eltavel.outpatient.api.dto.pay.IcbcRefundDto;
import com.eltavel.outpatient.api.sysModel.request.SysEasyEntity;
import com.eltavel.outpatient.api.util.ResponseData;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The value names the target service for lookup, and the path is put in front of every mapping, so
 * microPay posts to sdk-service/qrCode/microPay.
 */
@FeignClient(value = "sdk-service",path = "sdk-service")
public interface SdkServiceFeign {

    /**
     * Posts the payment DTO to the qrCode endpoint; the ResponseData is untyped, so callers must
     * read its payload themselves.
     */
    @PostMapping(value = "/qrCode/microPay")
    ResponseData microPay(@RequestBody ICBCPayDto icbcPayDto);

    /**
     * 工行退款
     * @param refundDto
     * @return
     */
    @PostMapping(value = "/qrCode/refund")
    ResponseData refund(@RequestBody IcbcRefundDto refundDto);

    /**
     * 小票打印
     *
     * @param sysEasyEntity
     * @return
     */
    @PostMapping(value = "/fe/print")
    ResponseData printerReceipt(@RequestBody SysEasyEntity sysEasyEntity);

    /**
     * 海义小票打印
     *
     * @param sysEasyEntity
     * @return
     */
    @PostMapping(value = "/fe/print/by/hy")
    ResponseData printerReceiptByHy(@RequestBody SysEasyEntity sysEasyEntity);

    /**
     * Takes the same body type as the two print methods above but posts it to the delivery print
     * endpoint.
     */
    @PostMapping("/fe/print/delivery")
    ResponseData printerReceiptDelivery(@RequestBody SysEasyEntity sysEasyEntity);


    /**
     * AI语音
     * @return
     */
    @PostMapping("/medicalRecordBot/generateMedicalRecord")
    ResponseData generateMedicalRecord(@RequestBody List<ContentDto> contentDto);

    /**
     * AI干预请求
     * @return
     */
    @PostMapping("/cdss/getCDSSDiagnosePortrait")
    ResponseData getCDSSDiagnosePortrait(@RequestBody Whole whole);
}
