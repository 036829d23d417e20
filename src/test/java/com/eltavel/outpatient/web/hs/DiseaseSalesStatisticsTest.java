/*
 * Calls the statistics service bean directly over a fixed data set that @BeforeEach rebuilds. Its
 * own settlements, one order and two prescription drugs are deleted by their prefixes and inserted
 * again, so every test sees the same rows. Settlements fall on the queried day or in the month
 * before, and differ by insured area (local, another province, or one of the PROVINCE areas) and
 * by medical type. The tests check the day's totals, the month-on-month rates and the ranked lists
 * built from these rows.
 */
package com.eltavel.outpatient.web.hs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltavel.outpatient.api.model.DiseaseSalesStatisticsEntity;
import com.eltavel.outpatient.api.model.HsSalesStatisticsEntity;
import com.eltavel.outpatient.api.model.treatment.hsSalesStatisticsDetailEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.web.WebTestBase;
import com.eltavel.outpatient.web.service.DiseaseSalesStatisticsService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * DiseaseSalesStatisticsService on the program's bean: statistics over settlements stored in May and June 2031
 * (the day asked is 2031-06-15; "now" is its month, "previous" the month before).
 */
class DiseaseSalesStatisticsTest extends WebTestBase {

    /**
     * Eleven area codes, each given one settlement of 100 in each month; the summary expects
     * exactly these eleven entries in its area list.
     */
    private static final String[] PROVINCE = {"360400", "361100", "361000", "360900", "360800", "360700", "360200", "360300", "360500", "360600", "360000"};

    @Autowired
    private DiseaseSalesStatisticsService diseaseSalesStatisticsService;

    /**
     * Counter that gives each settlement unique ids. Under JUnit's default of one test instance
     * per test method, it starts at 0 for each test.
     */
    private int n;

    /**
     * Ids take the month from the time string plus the counter; for example, the first settlement
     * after n is set to 100 on month 06 gets DSS-T06101 and pay order DSS-PAY06101. Fund pay is
     * half the amount.
     */
    private void settlement(String time, String admdvs, String medType, int amount, String dise) {
        n++;
        jdbcTemplate.update("INSERT INTO out_hs_settlement_info (setl_id, psn_no, psn_name, insuplc_admdvs, setl_time, med_type, dise_name, medfee_sumamt, fund_pay_sumamt, pay_order_no, tenant_id) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1)", "DSS-T" + time.substring(5, 7) + n, "DSS-P" + time.substring(5, 7) + n, "参保人" + n,
                admdvs, time, medType, dise, amount, amount / 2, "DSS-PAY" + time.substring(5, 7) + n);
    }

    @BeforeEach
    void settlements() {
        // Deleting by prefix first removes rows left by an earlier test or run, so counts and sums
        // stay exact.
        jdbcTemplate.update("DELETE FROM out_hs_settlement_info WHERE setl_id LIKE 'DSS-T%'");
        jdbcTemplate.update("DELETE FROM out_order WHERE pay_order_no LIKE 'DSS-PAY%'");
        jdbcTemplate.update("DELETE FROM out_prescription_drug WHERE prescription_no = 'DSS-RX'");
        // May: local 100, other province 100 (chronic), each of the 11 province areas 100
        settlement("2031-05-10 09:00:00", "360102", "11", 100, null);
        settlement("2031-05-10 09:00:00", "110000", "14", 100, null);
        for (String admdvs : PROVINCE) {
            settlement("2031-05-10 09:00:00", admdvs, "11", 100, null);
        }
        // 2031-06-15: local 200 + 200 (chronic), other province 100 (chronic), each province area 100
        n = 100;
        // Restarting the counter at 100 gives this settlement pay order DSS-PAY06101, which the
        // out_order row below points to.
        settlement("2031-06-15 09:00:00", "360102", "11", 200, "高血压");
        settlement("2031-06-15 10:00:00", "360102", "14", 200, "糖尿病");
        settlement("2031-06-15 11:00:00", "110000", "14", 100, "高血压");
        for (String admdvs : PROVINCE) {
            settlement("2031-06-15 12:00:00", admdvs, "11", 100, null);
        }
        // The order ties prescription DSS-RX to that first settlement, so its two drugs (30 and
        // 20) feed the drug ranking and the drug-type sums.
        jdbcTemplate.update("INSERT INTO out_order (order_no, pay_order_no, prescription_no, tenant_id, status) VALUES ('DSS-ORD', 'DSS-PAY06101', 'DSS-RX', 1, 1)");
        jdbcTemplate.update("INSERT INTO out_prescription_drug (tenant_id, prescription_no, status, drug_name, drug_properties, total_drug_amount) VALUES "
                + "(1, 'DSS-RX', 1, '硝苯地平片', '西药', 30.00), (1, 'DSS-RX', 1, '二甲双胍片', '西药', 20.00)");
    }

    private DiseaseSalesStatisticsEntity query(String queryName) {
        DiseaseSalesStatisticsEntity entity = new DiseaseSalesStatisticsEntity();
        entity.setTime("2031-06-15");
        entity.setQueryName(queryName);
        return entity;
    }

