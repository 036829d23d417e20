/*
 * Manages outpatient bills (OutOrderPayment) that group OutOrder rows under a shared pay order
 * number, moving them from pending to completed to refunded. orderCharge creates a pending bill
 * and stamps its number on the orders. Payment then happens either through the ICBC micro-pay call
 * on sdkServiceFeign or through the callback that is handed to OutOrderService. The refund paths
 * cover the ICBC gateway, the medical-insurance service, WeChat notifications, refund callbacks
 * and direct requests, and each ends in applyRefund. findPayment and billOrders locate rows by
 * pay_order_no and payment status, and insertRecord writes one OutOrderPaymentRecord per order for
 * each payment or refund. All bill-changing methods except paymentCallback are transactional.
 */
package com.eltavel.outpatient.web.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.eltavel.outpatient.api.dto.order.HsPayDto;
import com.eltavel.outpatient.api.dto.order.HsPreparePayDto;
import com.eltavel.outpatient.api.dto.order.OnlineHsPayDto;
import com.eltavel.outpatient.api.dto.order.PaymentOrderUpdateDTO;
import com.eltavel.outpatient.api.dto.pay.CancelPaymentDto;
import com.eltavel.outpatient.api.dto.pay.CheckItemStatusDto;
import com.eltavel.outpatient.api.dto.pay.FeeBillCreationDto;
import com.eltavel.outpatient.api.dto.pay.HsRefundDto;
import com.eltavel.outpatient.api.dto.pay.ICBCPayDto;
import com.eltavel.outpatient.api.dto.pay.IcbcRefundDto;
import com.eltavel.outpatient.api.dto.pay.OnlineHsRefundDto;
import com.eltavel.outpatient.api.dto.pay.PayByICBC;
import com.eltavel.outpatient.api.dto.pay.PayDto;
import com.eltavel.outpatient.api.dto.pay.PayReFundByICBC;
import com.eltavel.outpatient.api.dto.pay.PayRefundDto;
import com.eltavel.outpatient.api.enums.OperationTypeEnum;
import com.eltavel.outpatient.api.enums.OutpatientDataStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentRecordsStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentTypeEnum;
import com.eltavel.outpatient.api.hsModel.request.MoveOrderInfoRequest;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.order.OutOrderPayment;
import com.eltavel.outpatient.api.model.order.OutOrderPaymentRecord;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.UUIDUtils;
import com.eltavel.outpatient.api.vo.order.PayRefundVo;
import com.eltavel.outpatient.api.vo.order.PayVo;
import com.eltavel.outpatient.api.vo.pay.CheckItemStatusVo;
import com.eltavel.outpatient.api.vo.pay.FeeBillCreationVo;
import com.eltavel.outpatient.api.vo.pay.PayNotifyReqVO;
import com.eltavel.outpatient.api.vo.pay.RefundCallBackReqVo;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentRecordMapper;
import com.eltavel.outpatient.web.feign.HsServiceFeign;
import com.eltavel.outpatient.web.feign.SdkServiceFeign;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.service.OutOrderService;
import com.eltavel.outpatient.web.service.OutPayService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 门诊支付业务实现
 */
@Service
public class OutPayServiceImpl implements OutPayService {

    private static final Logger log = LoggerFactory.getLogger(OutPayServiceImpl.class);

    /** 银行卡（工行扫码）支付方式 */
    private static final Integer PAY_BANK_CARD = 50;

    @Autowired
    private OutOrderMapper outOrderMapper;
    @Autowired
    private OutOrderPaymentMapper outOrderPaymentMapper;
    @Autowired
    private OutOrderPaymentRecordMapper outOrderPaymentRecordMapper;
    /**
     * Used only by paymentCallback, which hands payment confirmation to this service.
     */
    @Autowired
    private OutOrderService outOrderService;
    /**
     * Used only by hsRefund; sdkServiceFeign below carries the ICBC micro-pay and refund calls.
     */
    @Autowired
    private HsServiceFeign hsServiceFeign;
    @Autowired
    private SdkServiceFeign sdkServiceFeign;

    @Override
    public CheckItemStatusVo checkItemStatus(List<CheckItemStatusDto> checkItemStatusDtoList, Integer invalidType) {
        throw new UnsupportedOperationException("checkItemStatus");
    }

