/*
 * Runs the payment service against the test database, using a bill built with plain JDBC before
 * each test: one visit and one WeChat bill of 68 split into five orders. Each order has its own
 * payment record, and the 12 drug order also has a refund record. Each test calls one or more
 * service queries (record lists, per-type sums, per-department revenue, bill and print details,
 * pending and on-account bills, the daily settlement) and checks numbers traced from that bill.
 * Random visit, bill and checker values on a random far-off day mean that queries filtered by
 * bill, day or checker see only this test's rows.
 */
package com.eltavel.outpatient.web.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltavel.outpatient.api.dto.order.OutpatientDaySettlementDto;
import com.eltavel.outpatient.api.dto.order.PaymentRecordsDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsListDto;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.vo.order.FeeDetail;
import com.eltavel.outpatient.api.vo.order.OutpatientDaySettlementVo;
import com.eltavel.outpatient.api.vo.order.PayVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsPrintVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecords;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordsDetails;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordsVo;
import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.schedule.SysFixtures;
import com.eltavel.outpatient.web.service.OutOrderPaymentService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * OutOrderPaymentServiceImpl on the program's bean: payment records, details, print data, the daily settlement.
 * Each test's bill is paid on its own day (far ahead) by its own toll collector, so period totals are its own.
 */
class OutOrderPaymentServiceTest extends WebTestBase {

    @Autowired
    private OutOrderPaymentService service;

    /**
     * Random visit and bill numbers keep each test's rows apart. JUnit builds a new instance for
     * every test method, so each test gets fresh values and lookups by bill number match only its
     * own fixture.
     */
    private final String outpatientNo = "MZ" + UUID.randomUUID().toString().substring(0, 10);
    private final String payOrderNo = "PO" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    /**
     * Random checker id: the daily settlement filters by checker, so an id shared with other rows
     * would change its totals.
     */
    private final int checkerId = ThreadLocalRandom.current().nextInt(100_000, 900_000_000);
    /**
     * A random day some years ahead, offset by 0 to 6999 days from a fixed start, so day-bounded
     * queries find no unrelated rows.
     */
    private final String day = LocalDate.of(2031, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(0, 7000)).toString();
    private String drugOrder;

    /** 一次就诊（内科 张三医生）、一张微信支付单：挂号 15、西药 12（已退）、检验 30、材料 5 与 6 */
    @BeforeEach
    void paidBill() {
        // The visit is in department 1 with doctor 101, in status 20 at 09:00 on the test day, so
        // it falls inside the day range used for per-department visit counts.
        jdbcTemplate.update("INSERT INTO admission (outpatient_no, tenant_id, patient_name, patient_sex, patient_age, phone, dept_id, dept_name, doctor_id, "
                + "doctor_name, status, create_time, reg_time) VALUES (?, 1, '李四', '1', 40, '13800000000', 1, '内科', 101, '张三', 20, ?, ?)",
                outpatientNo, day + " 09:00:00", day + " 09:00:00");
        // Bill of 68 with payment method 10, refund amount 12 and the random checker; 68 is 15 +
        // 12 + 30 + 5 + 6 from the orders inserted below.
        jdbcTemplate.update("INSERT INTO out_order_payment (pay_order_no, outpatient_no, patient_name, amount, total_amount, actual_payment, payment_method, "
                + "payment_status, payment_type, settlement_method, payment_transaction_no, payment_time, refund_amount, checker_id, checker_name, status, tenant_id) "
                + "VALUES (?, ?, '李四', 68, 68, 68, 10, 20, 2, 1, ?, ?, 12, ?, '收费员甲', 1, 1)", payOrderNo, outpatientNo, "WX" + payOrderNo,
                day + " 10:00:00", checkerId);
        // Each row is order type, amount and order payment status; only the drug order carries
        // status 30, and the tests expect it to be left out of paid sums.
        String[][] orders = {{"10", "15.00", "20"}, {"20", "12.00", "30"}, {"50", "30.00", "20"}, {"59", "5.00", "20"}, {"63", "6.00", "20"}};
        for (String[] o : orders) {
            String orderNo = "ON" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // Each order gets a unique number and a matching prescription number derived from it.
            jdbcTemplate.update("INSERT INTO out_order (order_no, pay_order_no, outpatient_no, patient_name, prescription_no, order_type, amount, total_amount, "
                    + "actual_payment, payment_status, status, tenant_id) VALUES (?, ?, ?, '李四', ?, ?, ?, ?, ?, ?, 1, 1)",
                    orderNo, payOrderNo, outpatientNo, "P" + orderNo, o[0], o[1], o[1], o[1], o[2]);
            // One payment record with operation type 1 per order, all under the bill's transaction
            // number, so five records share that number.
            jdbcTemplate.update("INSERT INTO out_order_payment_record (order_no, pay_order_no, transaction_number, operation_type, amount, total_amount, actual_payment, "
                    + "payment_method, payment_status, payment_time, status, tenant_id) VALUES (?, ?, ?, 1, ?, ?, ?, 10, 20, ?, 1, 1)",
                    orderNo, payOrderNo, "WX" + payOrderNo, o[1], o[1], o[1], day + " 10:00:00");
            // The drug order also gets a second record an hour later, with operation type 2 and
            // status 30, for its 12; that makes six records on the transaction number.
            if ("20".equals(o[0])) {
                drugOrder = orderNo;
                jdbcTemplate.update("INSERT INTO out_order_payment_record (order_no, pay_order_no, transaction_number, operation_type, amount, total_amount, "
                        + "actual_payment, payment_method, payment_status, payment_time, status, tenant_id) VALUES (?, ?, ?, 2, 12, 12, 12, 10, 30, ?, 1, 1)",
                        orderNo, payOrderNo, "WX" + payOrderNo, day + " 11:00:00");
            }
        }
    }