    @Test
    void summaryCountsTheDayAndComparesTheMonthWithTheMonthBefore() {
        ResponseData<HsSalesStatisticsEntity> response = diseaseSalesStatisticsService.querySalesStatistics2(query(null));
        HsSalesStatisticsEntity data = response.getData();
        // 14 settlements that day against 13 in the month before gives (14 - 13) / 13 = 7.7%.
        // Amounts of 1600 against 1300 give 23.1%, and fund pay is half of 1600.
        assertEquals(14, data.getJsrc());
        assertEquals("7.7%", data.getJsrczf());
        assertEquals(14, data.getJsrs());
        assertEquals("1600", data.getYlzfy());
        assertEquals("23.1%", data.getYlzfyzf());
        assertEquals("800", data.getYbzf());
        // Medical type 11 sums 200 + 11 x 100 = 1300. Type 14 sums 200 + 100 = 300 against 100 the
        // month before, which is 200%.
        assertEquals("1300", data.getPtfy());
        assertEquals("300", data.getMmtfy());
        assertEquals("200%", data.getMmtfyzf());
        // The local area sums 200 + 200 = 400, up from 100 (300%), and makes up 400 / 1600 = 25%
        // of the total. The other province gives 100, and the eleven areas count toward neither.
        assertEquals("400", data.getBdylfy());
        assertEquals("300%", data.getBdylfyzf());
        assertEquals("25%", data.getBdylfyzb());
        assertEquals("100", data.getSwylfy());
        Map<String, String> province = data.getSnList().stream()
                .collect(Collectors.toMap(hsSalesStatisticsDetailEntity::getName, hsSalesStatisticsDetailEntity::getValue));
        assertEquals(11, province.size());
        assertEquals("100", province.get("赣州"));
        assertEquals("100", province.get("江西"));
        // Diseases rank by amount: one reaches 200 + 100 = 300 against 200 for the other. The drug
        // worth 30 outranks the one worth 20, and the person list holds 10 of the 14 settled.
        assertEquals("高血压", data.getBzpmList().get(0).getName());
        assertEquals("300", data.getBzpmList().get(0).getValue());
        assertEquals("硝苯地平片", data.getYppmList().get(0).getName());
        assertEquals(10, data.getHzpmList().size());
    }

    @Test
    void aMonthAfterAnEmptyMonthAndADayWithoutSettlementsGiveZeroRates() {
        DiseaseSalesStatisticsEntity may = query(null);
        may.setTime("2031-05-10");
        HsSalesStatisticsEntity data = diseaseSalesStatisticsService.querySalesStatistics2(may).getData();
        assertEquals(13, data.getJsrc());
        // The month before this one holds no settlements, so every rate over that zero base comes
        // out as 0%.
        assertEquals("0%", data.getJsrczf());
        assertEquals("0%", data.getJsrszf());
        assertEquals("0%", data.getYlzfyzf());
        assertEquals("0%", data.getMmtfyzf());
        assertEquals("0%", data.getBdylfyzf());
        assertEquals("0%", data.getSnList().get(0).getZf());
        // A day with no settlements gives zero counts and sums, and shares over a zero total also
        // come out as 0%.
        may.setTime("2031-05-11");
        data = diseaseSalesStatisticsService.querySalesStatistics2(may).getData();
        assertEquals(0, data.getJsrc());
        assertEquals("0", data.getPtfy());
        assertEquals("0%", data.getPtfyzb());
        assertEquals("0%", data.getSwylfyzb());
    }

    @Test
    void byTotalGroupsTheMonthByDiseaseAndByDrugTypeByDrugProperty() {
        DiseaseSalesStatisticsEntity entity = query(null);
        entity.setQueryType("now");
        List<DiseaseSalesStatisticsEntity> byDisease = diseaseSalesStatisticsService.querySalesStatisticsByTotal(entity).getData();
        DiseaseSalesStatisticsEntity hypertension = byDisease.stream().filter(e -> "高血压".equals(e.getName())).findFirst().orElseThrow();
        // Two settlements carry this disease in the month, 200 + 100 = 300; the drug type total is
        // 30 + 20 = 50.
        assertEquals(2, hypertension.getSettlementCount());
        assertEquals(0, new BigDecimal("300").compareTo(hypertension.getAmount()));
        List<DiseaseSalesStatisticsEntity> byDrugType = diseaseSalesStatisticsService.querySalesStatisticsByDrugType(entity).getData();
        assertEquals("西药", byDrugType.get(0).getName());
        assertEquals(0, new BigDecimal("50").compareTo(byDrugType.get(0).getAmount()));
    }

    @Test
    void aQueryWithoutDateIsRefused() {
        DiseaseSalesStatisticsEntity entity = new DiseaseSalesStatisticsEntity();
        // Without a time the query stops at the date check and returns only its message.
        assertEquals("查询日期不可为空!", diseaseSalesStatisticsService.querySalesStatisticsByTotal(entity).getMsg());
    }
}
