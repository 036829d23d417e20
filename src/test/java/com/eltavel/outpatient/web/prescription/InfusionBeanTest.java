/*
 * Exercises the infusion service on one western prescription made through PrescriptionTestSupport
 * in a fresh tenant. Before each test, a tenant, its dictionary entries for usage, dose unit and
 * frequency, a visit and an unpaid prescription are inserted. Each test first generates the
 * infusion sheet, then checks the stored rows, the visit list, print lines, paging or the
 * execution steps. Because the tenant is new, tenant-scoped queries see only this test's sheet.
 */
package com.eltavel.outpatient.web.prescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionListDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionPageDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.OperateInfusionDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.SaveInfusionOfFluidsDetailDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.SaveInfusionOfFluidsDto;
import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfsuionVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionPrintVo;
import com.eltavel.outpatient.web.service.OutInfusionOfFluidsService;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * OutInfusionOfFluidsService on the program's bean: an unpaid western prescription's infusion sheet (one drug, group
 * 1, two executions) generated, listed, printed, paged and operated, in a tenant of its own with its dictionaries.
 */
class InfusionBeanTest extends PrescriptionTestSupport {

    @Autowired
    private OutInfusionOfFluidsService outInfusionOfFluidsService;

    /**
     * Set in the setup for each test; the helpers and queries all key on this and the prescription
     * number.
     */
    private String outpatientNo;

    private String prescriptionNo;

    @BeforeEach
    void prescription() throws Exception {
        // A random tenant id keeps this test's dictionaries and sheets apart from other rows; the
        // tenant field belongs to the support class.
        tenant = random();
        jdbcTemplate.update("INSERT INTO sys_tenant (id, name) VALUES (?, 'H3输液诊所')", tenant);
        // Dictionary entries that translate the sheet's codes: usage 2 to 静脉滴注, dose unit 3 to ml,
        // and frequency qd.
        jdbcTemplate.update("INSERT INTO sys_dict_value (type, label, value, description, tenant_id) VALUES ('we_medicine_usage', '静脉滴注', '2', NULL, ?),"
                + " ('usage_unit', 'ml', '3', NULL, ?), ('we_medicine_frequency', '每日一次', 'qd', '1', ?)", tenant, tenant, tenant);
        outpatientNo = admit();
        prescriptionNo = saveWestern(outpatientNo);
    }

    /**
     * Builds one drug in group 1; generateFlag "1" creates the sheet and "0" removes it.
     */
    private SaveInfusionOfFluidsDto sheet(String generateFlag) {
        SaveInfusionOfFluidsDetailDto drug = new SaveInfusionOfFluidsDetailDto();
        drug.setDrugsId("D0001");
        drug.setDrugsName("阿莫西林胶囊");
        drug.setSpecifications("0.25g");
        drug.setGroupNo(1);
        drug.setUsageCode("2");
        drug.setSingleDose(new BigDecimal("250"));
        drug.setDoseUnitCode("3");
        drug.setFrequencyCode("qd");
        // Two days and two executions; generation stores one row per execution.
        drug.setMedicationDays(2);
        drug.setTotalExecCount(2);
        SaveInfusionOfFluidsDto dto = new SaveInfusionOfFluidsDto();
        dto.setTenantId(tenant);
        dto.setOperatorId(1);
        dto.setOperatorName("护士");
        dto.setOutpatientNo(outpatientNo);
        dto.setPrescriptionNo(prescriptionNo);
        dto.setPrescriptionType(1);
        dto.setGenerateFlag(generateFlag);
        dto.setDetailList(Collections.singletonList(drug));
        return dto;
    }

    private GetInfusionListDto visit() {
        GetInfusionListDto dto = new GetInfusionListDto();
        dto.setTenantId(tenant);
        dto.setOutpatientNo(outpatientNo);
        return dto;
    }

    /**
     * Runs one step on group 1 and returns the service's message; for example, code 1 on execution
     * 1 answers 第1次配药.
     */
    private String operate(String code, int execCount) {
        OperateInfusionDto dto = new OperateInfusionDto();
        dto.setTenantId(tenant);
        dto.setOperatorId(1);
        dto.setOperatorName("护士");
        dto.setOutpatientNo(outpatientNo);
        dto.setPrescriptionNo(prescriptionNo);
        dto.setGroupNo(1);
        dto.setExecCount(execCount);
        dto.setOperateCode(code);
        return outInfusionOfFluidsService.operateInfusion(dto);
    }

