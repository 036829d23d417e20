/*
 * Drives outpatient billing end to end: orders are inserted straight into out_order, gathered into
 * a bill by OutPayService.orderCharge, paid through the callback endpoints or the QR-code service,
 * and refunded in several ways. Payment status moves from 10 (pending) to 20 (paid) to 30
 * (refunded) on both out_order and out_order_payment, and the tests check each step in the
 * database. The insurance and QR services are stubs at stubs.url. A test first sees a refusal,
 * then calls a stub's test endpoint to allow the operation, then retries. A random outpatient
 * number and patient id per instance keep each test's orders apart.
 */
package com.eltavel.outpatient.web.order;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.api.dto.pay.CancelPaymentDto;
import com.eltavel.outpatient.api.dto.pay.FeeBillCreationDto;
import com.eltavel.outpatient.api.dto.pay.HsRefundDto;
import com.eltavel.outpatient.api.dto.pay.IcbcRefundDto;
import com.eltavel.outpatient.api.dto.pay.PayByICBC;
import com.eltavel.outpatient.api.dto.pay.PayRefundDto;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.order.PayVo;
import com.eltavel.outpatient.api.vo.pay.FeeBillCreationVo;
import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.service.OutPayService;
import com.jayway.jsonpath.JsonPath;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.client.RestTemplate;

/**
 * A bill charged, paid through the payment callbacks and refunded (OutPayService and /outOrder/paymentOrderUpdate, /regOrderUpdate).
 */
class OrderPaymentTest extends WebTestBase {

    @Autowired
    private OutPayService outPayService;
    /**
     * Base URL of the stub server whose test endpoints switch a payment or refund from refused to
     * allowed.
     */
    @Value("${stubs.url}")
    private String stubsUrl;

    /**
     * Random per instance, so the orders a test inserts form a visit of their own, and charging by
     * outpatient number picks up only those.
     */
    private final String outpatientNo = "MZ" + UUID.randomUUID().toString().substring(0, 10);
    /**
     * Random nine-digit patient id, for the same separation.
     */
    private final int patientId = ThreadLocalRandom.current().nextInt(100_000_000, 900_000_000);

    /**
     * Inserts an order with amount and total both set to the given value; its prescription_no is P
     * plus the order number, which the print check later searches for.
     */
    private String order(String type, String amount, int paymentStatus) {
        // 16 hex characters of a UUID with its dashes removed.
        String orderNo = "ON" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        jdbcTemplate.update("INSERT INTO out_order (order_no, outpatient_no, patient_id, patient_name, prescription_no, order_type, amount, total_amount, "
                        + "payment_status, status, tenant_id) VALUES (?, ?, ?, '李四', ?, ?, ?, ?, ?, 1, 1)",
                orderNo, outpatientNo, patientId, "P" + orderNo, type, amount, amount, paymentStatus);
        return orderNo;
    }

    /**
     * Bills the given orders through the service. If the service refuses, the test fails with the
     * service's message; otherwise the new pay-order number is returned.
     */
    private String charge(String... orderNos) {
        FeeBillCreationDto dto = new FeeBillCreationDto();
        dto.setTenantId(1);
        dto.setOperatorName("赣医通");
        dto.setOrderNoList(Arrays.asList(orderNos));
        ResponseData<FeeBillCreationVo> charged = outPayService.orderCharge(dto);
        assertTrue(charged.isSuccess(), charged.getMsg());
        return charged.getData().getPayOrderNo();
    }

    /**
     * Sends the payment callback with transactionId WX plus the pay-order number, which the
     * payment-record check matches. The printer value goes as deliverystationno: the first test
     * passes 2 and then finds a print record, the others pass an empty string.
     */
    private void payByWeChat(String payOrderNo, String printer) throws Exception {
        mockMvc.perform(postJson("/outOrder/paymentOrderUpdate", "{\"outTradeNo\":\"" + payOrderNo + "\",\"transactionId\":\"WX" + payOrderNo
                        + "\",\"payTime\":\"2025-05-01 10:00:00\",\"deliveryStatus\":20,\"deliverystationno\":\"" + printer + "\",\"bakValue\":\"b\"}"))
                .andExpect(jsonPath("$.code").value("200"));
    }