    @Override
    public String checkMedicalInsuranceFlag(List<String> chargingScheme, Integer hospitalId) {
        throw new UnsupportedOperationException("checkMedicalInsuranceFlag");
    }

    /**
     * 工行付款码支付：支付成功后支付单和订单改为已支付
     */
    @Override
    @Transactional
    public PayVo orderPayByICBC(PayByICBC payByICBC) {
        // Only a normal-status bill still pending can be paid; a paid, cancelled or unknown number
        // stops here before the gateway is called.
        OutOrderPayment payment = findPayment(payByICBC.getPayOrderNo(), PaymentStatusEnum.PAYMENT_PENDING.getValue());
        if (payment == null) {
            throw new RunDisplayException("支付单不存在或不是待支付状态");
        }
        // The bill number is sent as the gateway trade number and the bill's actualPayment as the
        // fee, so the charge equals the total fixed by orderCharge.
        ICBCPayDto icbcPayDto = new ICBCPayDto();
        icbcPayDto.setOutTradeNo(payment.getPayOrderNo());
        icbcPayDto.setQrCode(payByICBC.getQrCode());
        icbcPayDto.setTotalFee(payment.getActualPayment());
        ResponseData responseData = sdkServiceFeign.microPay(icbcPayDto);
        log.info("工行支付 支付单:{} 结果:{}", payment.getPayOrderNo(), JSON.toJSONString(responseData));
        // A gateway failure is thrown with the gateway's message; nothing has been written yet at
        // this point.
        if (!responseData.isSuccess()) {
            throw new RunDisplayException(responseData.getMsg());
        }
        // The gateway transaction id is read from the response data as a map; an absent key yields
        // the text "null" through String.valueOf.
        String transactionNo = String.valueOf(((Map<?, ?>) responseData.getData()).get("transactionId"));
        // One timestamp is shared by every order record and the bill's paymentTime so they line up
        // exactly.
        Date now = new Date();
        // Only orders of this bill that are still pending are marked paid; each one also gets a
        // payment record.
        List<OutOrder> orders = billOrders(payment.getPayOrderNo(), PaymentStatusEnum.PAYMENT_PENDING.getValue(), null);
        for (OutOrder order : orders) {
            // The sparse entity carries just the id and the new status, so with MyBatis-Plus's
            // default non-null field strategy updateById writes only that column.
            OutOrder update = new OutOrder();
            update.setId(order.getId());
            update.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
            outOrderMapper.updateById(update);
            insertRecord(payment, order, OperationTypeEnum.PAYMENT.getValue(), PaymentStatusEnum.PAYMENT_COMPLETED.getValue(),
                    transactionNo, PAY_BANK_CARD, now);
        }
        // The bill is updated after its orders, recording bank-card method 50, channel ICBC and
        // the gateway transaction id used later as the refund reference.
        payment.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        payment.setPaymentMethod(PAY_BANK_CARD);
        payment.setPayChannel("ICBC");
        payment.setPaymentTransactionNo(transactionNo);
        payment.setPaymentTime(now);
        outOrderPaymentMapper.updateById(payment);
        return toPayVo(payment);
    }

    /**
     * 工行部分退款：退 orderNoList 中的订单
     */
    @Override
    @Transactional
    public PayVo payRefundByICBC(PayReFundByICBC payReFundByICBC) {
        return refundByICBC(payReFundByICBC.getPayOrderNo(), payReFundByICBC.getOrderNoList());
    }

    /**
     * 工行全额退款
     */
    @Override
    @Transactional
    public PayVo payFullRefundByICBC(IcbcRefundDto icbcRefundDto) {
        return refundByICBC(icbcRefundDto.getPayOrderNo(), null);
    }

