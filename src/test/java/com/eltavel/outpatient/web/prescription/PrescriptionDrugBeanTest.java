/*
 * Calls OutPrescriptionDrugService and OutPrescriptionService directly as injected beans, not over
 * HTTP, and checks the results against the database with the inherited column helper. Each test
 * makes its own prescription number from random(), so its rows don't mix with those of other
 * tests. The drug-line test works through updatePrescriptionDrugs. The stock tests keep the
 * pharmacy-out id that deductionOfDrugInventoryQuantity returns and follow that row's status and
 * audit_status through dispensing and taking the drugs back.
 */
package com.eltavel.outpatient.web.prescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.eltavel.outpatient.api.dto.prescription.OutPrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDrugsDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDto;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.service.OutPrescriptionDrugService;
import com.eltavel.outpatient.web.service.OutPrescriptionService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * OutPrescriptionDrugService on the program's bean: drug lines, stock out and its return through the pharmacy-out
 * stand-in, dispensing and its reversal (also through OutPrescriptionService's dispense/withdraw).
 */
class PrescriptionDrugBeanTest extends PrescriptionTestSupport {

    @Autowired
    private OutPrescriptionDrugService outPrescriptionDrugService;

    @Autowired
    private OutPrescriptionService outPrescriptionService;

    /**
     * Builds a one-drug save request for tenant 1 and pharmacy "4". The quantity becomes the stock
     * item's quantity, so prescription(no, 3) gives an out item with quantity 3.
     */
    private SavePrescriptionDto prescription(String prescriptionNo, int quantity) {
        SavePrescriptionDrugsDto drug = new SavePrescriptionDrugsDto();
        drug.setDrugNo("D0002");
        drug.setDrugName("布洛芬缓释胶囊");
        drug.setQuantity(new BigDecimal(quantity));
        drug.setDrugPriceAmount(new BigDecimal("18.8"));
        drug.setPharmacyId("4");
        SavePrescriptionDto dto = new SavePrescriptionDto();
        dto.setTenantId(1);
        dto.setOperatorId(1);
        dto.setOperatorName("doctor");
        dto.setPrescriptionNo(prescriptionNo);
        dto.setPrescriptionType(1);
        dto.setDrugList(Collections.singletonList(drug));
        return dto;
    }

    /**
     * The tests expect this column to read "1" after dispensing and "2" after the drugs are taken
     * back.
     */
    private String outStatus(String outId) {
        return (String) column("SELECT status FROM sys_drug_pharmacy_out WHERE id = ?", outId);
    }

    @Test
    void updatePrescriptionDrugsReplacesTheLinesAndAnswersTheOldOnes() {
        String no = "H3CF" + random();
        // The first save creates the line with quantity 1, so the next call's return value can be
        // checked against it.
        outPrescriptionDrugService.updatePrescriptionDrugs(prescription(no, 1));
        // The returned list holds the lines this call replaced, not the new ones.
        List<OutPrescriptionDrug> old = outPrescriptionDrugService.updatePrescriptionDrugs(prescription(no, 5));
        // Quantities come back at scale four, and BigDecimal.equals compares scale, so the
        // expected value must be "1.0000" and not "1".
        assertEquals(new BigDecimal("1.0000"), old.get(0).getQuantity());
        List<OutPrescriptionDrug> lines = outPrescriptionDrugService.queryPrescriptionDrugsByPresNo(1, no);
        assertEquals(1, lines.size());
        assertEquals(new BigDecimal("5.0000"), lines.get(0).getQuantity());
        // The unknown number matches nothing, so the list query still returns one line.
        assertEquals(1, outPrescriptionDrugService.queryPrescriptionDrugsByPresNoList(1, Arrays.asList(no, "H3-NONE")).size());
        // The table holds two rows for the number while the query answers one, so the replaced
        // line is kept in the table but left out of queries.
        assertEquals(2L, ((Number) column("SELECT COUNT(*) FROM out_prescription_drug WHERE prescription_no = ?", no)).longValue());
    }

    @Test
    void deductionSavesAnOutboundAndReturnDeletesIt() {
        String no = "H3CF" + random();
        // The returned id is the pharmacy-out row's key, and its items point to it through
        // pharmacy_out_id.
        String outId = outPrescriptionDrugService.deductionOfDrugInventoryQuantity(prescription(no, 3));
        assertEquals(3, ((Number) column("SELECT quantity FROM sys_drug_pharmacy_out_item WHERE pharmacy_out_id = ?", outId)).intValue());
        // The return is found by prescription number and pharmacy "4", and afterwards no out row
        // for that prescription_id remains.
        outPrescriptionDrugService.returnOfDrugInventoryQuantity(no, "4", 1);
        assertEquals(0L, ((Number) column("SELECT COUNT(*) FROM sys_drug_pharmacy_out WHERE prescription_id = ?", no)).longValue());
    }

    @Test
    void updateStatusChangesTheOutboundsAuditStatus() {
        String outId = outPrescriptionDrugService.deductionOfDrugInventoryQuantity(prescription("H3CF" + random(), 1));
        // A real out id answers code "200". Id "0" matches nothing and answers "500"; that call
        // comes after the success, so the first row's audit_status is already set.
        assertEquals("200", outPrescriptionDrugService.sysDrugPharmacyOutUpdateStatus(outId, "4", "1", 1).getCode());
        assertEquals("1", column("SELECT audit_status FROM sys_drug_pharmacy_out WHERE id = ?", outId));
        assertEquals("500", outPrescriptionDrugService.sysDrugPharmacyOutUpdateStatus("0", "4", "1", 1).getCode());
    }

    @Test
    void confirmOutboundDispensesAndConfirmOutackTakesTheDrugsBack() {
        String outId = outPrescriptionDrugService.deductionOfDrugInventoryQuantity(prescription("H3CF" + random(), 1));
        OutPrescriptionDto operator = new OutPrescriptionDto();
        operator.setOperatorId(1);
        operator.setDrugTracCodg("TRACE-001");
        // Taking the drugs back before dispensing throws IllegalStateException, so confirmOutack
        // needs confirmOutbound to have run first.
        assertThrows(IllegalStateException.class, () -> outPrescriptionDrugService.confirmOutack(outId, 1, operator));
        outPrescriptionDrugService.confirmOutbound(outId, 1, operator);
        assertEquals("1", outStatus(outId));
        outPrescriptionDrugService.confirmOutack(outId, 1, operator);
        assertEquals("2", outStatus(outId));
    }

    @Test
    void aPrescriptionIsDispensedOnlyAfterPaymentAndCanBeWithdrawn() throws Exception {
        String no = saveWestern(admit());
        // The column is spelled lnventory_number in the table. It holds the pharmacy-out id
        // written during the save.
        String outId = (String) column("SELECT lnventory_number FROM out_prescription WHERE prescription_no = ?", no);
        OutPrescriptionDto dto = new OutPrescriptionDto();
        dto.setTenantId(1);
        dto.setOperatorId(1);
        dto.setPrescriptionNo(no);
        // Before pay the order's payment_status is still 10, and dispensing is refused with
        // RunDisplayException.
        assertThrows(RunDisplayException.class, () -> outPrescriptionService.dispenseMedicine(dto));
        // Sets payment_status to 20 on the active order, the state dispensing needs.
        pay(no);
        assertEquals("发药成功", outPrescriptionService.dispenseMedicine(dto).getData());
        assertEquals("1", outStatus(outId));
        assertEquals("退药成功", outPrescriptionService.withdrawalOfMedication(dto).getData());
        assertEquals("2", outStatus(outId));
    }
}