    /**
     * Looks up the fixture bill by number on page 1 with 10 rows per page; shared by the
     * record-list tests.
     */
    private PaymentRecordsDto recordsDto() {
        PaymentRecordsDto dto = new PaymentRecordsDto();
        dto.setTenantId(1);
        dto.setPayOrderNo(payOrderNo);
        dto.setCurrent(1);
        dto.setSize(10);
        return dto;
    }

    private QueryFeeDetailsListDto feeDto() {
        QueryFeeDetailsListDto dto = new QueryFeeDetailsListDto();
        dto.setTenantId(1);
        dto.setPayOrderNo(payOrderNo);
        return dto;
    }

    @Test
    void paymentRecordsListTheBillWithItsOrdersAndMaskedName() {
        PageResult<QueryPaymentRecords> page = service.paymentRecords(recordsDto()).getData();
        // Only one bill carries the random number, so the page total is exactly 1.
        assertEquals(1, page.getTotal());
        QueryPaymentRecords record = page.getRecords().get(0);
        // The service masks the name after its first character.
        assertEquals("李*", record.getPatientName());
        // All five orders are listed, including the drug order with status 30.
        assertEquals(5, record.getDetailsList().size());
        assertEquals(10, record.getPayMethodDetail().get(0).getPayMethod());
        // compareTo ignores scale, so 68 matches a value such as 68.00 from the database; the
        // single WeChat line carries the whole 68.
        assertEquals(0, new BigDecimal("68").compareTo(record.getPayMethodDetail().get(0).getAmount()));
    }

    @Test
    void paymentRecordsDetailsSumThePaidOrdersByType() {
        QueryPaymentRecordsDetails details = service.paymentRecordsDetails(recordsDto()).getData().getRecords().get(0);
        // Registration 15 and lab 30 keep the database's two decimals. The drug sum is "0" because
        // its only order is not in status 20. Materials shows 5.00, from the type 59 order alone,
        // not 5 + 6.
        assertEquals("15.00", details.getGuaHao());
        assertEquals("0", details.getXiYao());
        assertEquals("30.00", details.getJianYan());
        assertEquals("5.00", details.getCaiLiao());
    }

    @Test
    void paymentRecordsByDeptGivesTheDepartmentsRevenueAndVisits() {
        PaymentRecordsDto dto = recordsDto();
        // With no bill number, the query is bounded by the day alone.
        dto.setPayOrderNo(null);
        dto.setStarTime(day);
        dto.setEndTime(day);
        List<Map<String, Object>> rows = service.paymentRecordsByDept(dto).getData().getRecords();
        // The first record holds a list of per-department maps under "data"; the cast is
        // unchecked.
        List<Map<String, Object>> data = (List<Map<String, Object>>) rows.get(0).get("data");
        Map<String, Object> dept = data.stream().filter(m -> Integer.valueOf(1).equals(m.get("deptId"))).findFirst().orElseThrow(AssertionError::new);
        // 56 = 15 + 30 + 5 + 6, the department's orders in status 20; the drug order's 12 is not
        // included, and the one visit gives count 1.
        assertEquals(0, new BigDecimal("56").compareTo((BigDecimal) dept.get("actualPayment")), "paid orders of the department: " + dept);
        assertEquals(1, dept.get("count"));
    }