    /**
     * Shared by partial and full ICBC refunds: a null or empty orderNoList refunds every paid
     * order of the bill, otherwise only the listed ones.
     */
    private PayVo refundByICBC(String payOrderNo, List<String> orderNoList) {
        OutOrderPayment payment = findPayment(payOrderNo, PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        if (payment == null) {
            throw new RunDisplayException("支付单不存在或未支付");
        }
        // Orders outside the list, or not in completed status, are ignored, so a listed order that
        // was already refunded is not refunded twice.
        List<OutOrder> orders = billOrders(payOrderNo, PaymentStatusEnum.PAYMENT_COMPLETED.getValue(), orderNoList);
        IcbcRefundDto refundDto = new IcbcRefundDto();
        refundDto.setTenantId(payment.getTenantId());
        refundDto.setPayOrderNo(payOrderNo);
        // The refund references the gateway transaction id saved at payment time, not the bill
        // number that was sent as the trade number when paying.
        refundDto.setOutTradeNo(payment.getPaymentTransactionNo());
        // The amount sent is the sum of the selected orders' paid amounts; orders paid 20.00 and
        // 15.00 give a refund of 35.00.
        refundDto.setRefundAmount(sumPaid(orders));
        ResponseData responseData = sdkServiceFeign.refund(refundDto);
        log.info("工行退款 支付单:{} 结果:{}", payOrderNo, JSON.toJSONString(responseData));
        if (!responseData.isSuccess()) {
            throw new RunDisplayException(responseData.getMsg());
        }
        // The same order list and the amount already sent are passed on, so the amount recorded
        // locally equals the amount refunded by the gateway.
        applyRefund(payment, orderNoList, refundDto.getRefundAmount(), null);
        // The bill is reloaded so the returned view reflects the row as stored after applyRefund's
        // update.
        return toPayVo(outOrderPaymentMapper.selectById(payment.getId()));
    }

    /**
     * 创建支付单：订单号列表（为空时为门诊号下全部待缴费订单）合并为一个待支付的支付单，
     * 支付单号写入订单，支付回调按支付单号找到订单
     */
    @Override
    @Transactional
    public ResponseData<FeeBillCreationVo> orderCharge(FeeBillCreationDto dto) {
        // Only normal-status orders are considered, and the tenant filter is added only when a
        // tenant id is given.
        QueryWrapper<OutOrder> query = new QueryWrapper<>();
        query.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        query.eq(dto.getTenantId() != null, "tenant_id", dto.getTenantId());
        // An explicit order list takes precedence and selects orders whatever their payment
        // status; otherwise every pending order of the outpatient number is taken.
        if (!CollectionUtils.isEmpty(dto.getOrderNoList())) {
            query.in("order_no", dto.getOrderNoList());
        } else if (dto.getOutpatientNo() != null) {
            query.eq("outpatient_no", dto.getOutpatientNo());
            query.eq("payment_status", PaymentStatusEnum.PAYMENT_PENDING.getValue());
        } else {
            return ResponseData.error("订单号和门诊号不能都为空");
        }
        List<OutOrder> orders = outOrderMapper.selectList(query);
        if (orders.isEmpty()) {
            return ResponseData.error("没有待缴费的订单");
        }
        // Orders chosen by number must all still be pending; one that is not rejects the whole
        // request before any write.
        for (OutOrder order : orders) {
            if (!PaymentStatusEnum.PAYMENT_PENDING.getValue().equals(order.getPaymentStatus())) {
                return ResponseData.error("订单" + order.getOrderNo() + "不是待缴费状态");
            }
        }
        // 订单原有的待支付单作废
        List<String> oldPayOrderNos = orders.stream().map(OutOrder::getPayOrderNo).filter(Objects::nonNull).distinct().collect(Collectors.toList());
        // Pending bills previously attached to these orders are soft-deleted; bills already paid
        // keep their status because of the payment_status filter.
        if (!oldPayOrderNos.isEmpty()) {
            OutOrderPayment voided = new OutOrderPayment();
            voided.setStatus(OutpatientDataStatusEnum.DELETE.getValue());
            outOrderPaymentMapper.update(voided, new QueryWrapper<OutOrderPayment>().in("pay_order_no", oldPayOrderNos)
                    .eq("payment_status", PaymentStatusEnum.PAYMENT_PENDING.getValue()));
        }
        // The total adds each order's totalAmount and skips nulls: 30.00, null and 12.50 give
        // 42.50.
        BigDecimal total = orders.stream().map(OutOrder::getTotalAmount).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Outpatient, patient and tenant details for the bill are copied from the first order
        // only.
        OutOrder first = orders.get(0);
        OutOrderPayment payment = new OutOrderPayment();
        payment.setPayOrderNo(UUIDUtils.getOrderNo());
        payment.setOutpatientNo(first.getOutpatientNo());
        payment.setPatientId(first.getPatientId());
        payment.setPatientName(first.getPatientName());
        payment.setAmount(total);
        payment.setTotalAmount(total);
        // The bill's amount, total and actual payment all start equal to the summed total.
        payment.setActualPayment(total);
        payment.setPaymentStatus(PaymentStatusEnum.PAYMENT_PENDING.getValue());
        payment.setPaymentType(PaymentTypeEnum.ONLINE_PAYMENT.getValue());
        payment.setCheckerId(dto.getOperatorId());
        payment.setCheckerName(dto.getOperatorName());
        payment.setStatus(PaymentRecordsStatusEnum.STATUS_NORMAL.getValue());
        payment.setTenantId(first.getTenantId());
        // The bill is inserted before the orders are stamped with its number, so it exists when
        // they reference it.
        outOrderPaymentMapper.insert(payment);
        // Each order receives the new bill number, which billOrders and the payment callback use
        // to find it. Its actualPayment is set to its total, which sumPaid later uses for refunds.
        for (OutOrder order : orders) {
            OutOrder update = new OutOrder();
            update.setId(order.getId());
            update.setPayOrderNo(payment.getPayOrderNo());
            update.setActualPayment(order.getTotalAmount());
            outOrderMapper.updateById(update);
        }
        log.info("支付单创建 支付单号:{} 订单:{} 金额:{}", payment.getPayOrderNo(), orders.size(), total);
        FeeBillCreationVo vo = new FeeBillCreationVo();
        vo.setPayOrderNo(payment.getPayOrderNo());
        vo.setOutpatientNo(payment.getOutpatientNo());
        vo.setTotalAmount(total);
        // The returned list holds the orders actually found, so a request made by outpatient
        // number learns which orders were included.
        vo.setOrderNoList(orders.stream().map(OutOrder::getOrderNo).collect(Collectors.toList()));
        return ResponseData.success(vo);
    }

    /**
     * 取消待支付的支付单，订单解除支付单号
     */
    @Override
    @Transactional
    public ResponseData<String> cancelPayment(CancelPaymentDto cancelPaymentDto) {
        // Only a normal-status pending bill can be cancelled; a paid bill returns an error
        // response.
        OutOrderPayment payment = findPayment(cancelPaymentDto.getPayOrderNo(), PaymentStatusEnum.PAYMENT_PENDING.getValue());
        if (payment == null) {
            return ResponseData.error("支付单不存在或不是待支付状态");
        }
        // The bill is soft-deleted by its status while its payment status stays pending.
        payment.setStatus(OutpatientDataStatusEnum.DELETE.getValue());
        outOrderPaymentMapper.updateById(payment);
        // Only orders still pending lose the bill number, through an explicit NULL set; afterwards
        // they can be gathered into a new bill by orderCharge.
        outOrderMapper.update(null, new UpdateWrapper<OutOrder>().set("pay_order_no", null)
                .eq("pay_order_no", payment.getPayOrderNo()).eq("payment_status", PaymentStatusEnum.PAYMENT_PENDING.getValue()));
        return ResponseData.success("取消成功");
    }

    @Override
    public ResponseData<String> recharge(CancelPaymentDto cancelPaymentDto) {
        throw new UnsupportedOperationException("recharge");
    }

    @Override
    public ResponseData<PayVo> firstPayment(PayDto payDto) {
        throw new UnsupportedOperationException("firstPayment");
    }

    /**
     * 微信退款（线上退号）：订单、支付单改为已退费并写退款记录
     */
    @Override
    @Transactional
    public ResponseData<PayRefundVo> firstPayRefund(PayRefundDto payRefundDto) {
        // Only a normal-status paid bill can be refunded here, and no gateway is called: only
        // local state changes.
        OutOrderPayment payment = findPayment(payRefundDto.getPayOrderNo(), PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        if (payment == null) {
            return ResponseData.error("支付单不存在或未支付");
        }
        // A null or empty order list refunds every paid order, and a null refund amount falls back
        // to the orders' summed paid amount.
        BigDecimal refunded = applyRefund(payment, payRefundDto.getOrderNoList(), payRefundDto.getRefundAmount(), null);
        PayRefundVo vo = new PayRefundVo();
        vo.setPayOrderNo(payment.getPayOrderNo());
        vo.setRefundAmount(refunded);
        // The response echoes the requested order list, not the orders that were actually
        // refunded.
        vo.setOrderNoList(payRefundDto.getOrderNoList());
        return ResponseData.success(vo);
    }

    /**
     * 支付回调：按支付单号更新订单、支付单并写支付记录
     */
    @Override
    public ResponseData<String> paymentCallback(PayNotifyReqVO payNotifyReqVO) {
        // The notification fields are mapped onto the DTO, and updating the orders and the bill is
        // left to OutOrderService. Success is returned whenever that call completes without
        // throwing.
        PaymentOrderUpdateDTO dto = new PaymentOrderUpdateDTO();
        dto.setOutTradeNo(payNotifyReqVO.getOutTradeNo());
        dto.setTransactionId(payNotifyReqVO.getTransactionId());
        dto.setPayTime(payNotifyReqVO.getPayTime());
        outOrderService.paymentOrderUpdate(dto);
        return ResponseData.success("成功");
    }

    /**
     * 退款回调：支付单全部已支付订单退费
     */
    @Override
    @Transactional
    public ResponseData<String> refundCallback(RefundCallBackReqVo refundCallBackReqVo) {
        // The notification's trade number is treated as the bill number. A bill already fully
        // refunded is no longer in completed status, so a repeated notification gets an error
        // response.
        OutOrderPayment payment = findPayment(refundCallBackReqVo.getOutTradeNo(), PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        if (payment == null) {
            return ResponseData.error("支付单不存在或未支付");
        }
        // Every order still paid is refunded, recorded with the notified refund fee, or with the
        // summed paid amount when the fee is null.
        applyRefund(payment, null, refundCallBackReqVo.getRefundFee(), null);
        return ResponseData.success("成功");
    }

    @Override
    public ResponseData<?> hsPreparePayment(HsPreparePayDto hsPreparePayDto) {
        throw new UnsupportedOperationException("hsPreparePayment");
    }

    @Override
    public ResponseData<String> hsPayment(HsPayDto hsPayDto) {
        throw new UnsupportedOperationException("hsPayment");
    }

    /**
     * 医保退费：医保服务退费成功后，订单、支付单改为已退费并写退款记录
     */
    @Override
    @Transactional
    public ResponseData<?> hsRefund(HsRefundDto hsRefundDto) {
        // The bill is checked before the insurance service is called, so an unpaid or unknown bill
        // never reaches it.
        OutOrderPayment payment = findPayment(hsRefundDto.getPayOrderNo(), PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        if (payment == null) {
            return ResponseData.error("支付单不存在或未支付");
        }
        ResponseData<JSONObject> responseData = hsServiceFeign.hsRefund(hsRefundDto);
        log.info("医保退费 支付单:{} 结果:{}", hsRefundDto.getPayOrderNo(), JSON.toJSONString(responseData));
        // A missing or failed response returns an error without writing anything locally.
        if (responseData == null || !responseData.isSuccess()) {
            return ResponseData.error(responseData == null ? "医保退费失败" : responseData.getMsg());
        }
        // The settlement id is optional; a null one leaves any id already stored on the bill
        // unchanged in applyRefund.
        String refundSetlId = responseData.getData() == null ? null : responseData.getData().getString("refundSetlId");
        applyRefund(payment, null, null, refundSetlId);
        return ResponseData.success(responseData.getData());
    }

    @Override
    public ResponseData onLineHsPay(OnlineHsPayDto onlineHsPayDto) {
        throw new UnsupportedOperationException("onLineHsPay");
    }

    @Override
    public ResponseData onlineHsRefund(OnlineHsRefundDto onlineHsRefundDto) {
        throw new UnsupportedOperationException("onlineHsRefund");
    }

    @Override
    public ResponseData wisdomPay(HsPayDto hsPayDto) {
        throw new UnsupportedOperationException("wisdomPay");
    }

    @Override
    public ResponseData<?> wisHsPreparePayment(HsPreparePayDto hsPreparePayDto) {
        throw new UnsupportedOperationException("wisHsPreparePayment");
    }

    @Override
    public ResponseData<?> ihosHsPreparePayment(HsPreparePayDto hsPreparePayDto) {
        throw new UnsupportedOperationException("ihosHsPreparePayment");
    }

    @Override
    public ResponseData<?> moveHsPreparePayment(HsPreparePayDto hsPreparePayDto) {
        throw new UnsupportedOperationException("moveHsPreparePayment");
    }

    @Override
    public ResponseData<?> moveOrderInfo(MoveOrderInfoRequest moveOrderInfoRequest) {
        throw new UnsupportedOperationException("moveOrderInfo");
    }

    @Override
    public ResponseData<?> payNotify(MoveOrderInfoRequest moveOrderInfoRequest) {
        throw new UnsupportedOperationException("payNotify");
    }

    @Override
    public ResponseData<?> refundNotify(MoveOrderInfoRequest moveOrderInfoRequest) {
        throw new UnsupportedOperationException("refundNotify");
    }

    /**
     * 微信退款结果通知（解密后的报文：out_trade_no、refund_status、amount.refund（分））
     */
    @Override
    @Transactional
    public ResponseData wxPayRefundNotify(JSONObject map) {
        log.info("微信退款通知:{}", map);
        // The trade number carries the bill number; without it nothing can be matched.
        String outTradeNo = map.getString("out_trade_no");
        if (outTradeNo == null) {
            return ResponseData.error("缺少商户订单号");
        }
        // Statuses other than SUCCESS are acknowledged as success, so the notification counts as
        // handled without any write.
        if (!"SUCCESS".equals(map.getString("refund_status"))) {
            return ResponseData.success("退款未成功，不处理");
        }
        // A bill no longer in completed status, or one that already has a refund amount, is
        // treated as handled. That covers repeat notifications and refunds recorded earlier
        // through firstPayRefund or a partial refund.
        OutOrderPayment payment = findPayment(outTradeNo, PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        if (payment == null || payment.getRefundAmount() != null) {
            // 已处理过的通知，或退款已在本系统记录（如线上退号）
            return ResponseData.success("已处理");
        }
        // The refund amount arrives in fen and is moved two places left, so 1234 becomes 12.34.
        // When it is missing, applyRefund sums the orders instead.
        JSONObject amount = map.getJSONObject("amount");
        BigDecimal refund = amount == null || amount.getBigDecimal("refund") == null ? null
                : amount.getBigDecimal("refund").movePointLeft(2);
        applyRefund(payment, null, refund, null);
        return ResponseData.success("成功");
    }

    /**
     * 正常状态、指定支付状态的支付单
     */
    private OutOrderPayment findPayment(String payOrderNo, Integer paymentStatus) {
        // A null number returns null without a query, so callers report it as a missing bill.
        if (payOrderNo == null) {
            return null;
        }
        // The bill must be in normal status and match both the number and the payment status;
        // selectOne expects at most one such row.
        QueryWrapper<OutOrderPayment> query = new QueryWrapper<>();
        query.eq("status", PaymentRecordsStatusEnum.STATUS_NORMAL.getValue());
        query.eq("pay_order_no", payOrderNo);
        query.eq("payment_status", paymentStatus);
        return outOrderPaymentMapper.selectOne(query);
    }

    /**
     * 支付单下指定支付状态的订单（orderNoList 不为空时只取其中的订单）
     */
    private List<OutOrder> billOrders(String payOrderNo, Integer paymentStatus, List<String> orderNoList) {
        // Normal-status orders of the bill in the given payment status; the IN clause is added
        // only for a non-empty list, so null or empty selects them all.
        QueryWrapper<OutOrder> query = new QueryWrapper<>();
        query.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        query.eq("pay_order_no", payOrderNo);
        query.eq("payment_status", paymentStatus);
        query.in(!CollectionUtils.isEmpty(orderNoList), "order_no", orderNoList);
        return outOrderMapper.selectList(query);
    }

    /**
     * Each order counts its actualPayment, falling back to totalAmount, and orders with neither
     * are skipped. Orders of 10.00 actual, 5.00 total only, and none give 15.00; an empty list
     * gives zero.
     */
    private BigDecimal sumPaid(List<OutOrder> orders) {
        return orders.stream().map(o -> o.getActualPayment() != null ? o.getActualPayment() : o.getTotalAmount())
                .filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * 退费：订单改为已退费并逐单写退款记录；支付单累计退款金额，全部订单退完时改为已退费
     *
     * @return 退款金额
     */
    private BigDecimal applyRefund(OutOrderPayment payment, List<String> orderNoList, BigDecimal refundAmount, String refundSetlId) {
        // Same selection as the caller's: null or empty list means every paid order of the bill.
        List<OutOrder> orders = billOrders(payment.getPayOrderNo(), PaymentStatusEnum.PAYMENT_COMPLETED.getValue(), orderNoList);
        // Throwing here rolls back the callers' transactions, since they are all transactional.
        if (orders.isEmpty()) {
            throw new RunDisplayException("没有可退费的订单");
        }
        // A caller-supplied amount is recorded as given, otherwise the selected orders' paid
        // total.
        BigDecimal amount = refundAmount != null ? refundAmount : sumPaid(orders);
        Date now = new Date();
        for (OutOrder order : orders) {
            OutOrder update = new OutOrder();
            update.setId(order.getId());
            update.setPaymentStatus(PaymentStatusEnum.PAYMENT_REFUNDED.getValue());
            outOrderMapper.updateById(update);
            // Each refund record carries the order's own amounts and the bill's transaction number
            // and method, not the refunded amount.
            insertRecord(payment, order, OperationTypeEnum.PAYMENT_REFUND.getValue(), PaymentStatusEnum.PAYMENT_REFUNDED.getValue(),
                    payment.getPaymentTransactionNo(), payment.getPaymentMethod(), now);
        }
        // This re-query runs after the updates above; the bill becomes refunded only when no paid
        // order remains, so after a partial refund it stays completed for later refunds.
        if (billOrders(payment.getPayOrderNo(), PaymentStatusEnum.PAYMENT_COMPLETED.getValue(), null).isEmpty()) {
            payment.setPaymentStatus(PaymentStatusEnum.PAYMENT_REFUNDED.getValue());
        }
        // Refunds accumulate: a first refund of 20.00 followed by 15.00 leaves 35.00 on the bill.
        payment.setRefundAmount(payment.getRefundAmount() == null ? amount : payment.getRefundAmount().add(amount));
        payment.setRefundTime(now);
        if (refundSetlId != null) {
            payment.setRefundSetlId(refundSetlId);
        }
        // The whole bill entity read earlier is written back with its new status, refund amount,
        // time and optional settlement id.
        outOrderPaymentMapper.updateById(payment);
        log.info("退费 支付单:{} 订单:{} 金额:{}", payment.getPayOrderNo(), orders.size(), amount);
        return amount;
    }

    /**
     * Writes one normal-status record per order with quantity 1, taking the amounts and delivery
     * status from the order and the tenant, number and payment type from the bill.
     */
    private void insertRecord(OutOrderPayment payment, OutOrder order, Integer operationType, Integer paymentStatus,
                              String transactionNo, Integer paymentMethod, Date time) {
        OutOrderPaymentRecord record = new OutOrderPaymentRecord();
        record.setTenantId(payment.getTenantId());
        record.setOrderNo(order.getOrderNo());
        record.setPayOrderNo(payment.getPayOrderNo());
        record.setTransactionNumber(transactionNo);
        record.setOperationType(operationType);
        record.setAmount(order.getAmount());
        record.setTotalAmount(order.getTotalAmount());
        record.setActualPayment(order.getActualPayment());
        record.setPaymentMethod(paymentMethod);
        record.setPaymentStatus(paymentStatus);
        record.setPaymentType(payment.getPaymentType());
        record.setDeliveryStatus(order.getDeliveryStatus());
        record.setPaymentTime(time);
        record.setQuantity(1);
        record.setStatus(PaymentRecordsStatusEnum.STATUS_NORMAL.getValue());
        outOrderPaymentRecordMapper.insert(record);
    }

    /**
     * Fields with matching names are copied by Spring BeanUtils; patient name and transaction
     * number have different names in the view and are set by hand.
     */
    private PayVo toPayVo(OutOrderPayment payment) {
        PayVo payVo = new PayVo();
        BeanUtils.copyProperties(payment, payVo);
        payVo.setName(payment.getPatientName());
        payVo.setTransactionNumber(payment.getPaymentTransactionNo());
        return payVo;
    }
}
