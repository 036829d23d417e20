/*
 * Declares the outpatient payment operations an implementation provides: checking charge items,
 * creating fee bills, taking and cancelling payments, issuing refunds and accepting payment and
 * refund notifications. Most operations take one DTO or request object. Some return a bare value
 * object and others a ResponseData wrapper, so callers must handle both styles. The interface
 * fixes no call order; any sequencing between paying, refunding and callbacks is left to
 * implementations.
 */
package com.eltavel.outpatient.web.service;

import com.alibaba.fastjson.JSONObject;
import com.eltavel.outpatient.api.dto.order.HsPayDto;
import com.eltavel.outpatient.api.dto.order.HsPreparePayDto;
import com.eltavel.outpatient.api.dto.order.OnlineHsPayDto;
import com.eltavel.outpatient.api.dto.pay.CancelPaymentDto;
import com.eltavel.outpatient.api.dto.pay.CheckItemStatusDto;
import com.eltavel.outpatient.api.dto.pay.FeeBillCreationDto;
import com.eltavel.outpatient.api.dto.pay.HsRefundDto;
import com.eltavel.outpatient.api.dto.pay.IcbcRefundDto;
import com.eltavel.outpatient.api.dto.pay.OnlineHsRefundDto;
import com.eltavel.outpatient.api.dto.pay.PayByICBC;
import com.eltavel.outpatient.api.dto.pay.PayDto;
import com.eltavel.outpatient.api.dto.pay.PayReFundByICBC;
import com.eltavel.outpatient.api.dto.pay.PayRefundDto;
import com.eltavel.outpatient.api.hsModel.request.MoveOrderInfoRequest;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.order.PayRefundVo;
import com.eltavel.outpatient.api.vo.order.PayVo;
import com.eltavel.outpatient.api.vo.pay.CheckItemStatusVo;
import com.eltavel.outpatient.api.vo.pay.FeeBillCreationVo;
import com.eltavel.outpatient.api.vo.pay.PayNotifyReqVO;
import com.eltavel.outpatient.api.vo.pay.RefundCallBackReqVo;

import java.util.List;

/**
 * <p>
 * 门诊支付业务接口
 * </p>
 */
public interface OutPayService {

    /**
     * Returns a single CheckItemStatusVo for the whole list rather than one result per item.
     * invalidType is a boxed Integer, so callers can pass null and the implementation decides what
     * that means.
     */
    CheckItemStatusVo checkItemStatus(List<CheckItemStatusDto> checkItemStatusDtoList, Integer invalidType);

    /**
     * The answer comes back as a String rather than a boolean. The list of charging schemes is
     * judged within the hospital given by hospitalId.
     */
    String checkMedicalInsuranceFlag(List<String> chargingScheme,Integer hospitalId);

    /**
     * Returns PayVo directly, not wrapped in ResponseData, so callers cannot rely on a
     * ResponseData status code here.
     */
    PayVo orderPayByICBC(PayByICBC payByICBC);

    /**
     * Partial and full refund variants both return a bare PayVo, like orderPayByICBC. They take
     * different input types (PayReFundByICBC vs IcbcRefundDto), so a full refund does not reuse
     * the partial-refund request shape.
     */
    PayVo payRefundByICBC(PayReFundByICBC payReFundByICBC);

    PayVo payFullRefundByICBC(IcbcRefundDto icbcRefundDto);

    /**
     * The created bill details come back as a FeeBillCreationVo inside ResponseData.
     */
    ResponseData<FeeBillCreationVo> orderCharge(FeeBillCreationDto feeBillCreationDto);

    /**
     * cancelPayment and recharge accept the same CancelPaymentDto type, so one request shape
     * serves both operations.
     */
    ResponseData<String> cancelPayment(CancelPaymentDto cancelPaymentDto);

    ResponseData<String> recharge(CancelPaymentDto cancelPaymentDto);

    /**
     * firstPayment yields a PayVo, and its counterpart firstPayRefund yields a PayRefundVo, both
     * inside ResponseData.
     */
    ResponseData<PayVo> firstPayment(PayDto payDto);

    ResponseData<PayRefundVo> firstPayRefund(PayRefundDto payRefundDto);

    /**
     * paymentCallback and refundCallback are notification entry points, each taking its own
     * request type and returning ResponseData<String>.
     */
    ResponseData<String> paymentCallback(PayNotifyReqVO payNotifyReqVO);

    ResponseData<String> refundCallback(RefundCallBackReqVo refundCallBackReqVo);

    /**
     * 不使用自动回调 设置回调信息
     * @param hsPreparePayDto
     * @return
     */
    ResponseData<?> hsPreparePayment(HsPreparePayDto hsPreparePayDto);

    /**
     * 不使用自动回调 设置回调信息
     * @param hsPayDto
     * @return
     */
    ResponseData<String> hsPayment(HsPayDto hsPayDto);

    /**
     * 慧医-恒生建行退费
     * @param hsRefundDto
     * @return
     */
    ResponseData<?> hsRefund(HsRefundDto hsRefundDto);

    /**
     * 在线接口支付
     * hs建行支付
     */
    ResponseData onLineHsPay(OnlineHsPayDto onlineHsPayDto);

    /**
     * 在线接口
     * 退款
     * hs建行退款
     */
    ResponseData onlineHsRefund(OnlineHsRefundDto onlineHsRefundDto);

    /**
     * 中电智慧在线支付接口
     * @param hsPayDto
     * @return
     */
    ResponseData wisdomPay(HsPayDto hsPayDto);

    /**
     * 未来医院预下单接口
     * @param hsPreparePayDto
     * @return
     */
    ResponseData<?> wisHsPreparePayment(HsPreparePayDto hsPreparePayDto);

    /**
     * 智慧医院预下单接口
     * @param hsPreparePayDto
     * @return
     */
    ResponseData<?> ihosHsPreparePayment(HsPreparePayDto hsPreparePayDto);

    /**
     * 无感支付预下单
     * @param hsPreparePayDto
     * @return
     */
    ResponseData<?> moveHsPreparePayment(HsPreparePayDto hsPreparePayDto);

    /**
     * 移动平台支付交易
     * @param moveOrderInfoRequest
     * @return
     */
    ResponseData<?> moveOrderInfo(MoveOrderInfoRequest moveOrderInfoRequest);
    /**
     * 移动平台支付回调
     * @param moveOrderInfoRequest
     * @return
     */
    ResponseData<?> payNotify( MoveOrderInfoRequest moveOrderInfoRequest);
    /**
     * 移动平台退款回调
     * @param moveOrderInfoRequest
     * @return
     */
    ResponseData<?> refundNotify( MoveOrderInfoRequest moveOrderInfoRequest);

    /**
     * 微信支付退款回调
     * @param map
     * @return
     */
    ResponseData wxPayRefundNotify(JSONObject map);
}