    @Test
    void paymentRecordsByDeptCountsADepartmentOnceAndTakesADoctorOutOfAnEmptiedDepartment() {
        // dept[0] is used as a department id and dept[1] as the doctor of the first visit; a
        // second doctor is then added to the same department.
        int[] dept = SysFixtures.deptWithDoctor(jdbcTemplate, "甲" + payOrderNo);
        jdbcTemplate.update("INSERT INTO sys_doctor (user_name, department_id, tenant_id) VALUES (?, ?, 1)", "乙" + payOrderNo, dept[0]);
        int second = jdbcTemplate.queryForObject("SELECT MAX(id) FROM sys_doctor WHERE department_id = ?", Integer.class, dept[0]);
        // A second department, with no doctor of its own.
        jdbcTemplate.update("INSERT INTO sys_department (department_name, department_type, tenant_id) VALUES (?, '0', 1)", "旧科" + payOrderNo);
        int emptied = jdbcTemplate.queryForObject("SELECT id FROM sys_department WHERE department_name = ?", Integer.class, "旧科" + payOrderNo);
        // 两位医生：一位在本科室接诊，一位在已无医生的旧科室接诊（已付费）
        Object[][] visits = {{dept[0], dept[1]}, {emptied, second}};
        // Both visits carry the same department name, and the test expects them merged into one
        // row with no deptId.
        for (int i = 0; i < visits.length; i++) {
            jdbcTemplate.update("INSERT INTO admission (outpatient_no, tenant_id, patient_name, patient_card_no, dept_id, dept_name, doctor_id, status, create_time) "
                    + "VALUES (?, 1, '王五', ?, ?, ?, ?, 20, ?)", outpatientNo + i, payOrderNo + i, visits[i][0], "科" + payOrderNo, visits[i][1], day + " 09:00:00");
        }
        // outpatientNo + 1 appends the digit, matching the second visit's number; only that visit
        // gets a paid order of 9, on a new bill.
        jdbcTemplate.update("INSERT INTO out_order_payment (pay_order_no, payment_time, status, tenant_id) VALUES (?, ?, 1, 1)", payOrderNo + "1", day + " 10:00:00");
        jdbcTemplate.update("INSERT INTO out_order (order_no, pay_order_no, outpatient_no, order_type, total_amount, actual_payment, payment_status, status, tenant_id) "
                + "VALUES (?, ?, ?, '10', 9, 9, 20, 1, 1)", "ON" + payOrderNo + "1", payOrderNo + "1", outpatientNo + 1);
        PaymentRecordsDto dto = recordsDto();
        dto.setPayOrderNo(null);
        dto.setStarTime(day);
        dto.setEndTime(day);
        List<Map<String, Object>> data = (List<Map<String, Object>>) service.paymentRecordsByDept(dto).getData().getRecords().get(0).get("data");
        // Rows that match the shared name and have a null deptId are the visit rows; exactly one
        // is expected, counting both visits.
        List<Map<String, Object>> visitsOnly = data.stream().filter(m -> ("科" + payOrderNo).equals(m.get("deptName")) && m.get("deptId") == null)
                .collect(Collectors.toList());
        assertEquals(1, visitsOnly.size(), "the department's row: " + data);
        assertEquals(2, visitsOnly.get(0).get("count"));
        // The doctorless department is still expected to have a row, with count 0.
        assertEquals(0, data.stream().filter(m -> Integer.valueOf(emptied).equals(m.get("deptId"))).findFirst().orElseThrow(AssertionError::new).get("count"));
    }