    /**
     * Reads only the bill's active payment row (status 1).
     */
    private Map<String, Object> payment(String payOrderNo) {
        return jdbcTemplate.queryForMap("SELECT * FROM out_order_payment WHERE pay_order_no = ? AND status = 1", payOrderNo);
    }

    private Integer orderStatus(String orderNo) {
        return jdbcTemplate.queryForObject("SELECT payment_status FROM out_order WHERE order_no = ?", Integer.class, orderNo);
    }

    @Test
    void aBillIsChargedPaidThroughTheWeChatCallbackAndShownPaid() throws Exception {
        // Two pending orders, 12.00 + 8.00 = 20, which the charge reply must report as
        // totalAmount.
        String drugs = order("20", "12.00", 10);
        String exam = order("51", "8.00", 10);
        // Charging by outpatient number gathers every pending order of the visit, here both.
        String body = mockMvc.perform(postJson("/netHospital/orderCharge", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.code").value("200"))
                .andExpect(jsonPath("$.data.totalAmount").value(20.0))
                .andExpect(jsonPath("$.data.orderNoList", hasSize(2)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        String payOrderNo = JsonPath.read(body, "$.data.payOrderNo");
        // The new bill starts pending (10), and both orders are linked to it through pay_order_no.
        assertEquals(10, payment(payOrderNo).get("payment_status"));
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_order WHERE pay_order_no = ?", Integer.class, payOrderNo));

        // After the callback, both orders and the bill are paid (20) and payment_method is 10. One
        // payment record per order is written, with operation_type 1 and the WX transaction id.
        payByWeChat(payOrderNo, "2");
        assertEquals(20, orderStatus(drugs));
        assertEquals(20, orderStatus(exam));
        Map<String, Object> payment = payment(payOrderNo);
        assertEquals(20, payment.get("payment_status"));
        assertEquals(10, payment.get("payment_method"));
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_order_payment_record WHERE pay_order_no = ? AND operation_type = 1 "
                + "AND transaction_number = ?", Integer.class, payOrderNo, "WX" + payOrderNo));
        // With station 2, the callback leaves a print record for printer hy whose content names
        // both prescriptions.
        String printed = jdbcTemplate.queryForObject("SELECT content FROM sdk_print_record WHERE printer = 'hy' AND outpatient_no = ?", String.class, outpatientNo);
        assertTrue(printed.contains("P" + drugs) && printed.contains("P" + exam), printed);
        // Both paid orders are listed with the bill's pay-order number and payment method.
        mockMvc.perform(postJson("/outOrder/v1/queryFeePaidDetails", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[0].payOrderNo").value(payOrderNo))
                .andExpect(jsonPath("$.data[0].paymentMethod").value(10));
    }

    @Test
    void orderChargeRefusesOrdersThatAreNotPending() {
        FeeBillCreationDto dto = new FeeBillCreationDto();
        dto.setTenantId(1);
        // An order that is already paid (20) cannot be charged.
        dto.setOrderNoList(Collections.singletonList(order("20", "5.00", 20)));
        assertFalse(outPayService.orderCharge(dto).isSuccess());
        // With no order list, the service falls back to the visit's pending orders. The visit's
        // only order is paid, so it answers with the no-pending-orders message.
        dto.setOrderNoList(null);
        dto.setOutpatientNo(outpatientNo);
        assertEquals("没有待缴费的订单", outPayService.orderCharge(dto).getMsg());
    }

    @Test
    void regOrderUpdatePaysTheBillsRegistrationOrder() throws Exception {
        // A registration order (type 10), paid through the registration callback instead of the
        // general one.
        String registration = order("10", "15.00", 10);
        String payOrderNo = charge(registration);
        mockMvc.perform(postJson("/outOrder/regOrderUpdate", "{\"outTradeNo\":\"" + payOrderNo + "\",\"transactionId\":\"WXR\",\"deliveryStatus\":10}"))
                .andExpect(jsonPath("$.code").value("200"));
        // Besides marking the order paid, the callback sets its actual_payment to the order's
        // 15.00, and the bill also becomes 20.
        assertEquals(20, orderStatus(registration));
        assertEquals(0, new BigDecimal("15.00").compareTo(jdbcTemplate.queryForObject(
                "SELECT actual_payment FROM out_order WHERE order_no = ?", BigDecimal.class, registration)));
        assertEquals(20, payment(payOrderNo).get("payment_status"));
        // the callback delivered again finds the registration paid and answers success
        mockMvc.perform(postJson("/outOrder/regOrderUpdate", "{\"outTradeNo\":\"" + payOrderNo + "\",\"transactionId\":\"WXR\",\"deliveryStatus\":10}"))
                .andExpect(jsonPath("$.code").value("200"));
        // The repeated callback leaves the order paid instead of failing.
        assertEquals(20, orderStatus(registration));
    }

    @Test
    void firstPayRefundRefundsTheGivenOrdersAndRecordsTheRefund() throws Exception {
        String registration = order("10", "15.00", 10);
        String drugs = order("20", "5.00", 10);
        // A bill of 15.00 + 5.00 = 20.00, paid in full, of which only the registration's 15.00 is
        // refunded.
        String payOrderNo = charge(registration, drugs);
        payByWeChat(payOrderNo, "");
        PayRefundDto dto = new PayRefundDto();
        dto.setTenantId(1);
        dto.setPayOrderNo(payOrderNo);
        dto.setRefundAmount(new BigDecimal("15.00"));
        dto.setOrderNoList(Collections.singletonList(registration));
        // Only the listed order moves to 30, and one refund record (operation_type 2, status 1) is
        // written for it. The drug order stays paid, and the bill stays at 20 with refund_amount
        // 15.00.
        assertTrue(outPayService.firstPayRefund(dto).isSuccess());
        assertEquals(30, orderStatus(registration));
        assertEquals(20, orderStatus(drugs));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_order_payment_record WHERE order_no = ? AND operation_type = 2 AND status = 1",
                Integer.class, registration));
        Map<String, Object> payment = payment(payOrderNo);
        assertEquals(20, payment.get("payment_status"));
        assertEquals(0, new BigDecimal("15.00").compareTo((BigDecimal) payment.get("refund_amount")));
    }

    @Test
    void hsRefundIsRefusedUnlessTheInsuranceServerAcceptsIt() {
        String registration = order("10", "15.00", 10);
        String payOrderNo = charge(registration);
        // Fakes an insurance-paid bill directly: order and bill paid, payment_method 30 and
        // settlement_method 3, with no insurance service called.
        jdbcTemplate.update("UPDATE out_order SET payment_status = 20 WHERE order_no = ?", registration);
        jdbcTemplate.update("UPDATE out_order_payment SET payment_status = 20, payment_method = 30, settlement_method = 3 WHERE pay_order_no = ?", payOrderNo);
        HsRefundDto dto = new HsRefundDto();
        dto.setPayOrderNo(payOrderNo);
        dto.setOpter("76");
        // Until the stub allows this pay-order number, the refund is refused with its message and
        // the order stays paid.
        ResponseData<?> refused = outPayService.hsRefund(dto);
        assertEquals("医保退费被拒绝", refused.getMsg());
        assertEquals(20, orderStatus(registration));

        // Tells the insurance stub to accept refunds for this bill. The retry then moves order and
        // bill to 30 and stores a refund settlement id that starts with RS.
        new RestTemplate().postForObject(stubsUrl + "/hs-service/hsPay/test/allowRefund", Collections.singletonMap("payOrderNo", payOrderNo), Map.class);
        assertTrue(outPayService.hsRefund(dto).isSuccess());
        assertEquals(30, orderStatus(registration));
        Map<String, Object> payment = payment(payOrderNo);
        assertEquals(30, payment.get("payment_status"));
        assertTrue(((String) payment.get("refund_setl_id")).startsWith("RS"));
    }

    @Test
    void wxPayRefundNotifyAppliesTheRefundOnce() throws Exception {
        String drugs = order("20", "12.00", 10);
        String payOrderNo = charge(drugs);
        payByWeChat(payOrderNo, "");
        // The notice's amounts are in cents: refund 1200 of total 1200 matches the 12.00 order.
        String notify = "{\"out_trade_no\":\"" + payOrderNo + "\",\"refund_status\":\"SUCCESS\",\"amount\":{\"refund\":1200,\"total\":1200}}";
        // The first notice applies the refund: the order goes to 30 and refund_amount to 12.00.
        mockMvc.perform(postJson("/netHospital/wxPayRefundNotify", notify)).andExpect(jsonPath("$.data").value("成功"));
        assertEquals(30, orderStatus(drugs));
        assertEquals(0, new BigDecimal("12.00").compareTo((BigDecimal) payment(payOrderNo).get("refund_amount")));
        // A second identical notice answers 已处理 and writes no second refund record, so exactly one
        // record exists for the order.
        mockMvc.perform(postJson("/netHospital/wxPayRefundNotify", notify)).andExpect(jsonPath("$.data").value("已处理"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM out_order_payment_record WHERE order_no = ? AND operation_type = 2",
                Integer.class, drugs));

        // the notice of a refund the service already recorded (the registration of a two-order bill) changes nothing
        String registration = order("10", "10.00", 10);
        // A bill of 10.00 + 25.00 = 35.00. The notice below reports 1000 of 3500 cents, which
        // matches the registration's 10.00 already refunded through firstPayRefund.
        String otherDrugs = order("20", "25.00", 10);
        String bill = charge(registration, otherDrugs);
        payByWeChat(bill, "");
        PayRefundDto dto = new PayRefundDto();
        dto.setPayOrderNo(bill);
        dto.setRefundAmount(new BigDecimal("10.00"));
        dto.setOrderNoList(Collections.singletonList(registration));
        assertTrue(outPayService.firstPayRefund(dto).isSuccess());
        // That refund is already recorded, so the notice answers 已处理, the drug order stays paid
        // and refund_amount remains 10.00.
        mockMvc.perform(postJson("/netHospital/wxPayRefundNotify", "{\"out_trade_no\":\"" + bill + "\",\"refund_status\":\"SUCCESS\",\"amount\":{\"refund\":1000,\"total\":3500}}"))
                .andExpect(jsonPath("$.data").value("已处理"));
        assertEquals(20, orderStatus(otherDrugs));
        assertEquals(0, new BigDecimal("10.00").compareTo((BigDecimal) payment(bill).get("refund_amount")));
    }

    @Test
    void icbcQrPaymentIsUnpaidUntilTheCodeIsAllowedAndItsRefundLikewise() {
        String drugs = order("20", "9.00", 10);
        String payOrderNo = charge(drugs);
        PayByICBC pay = new PayByICBC();
        pay.setPayOrderNo(payOrderNo);
        pay.setQrCode("QR" + payOrderNo);
        // Paying by QR code throws RunDisplayException with the unpaid message until the QR stub
        // allows this code.
        assertEquals("用户未支付", assertThrows(RunDisplayException.class, () -> outPayService.orderPayByICBC(pay)).getMessage());
        // Payment is allowed by QR code; the refund below is allowed by the transaction number
        // this payment returns.
        new RestTemplate().postForObject(stubsUrl + "/sdk-service/qrCode/test/allowPay", Collections.singletonMap("qrCode", pay.getQrCode()), Map.class);
        PayVo paid = outPayService.orderPayByICBC(pay);
        assertEquals(20, paid.getPaymentStatus());
        assertEquals(20, orderStatus(drugs));

        IcbcRefundDto refund = new IcbcRefundDto();
        refund.setPayOrderNo(payOrderNo);
        // The full refund is refused the same way until its transaction is allowed; after that,
        // bill and order both end at 30.
        assertEquals("退款被拒绝", assertThrows(RunDisplayException.class, () -> outPayService.payFullRefundByICBC(refund)).getMessage());
        new RestTemplate().postForObject(stubsUrl + "/sdk-service/qrCode/test/allowRefund",
                Collections.singletonMap("transactionId", paid.getTransactionNumber()), Map.class);
        assertEquals(30, outPayService.payFullRefundByICBC(refund).getPaymentStatus());
        assertEquals(30, orderStatus(drugs));
    }

    @Test
    void cancelPaymentVoidsAPendingBill() {
        String drugs = order("20", "9.00", 10);
        String payOrderNo = charge(drugs);
        CancelPaymentDto dto = new CancelPaymentDto();
        dto.setPayOrderNo(payOrderNo);
        // Cancelling a pending bill sets its payment row's status to 0 and clears pay_order_no on
        // the order.
        assertTrue(outPayService.cancelPayment(dto).isSuccess());
        // Queried without the status = 1 filter of payment(), which would no longer match the
        // cancelled row.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT status FROM out_order_payment WHERE pay_order_no = ?", Integer.class, payOrderNo));
        assertNull(jdbcTemplate.queryForObject("SELECT pay_order_no FROM out_order WHERE order_no = ?", String.class, drugs));
    }
}