    @Test
    void generatingSplitsTheSheetPerExecutionAndMarksThePrescription() {
        // Flag 1 writes two rows, names the usage from the dictionary and sets the prescription's
        // flag; flag 0 then deletes the rows and resets the flag to "0".
        outInfusionOfFluidsService.operateInfusionOfFluids(sheet("1"));
        assertEquals(2L, ((Number) column("SELECT COUNT(*) FROM out_infusion_of_fluids WHERE prescription_no = ?", prescriptionNo)).longValue());
        assertEquals("静脉滴注", column("SELECT usage_name FROM out_infusion_of_fluids WHERE prescription_no = ? AND exec_count = 1", prescriptionNo));
        assertEquals("1", column("SELECT generate_flag FROM out_prescription WHERE prescription_no = ?", prescriptionNo));
        outInfusionOfFluidsService.operateInfusionOfFluids(sheet("0"));
        assertEquals(0L, ((Number) column("SELECT COUNT(*) FROM out_infusion_of_fluids WHERE prescription_no = ?", prescriptionNo)).longValue());
        assertEquals("0", column("SELECT generate_flag FROM out_prescription WHERE prescription_no = ?", prescriptionNo));
    }

    @Test
    void generatingIsRefusedOnceThePrescriptionIsPaid() {
        // Once the prescription is paid, generation fails with a payment-status message.
        pay(prescriptionNo);
        BusinessException e = assertThrows(BusinessException.class, () -> outInfusionOfFluidsService.operateInfusionOfFluids(sheet("1")));
        assertTrue(e.getMessage().startsWith("生成输液单时，支付状态编码错误"), e.getMessage());
    }

    @Test
    void selectListByOutpatientNoGroupsTheSheetWithTheVisit() {
        outInfusionOfFluidsService.operateInfusionOfFluids(sheet("1"));
        GetInfsuionVo vo = outInfusionOfFluidsService.selectListByOutpatientNo(visit());
        // The hospital name comes from the tenant row, and the patient name comes from the
        // admitted visit.
        assertEquals("H3输液诊所", vo.getHospitalName());
        assertEquals("处方患者", vo.getPatientName());
        assertEquals(2, vo.getInfusionListVoList().size());
        // Both executions are listed, and the second is still waiting.
        assertEquals("待输液", vo.getInfusionListVoList().get(1).getStatusName());
    }

    @Test
    void selectPrintDataAnswersOneLinePerExecution() {
        outInfusionOfFluidsService.operateInfusionOfFluids(sheet("1"));
        GetInfusionPrintVo vo = outInfusionOfFluidsService.selectPrintData(visit());
        assertEquals("男", vo.getGenderName());
        // Execution info is shown as count over total, and the dose keeps four decimals with the
        // unit label from the dictionary.
        assertEquals("1/2", vo.getDetailList().get(1).getExecCountInfo());
        assertEquals("250.0000（ml）", vo.getDetailList().get(0).getSingleDose());
    }

    @Test
    void selectPageListAnswersTheTenantsSheets() {
        outInfusionOfFluidsService.operateInfusionOfFluids(sheet("1"));
        GetInfusionPageDto dto = new GetInfusionPageDto();
        dto.setTenantId(tenant);
        // The new tenant has one prescription, so its sheet comes first on the page.
        assertEquals(prescriptionNo, outInfusionOfFluidsService.selectPageList(dto).getRecords().get(0).getPrescriptionNo());
    }

    @Test
    void operationsFollowTheOrderOfExecutions() {
        outInfusionOfFluidsService.operateInfusionOfFluids(sheet("1"));
        // Dispensing comes first on execution 1. Starting execution 2 before execution 1 is
        // refused; start and end of execution 1 then succeed, and a second end is refused, leaving
        // status 3.
        assertEquals("第1次配药", operate("1", 1));
        assertThrows(BusinessException.class, () -> operate("3", 2));
        assertEquals("第1次开始输液", operate("3", 1));
        assertEquals("第1次结束输液", operate("4", 1));
        assertThrows(BusinessException.class, () -> operate("4", 1));
        assertEquals("3", column("SELECT status FROM out_infusion_of_fluids WHERE prescription_no = ? AND exec_count = 1", prescriptionNo));
    }
}