    @Test
    void orderAndBillDetailsComeWithTheVisit() {
        QueryFeeDetailsListDto dto = feeDto();
        // With an order number set, the order view is expected to carry the visit's department and
        // patient age.
        dto.setOrderNo(drugOrder);
        QueryPaymentRecordsVo order = service.paymentRecordsDetails(dto).getData();
        assertEquals("内科", order.getDeptName());
        assertEquals(40, order.getAge());

        // The bill-level pay view carries the patient name and the fixture's transaction number.
        PayVo pay = service.paymentDetails(feeDto()).getData();
        assertEquals("李四", pay.getName());
        assertEquals("WX" + payOrderNo, pay.getTransactionNumber());

        dto.setOrderNo(payOrderNo);
        // With the bill number and the to-be-paid flag set, 4 detail rows are expected out of the
        // five inserted orders.
        dto.setToBePaidFlag(true);
        QueryPaymentRecordDetailsVo bill = service.paymentRecordDetails(dto).getData();
        assertEquals(4, bill.getDetailsList().size());
        assertEquals("张三", bill.getDoctorName());
        assertEquals(payOrderNo, service.queryPaymentOrder(feeDto()).getData().getPayOrderNo());
        // Six records share the transaction number: five payments plus the drug order's second
        // record.
        assertEquals(6, ((List<?>) service.queryRecordByNumber("WX" + payOrderNo, 1).getData()).size());
    }

    @Test
    void thePendingBillOfAVisitIsFoundAndAVisitIsRequired() {
        // Setting payment status 10 makes the fixture bill the one the pending query finds by
        // visit number.
        jdbcTemplate.update("UPDATE out_order_payment SET payment_status = 10 WHERE pay_order_no = ?", payOrderNo);
        QueryFeeDetailsListDto dto = feeDto();
        dto.setOutpatientNo(outpatientNo);
        assertEquals(payOrderNo, service.queryPendingPaymentOrder(dto).getData().getPayOrderNo());
        dto.setOutpatientNo(null);
        // Without a visit number, the result carries this message instead of data.
        assertEquals("门诊号不能为空", service.queryPendingPaymentOrder(dto).getMsg());
    }

    @Test
    void aBillOnAccountCarriesItsProjectAndNeedsItsAccountRecord() {
        // Payment method 40 marks the bill as on account, and its details then need an account
        // record.
        jdbcTemplate.update("UPDATE out_order_payment SET payment_method = 40 WHERE pay_order_no = ?", payOrderNo);
        QueryFeeDetailsListDto dto = feeDto();
        dto.setOrderNo(payOrderNo);
        // Until that record exists, the service throws with a display message.
        assertEquals("挂账记录不存在！", assertThrows(RunDisplayException.class, () -> service.paymentRecordDetails(dto)).getMessage());
        String projectNo = "XM" + payOrderNo;
        // The account record links the bill to a project number, and the item row under that
        // number supplies the contract number and project name.
        jdbcTemplate.update("INSERT INTO out_pending_account_records (pay_order_no, project_no, status, tenant_id) VALUES (?, ?, 1, 1)", payOrderNo, projectNo);
        jdbcTemplate.update("INSERT INTO out_pending_items (project_no, project_name, contract_no, signing_name, status, tenant_id) "
                + "VALUES (?, '体检项目', 'HT001', '某单位', 1, 1)", projectNo);
        QueryPaymentRecordDetailsVo bill = service.paymentRecordDetails(dto).getData();
        assertEquals("HT001", bill.getContractNo());
        assertEquals("体检项目", bill.getProjectName());
    }

    @Test
    void changeRemarksAndTollCollectors() {
        QueryFeeDetailsListDto dto = feeDto();
        dto.setRemark("已开发票");
        assertTrue(service.changeRemarks(dto).isSuccess());
        // The remark is written to the bill row itself.
        assertEquals("已开发票", jdbcTemplate.queryForObject("SELECT remark FROM out_order_payment WHERE pay_order_no = ?", String.class, payOrderNo));
        // The fixture bill's checker appears among the tenant's toll collectors under its name.
        assertTrue(service.getTollCollector(1).stream().anyMatch(u -> u.getId() == checkerId && "收费员甲".equals(u.getUserName())));
    }

