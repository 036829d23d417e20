/*
 * Checks the order queries under /outOrder/v1 and the OutOrderService methods behind the online
 * channel, using orders inserted directly into out_order. Each test instance uses one random visit
 * and patient. Tests mix pending (10) and paid (20) orders of types such as registration (10),
 * drug prescription (20) and treatment (53). They assert which orders each query returns, how
 * totals add up, and how line details come from out_prescription_drug or out_treatment_details.
 * saveOrder is called twice on one prescription to show an insert followed by an update, and
 * validation failures are expected as code 500 with the field's message.
 */
package com.eltavel.outpatient.web.order;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsDto;
import com.eltavel.outpatient.api.dto.order.SaveOrderDto;
import com.eltavel.outpatient.api.enums.OrderTypeEnum;
import com.eltavel.outpatient.api.vo.netHospital.DiseaseVo;
import com.eltavel.outpatient.api.vo.netHospital.LargeScreenVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsVo;
import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.mvc.utils.RedisUtil;
import com.eltavel.outpatient.web.service.OutOrderService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * /outOrder/v1/...: a visit's orders, their lines and look-ups; OutOrderService.saveOrder.
 */
class OutOrderFeeTest extends WebTestBase {

    @Autowired
    private OutOrderService outOrderService;
    /**
     * Sets the per-visit print flag that queryFeeDetails reads back.
     */
    @Autowired
    private RedisUtil redisUtil;

    /**
     * Random per instance, so queries by outpatient number or patient id see only this test's
     * orders.
     */
    private final String outpatientNo = "MZ" + UUID.randomUUID().toString().substring(0, 10);
    private final int patientId = ThreadLocalRandom.current().nextInt(100_000_000, 900_000_000);

    /** 一个订单：类型、处方号、金额、支付状态 */
    private String order(String type, String prescriptionNo, String amount, int paymentStatus) {
        // 16 hex characters of a UUID with its dashes removed.
        String orderNo = "ON" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // order_entry_name is the enum's name for the type code. patient_card_no is filled so that
        // a query test can show the card number is left out of its reply.
        jdbcTemplate.update("INSERT INTO out_order (order_no, outpatient_no, patient_id, patient_name, patient_card_no, prescription_no, order_type, "
                        + "order_entry_name, amount, total_amount, payment_status, status, tenant_id) VALUES (?, ?, ?, '张三', '360102199001011234', ?, ?, ?, ?, ?, ?, 1, 1)",
                orderNo, outpatientNo, patientId, prescriptionNo, type, OrderTypeEnum.getEnum(type).getName(), amount, amount, paymentStatus);
        return orderNo;
    }