    @Test
    void outpatientDaySettlementTakesRefundsOffThePaidAmounts() {
        OutpatientDaySettlementDto dto = new OutpatientDaySettlementDto();
        dto.setTenantId(1);
        dto.setCheckerId(checkerId);
        dto.setStartDate(day + " 00:00:00");
        dto.setEndDate(day + " 23:59:59");
        // An insurance settlement row for the same checker and day, with fund 40 and personal
        // account 10.
        jdbcTemplate.update("INSERT INTO out_hs_settlement_info (setl_id, insuplc_admdvs, setl_time, fund_pay_sumamt, acct_pay, checker_id, tenant_id) "
                + "VALUES (?, '360102', ?, 40, 10, ?, 1)", "SETL" + payOrderNo, day + " 10:00:00", checkerId);
        OutpatientDaySettlementVo vo = service.outpatientDaySettlement(dto).getData();
        // WeChat total 56 = 68 paid - 12 of status 30; the total amount stays "68.00" as a string,
        // and actual payment is 56.
        assertEquals(0, new BigDecimal("56").compareTo(vo.getSelfSettlementRes().getWechatTotal()));
        assertEquals("68.00", vo.getTotalSettlementRes().getTotalAmount());
        assertEquals(0, new BigDecimal("56").compareTo(new BigDecimal(vo.getTotalSettlementRes().getActualPayment())));
        FeeDetail fee = vo.getFeeDetail();
        // Fee sums are registration 15, lab 30, materials 11 = 5 + 6 (both material types here)
        // and drugs 0. The expected total 41 equals 30 + 11, without the 15 registration.
        assertEquals(0, new BigDecimal("15").compareTo(fee.getGuaHao()));
        assertEquals(0, new BigDecimal("30").compareTo(fee.getJianYan()));
        assertEquals(0, new BigDecimal("11").compareTo(fee.getCaiLiao()));
        assertEquals(0, BigDecimal.ZERO.compareTo(fee.getXiYao()));
        assertEquals(0, new BigDecimal("41").compareTo(fee.getTotal()));
        // One registration visit on the day.
        assertEquals(1, vo.getRegCountRes().getRegCount());
        // Fund 40 is returned as "40.00", and the test expects all of it under city fund and none
        // out of province for this row.
        assertEquals("40.00", vo.getTotalHsSettlmentRes().getFundPaySumamt());
        assertEquals(0, new BigDecimal("40").compareTo(vo.getTotalHsSettlmentRes().getCityFundPaySumamt()));
        assertEquals(0, BigDecimal.ZERO.compareTo(vo.getTotalHsSettlmentRes().getOutProvinceFundPaySumamt()));
        // The settlement is also stored, exactly once, under the number it returns.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM outpatient_day_settlement WHERE no = ?", Integer.class, vo.getNo()));
    }

    @Test
    void printDataCarryTheInsuranceSettlementOfTheBill() {
        String setlId = "SETL" + payOrderNo;
        // Linking the bill to a settlement id with settlement method 3 is what brings the
        // insurance row into the print data.
        jdbcTemplate.update("UPDATE out_order_payment SET setl_id = ?, settlement_method = 3 WHERE pay_order_no = ?", setlId, payOrderNo);
        jdbcTemplate.update("INSERT INTO out_hs_settlement_info (setl_id, med_type, fund_pay_sumamt, acct_pay, psn_cash_pay, balc, tenant_id, pay_order_no) "
                + "VALUES (?, '11', 40, 10, 18, 100, 1, ?)", setlId, payOrderNo);
        QueryPaymentRecordDetailsPrintVo print = service.paymentRecordItemDetailsPrint(feeDto()).getData();
        assertEquals("李四", print.getPatientName());
        assertEquals("11", print.getMedType());
        assertEquals(0, new BigDecimal("40").compareTo(print.getFundPaySumamt()));
        assertFalse(print.getFeeDetailListVo().isEmpty());

        // 收费项目订单的处方号为诊疗收费项目的 id
        for (String orderNo : jdbcTemplate.queryForList("SELECT order_no FROM out_order WHERE pay_order_no = ? AND order_type IN ('50', '59', '63')",
                String.class, payOrderNo)) {
            // Each fee order of types 50, 59 and 63 gets a treatment item coded by its order
            // number. The order's prescription number is then set to that item's id.
            jdbcTemplate.update("INSERT INTO out_treatment_items (outpatient_no, items_code, name, quantity, unit_price_amount, total_amount) "
                    + "VALUES (?, ?, '血常规', 1, 30, 30)", outpatientNo, orderNo);
            jdbcTemplate.update("UPDATE out_order SET prescription_no = (SELECT MAX(id) FROM out_treatment_items WHERE items_code = ?) WHERE order_no = ?",
                    orderNo, orderNo);
        }
        QueryPaymentRecordDetailsPrintVo items = service.paymentRecordItemPrint(feeDto()).getData();
        // Personal account 10 comes from the settlement row; 4 fee lines are expected after the
        // three items are linked.
        assertEquals(0, new BigDecimal("10").compareTo(items.getAcctPay()));
        assertEquals(4, items.getFeeDetailListVo().size());
    }
}