    @Test
    void saveOrderCreatesThenUpdatesTheOrderOfAPrescription() {
        SaveOrderDto dto = new SaveOrderDto();
        dto.setTenantId(1);
        dto.setOutpatientNo(outpatientNo);
        dto.setPatientId(patientId);
        dto.setPatientName("张三");
        dto.setPrescriptionNo("CF" + outpatientNo);
        dto.setOrderAmount(new BigDecimal("12.50"));
        dto.setActualOtherPayment(BigDecimal.ZERO);
        // The first save for a new prescription number inserts one order of type 20, with the
        // amount as total_amount and payment_status 10.
        outOrderService.saveOrder(OrderTypeEnum.PRESCRIPTION_WESTERN_MEDICINE_ORDERS, dto);
        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT * FROM out_order WHERE prescription_no = ?", dto.getPrescriptionNo());
        assertEquals("20", row.get("order_type"));
        assertEquals(0, new BigDecimal("12.50").compareTo((BigDecimal) row.get("total_amount")));
        assertEquals(10, row.get("payment_status"));

        // The second save for the same prescription updates that row in place (queryForMap would
        // throw on two rows). It stores the new amount, and prescriptionType 5 shows up as
        // payment_status 5.
        dto.setOrderAmount(new BigDecimal("20"));
        dto.setPrescriptionType("5");
        outOrderService.saveOrder(OrderTypeEnum.PRESCRIPTION_WESTERN_MEDICINE_ORDERS, dto);
        row = jdbcTemplate.queryForMap("SELECT * FROM out_order WHERE prescription_no = ?", dto.getPrescriptionNo());
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) row.get("total_amount")));
        assertEquals(5, row.get("payment_status"));
    }

    @Test
    void feeManagementPagesTheOrdersOfThePeriod() throws Exception {
        // A null prescription number, since a fee-list entry needs none.
        String orderNo = order("20", null, "8.00", 10);
        // The period covers only today, the day the order is inserted; a page size of 1000 keeps
        // it on page 1 among other orders of the day.
        String today = LocalDate.now().toString();
        mockMvc.perform(postJson("/outOrder/v1/feeManagement",
                        "{\"starTime\":\"" + today + "\",\"endTime\":\"" + today + "\",\"current\":1,\"size\":1000}"))
                .andExpect(jsonPath("$.code").value("200"))
                .andExpect(jsonPath("$.data.current").value(1))
                .andExpect(jsonPath("$.data.records[*].orderNo", hasItem(orderNo)));
    }

    @Test
    void requestsFailingValidationAreRefusedWithTheirMessage() throws Exception {
        // Each request lacks one required field (current, orderNo, or a non-blank outpatientNo)
        // and gets code 500 with that field's message.
        mockMvc.perform(postJson("/outOrder/v1/feeManagement", "{\"size\":10}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("当前页不能为空"));
        mockMvc.perform(postJson("/outOrder/v1/queryFeeDetailsByProjectID", "{}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("订单号不能为空"));
        mockMvc.perform(postJson("/outOrder/v1/queryByPresNoAndOutNo", "{\"outpatientNo\":\"\"}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("门诊号不能为空"));
    }

    @Test
    void queryFeeDetailsGivesTheVisitsUnpaidOrdersAndThePrintedRegistrationFlag() throws Exception {
        // Three orders on the visit: a pending registration of 10.00, a pending drug order of
        // 20.50 and a paid order of 99.00. Only the two pending ones are listed, and they total
        // 10.00 + 20.50 = 30.5.
        String pending = order("10", null, "10.00", 10);
        order("20", "CF1" + outpatientNo, "20.50", 10);
        String paid = order("51", "JC1" + outpatientNo, "99.00", 20);
        // The print flag is kept in Redis under the outpatient number plus _isPrintReg and is
        // echoed back as isPrintReg.
        redisUtil.set(outpatientNo + "_isPrintReg", "1", 60);
        // The card number stored on the orders is not exposed in this reply.
        mockMvc.perform(postJson("/outOrder/v1/queryFeeDetails", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.code").value("200"))
                .andExpect(jsonPath("$.data.orderList", hasSize(2)))
                .andExpect(jsonPath("$.data.orderList[*].orderNo", hasItem(pending)))
                .andExpect(jsonPath("$.data.orderList[*].orderNo", not(hasItem(paid))))
                .andExpect(jsonPath("$.data.totalAmount").value(30.5))
                .andExpect(jsonPath("$.data.patientCardNo").doesNotExist())
                .andExpect(jsonPath("$.data.isPrintReg").value("1"));
    }

    @Test
    void unpaidOrdersAreFoundByOrderNumberAndByPatient() throws Exception {
        String first = order("10", null, "10.00", 10);
        order("20", "CF2" + outpatientNo, "5.00", 10);
        // Looked up by order number, only that order comes back; looked up by patient id, both
        // pending orders of the visit come back.
        mockMvc.perform(postJson("/outOrder/v1/wisQueryFeeDetailsByOrderNo", "{\"orderNo\":\"" + first + "\"}"))
                .andExpect(jsonPath("$.data.orderList[*].orderNo", hasItem(first)))
                .andExpect(jsonPath("$.data.orderList", hasSize(1)));
        mockMvc.perform(postJson("/outOrder/v1/queryFeeDetailsByPatientId", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data.patientId").value(patientId))
                .andExpect(jsonPath("$.data.orderList", hasSize(2)));
    }

    @Test
    void queryFeePaidDetailsListsTheVisitsPaidOrders() throws Exception {
        String paid = order("51", "JC2" + outpatientNo, "66.00", 20);
        order("20", "CF3" + outpatientNo, "5.00", 10);
        // Only the paid order is listed; the pending drug order is left out.
        mockMvc.perform(postJson("/outOrder/v1/queryFeePaidDetails", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].orderNo").value(paid))
                .andExpect(jsonPath("$.data[0].paymentStatus").value(20));
    }

    @Test
    void queryFeeDetailsByProjectIdGivesTheLinesOfRegistrationDrugAndTreatmentOrders() throws Exception {
        String registration = order("10", null, "10.00", 10);
        // For a registration order, the single line is the registration item, with the order's
        // amount and payment status.
        mockMvc.perform(postJson("/outOrder/v1/queryFeeDetailsByProjectID", "{\"orderNo\":\"" + registration + "\"}"))
                .andExpect(jsonPath("$.data[0].name").value("普通挂号"))
                .andExpect(jsonPath("$.data[0].totalDrugAmount").value(10.0))
                .andExpect(jsonPath("$.data[0].paymentStatus").value(10));

        String presNo = "CF4" + outpatientNo;
        String drugs = order("20", presNo, "7.00", 10);
        // For a drug order, the lines come from out_prescription_drug rows with the order's
        // prescription number: name, spec and quantity, 2 × 3.5 = 7.00.
        jdbcTemplate.update("INSERT INTO out_prescription_drug (prescription_no, status, drug_name, specification, quantity, drug_price_amount, total_drug_amount) "
                + "VALUES (?, 1, '阿莫西林胶囊', '0.25g*24粒', 2, 3.5, 7.00)", presNo);
        mockMvc.perform(postJson("/outOrder/v1/queryFeeDetailsByProjectID", "{\"orderNo\":\"" + drugs + "\"}"))
                .andExpect(jsonPath("$.data[0].name").value("阿莫西林胶囊"))
                .andExpect(jsonPath("$.data[0].spec").value("0.25g*24粒"))
                .andExpect(jsonPath("$.data[0].numberOfStickers").value(2));

        String treatmentNo = "ZL" + outpatientNo;
        String treatment = order("53", treatmentNo, "30.00", 10);
        // For type 53, the lines come from out_treatment_details, whose out_treatment_id is
        // matched against the order's prescription number: 3 × 10 = 30.00.
        jdbcTemplate.update("INSERT INTO out_treatment_details (out_treatment_id, treatment_name, quantity, unit_price_amount, total_amount) "
                + "VALUES (?, '针灸', 3, 10, 30.00)", treatmentNo);
        mockMvc.perform(postJson("/outOrder/v1/queryFeeDetailsByProjectID", "{\"orderNo\":\"" + treatment + "\"}"))
                .andExpect(jsonPath("$.data[0].name").value("针灸"))
                .andExpect(jsonPath("$.data[0].quantity").value(3));

        // An unknown order number answers code 500 with the not-found message.
        mockMvc.perform(postJson("/outOrder/v1/queryFeeDetailsByProjectID", "{\"orderNo\":\"NO-SUCH-ORDER\"}"))
                .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.msg").value("找不到订单!"));
    }

    @Test
    void queryByPresNoAndOutNoFindsTheVisitsOrders() throws Exception {
        order("10", null, "10.00", 10);
        String drugs = order("20", "CF5" + outpatientNo, "7.00", 10);
        // Without a prescription number both orders of the visit come back; with one, only the
        // matching drug order does.
        mockMvc.perform(postJson("/outOrder/v1/queryByPresNoAndOutNo", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data", hasSize(2)));
        mockMvc.perform(postJson("/outOrder/v1/queryByPresNoAndOutNo",
                        "{\"outpatientNo\":\"" + outpatientNo + "\",\"prescriptionNo\":\"CF5" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].orderNo").value(drugs));
    }

    @Test
    void queryByMainIdAndOutNoFindsTheOrdersOfTheAdvicesPrescriptions() throws Exception {
        String registration = order("10", null, "10.00", 10);
        String drugs = order("20", "CF6" + outpatientNo, "7.00", 10);
        order("20", "CF7" + outpatientNo, "3.00", 10);
        // Only CF6 is tied to main_id M1 through out_prescription, so CF7 is left out.
        jdbcTemplate.update("INSERT INTO out_prescription (outpatient_no, prescription_no, main_id, tenant_id) VALUES (?, ?, 'M1', 1)",
                outpatientNo, "CF6" + outpatientNo);
        mockMvc.perform(postJson("/outOrder/v1/queryByMainIdAndOutNo", "{\"outpatientNo\":\"" + outpatientNo + "\",\"mainId\":\"M1\"}"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].orderNo").value(drugs));
        // With orderType 10 and no mainId, the registration order is returned.
        mockMvc.perform(postJson("/outOrder/v1/queryByMainIdAndOutNo", "{\"outpatientNo\":\"" + outpatientNo + "\",\"orderType\":\"10\"}"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].orderNo").value(registration));
        // A mainId with no prescriptions answers code 500 instead of an empty list.
        mockMvc.perform(postJson("/outOrder/v1/queryByMainIdAndOutNo", "{\"outpatientNo\":\"" + outpatientNo + "\",\"mainId\":\"M2\"}"))
                .andExpect(jsonPath("$.code").value("500"));
    }

    @Test
    void thePatientsUnpaidOrdersAreListedForPaymentAndExamination() throws Exception {
        String unpaid = order("50", "JY" + outpatientNo, "45.00", 10);
        order("51", "JC3" + outpatientNo, "66.00", 20);
        // The waiting-payment list holds only the pending type-50 order; the paid type-51 order is
        // left out.
        mockMvc.perform(get("/outOrder/v1/queryByWaitPayByPatientId?patientId=" + patientId))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].orderNo").value(unpaid));
        String drugs = order("20", "CF9" + outpatientNo, "7.00", 10);
        // The examine list needs a signed-in request. It leaves out the drug order of type 20 and
        // the paid order, so one type-50 order remains.
        mockMvc.perform(signedIn(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
                        .post("/outOrder/queryExamineList").param("patientId", String.valueOf(patientId))))
                .andExpect(jsonPath("$.data[*].orderNo", not(hasItem(drugs))))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].orderType").value("50"));
    }

    @Test
    void theOnlineChannelsVisitSummariesAndTheDashboardAreBuiltFromTheOrders() {
        // A pending 10.00 order and a paid 20.00 order on one visit. The per-patient summary shows
        // one visit totalling 30, so paid orders count here, unlike in queryFeeDetails.
        order("10", null, "10.00", 10);
        order("51", "JC4" + outpatientNo, "20.00", 20);
        QueryFeeDetailsDto dto = new QueryFeeDetailsDto();
        dto.setTenantId(1);
        dto.setPatientId(patientId);
        List<QueryFeeDetailsVo> visits = outOrderService.queryFeeDetailsByPId(dto).getData();
        assertEquals(1, visits.size());
        assertEquals(0, new BigDecimal("30").compareTo(visits.get(0).getTotalAmount()));
        dto.setOutpatientNo(outpatientNo);
        // Looked up by outpatient number, both orders come back; the first-visit lookup finds one
        // of the two.
        assertEquals(2, outOrderService.queryItemInfoByOutpatientNo(dto).getData().getOrderList().size());
        assertEquals(1, outOrderService.queryFirstVisitByPatientId(String.valueOf(patientId)).size());

        // An admission of status 20, plus a prescription diagnosed 高血压 on the same visit, feed the
        // dashboard.
        jdbcTemplate.update("INSERT INTO admission (outpatient_no, tenant_id, patient_name, patient_age, dept_name, source, status) VALUES (?, 1, '张三', 70, '慢病门诊', '1', 20)",
                outpatientNo);
        jdbcTemplate.update("INSERT INTO out_prescription (outpatient_no, prescription_no, diag_name, tenant_id) VALUES (?, ?, '高血压', 1)", outpatientNo, "CF8" + outpatientNo);
        LargeScreenVo screen = outOrderService.queryLargeScreenInfo();
        // Counts are checked as at least 1, because other rows in the database count as well.
        assertTrue(Integer.parseInt(screen.getDykfsl()) >= 1);
        DiseaseVo chronic = screen.getJzrsList().stream().filter(d -> "慢病".equals(d.getName())).findFirst().orElseThrow(AssertionError::new);
        assertTrue(Integer.parseInt(chronic.getNumber()) >= 1);
        assertTrue(chronic.getNameDistributionList().stream().anyMatch(v -> "高血压".equals(v.getKey()) && Integer.parseInt(v.getValue()) >= 1));
        // jzrsList holds four categories, the same count the net-hospital dashboard check expects.
        assertEquals(4, screen.getJzrsList().size());
    }
}
