/*
 * Saves prescriptions over HTTP with the support helpers, then reads them back through each
 * /outPrescription query endpoint and checks the JSON each one returns. Every test first calls
 * admit() for a fresh visit and patient id, so counts such as total 1 or 2 include only that
 * test's rows. Tests that filter by doctor also set userId to a random value before saving,
 * because the requests carry the doctor only in the userId header.
 */
package com.eltavel.outpatient.web.prescription;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

/**
 * Finding a saved prescription through each read job of /outPrescription.
 */
class PrescriptionReadTest extends PrescriptionTestSupport {

    @Test
    void queryPrescriptionsListsTheVisitsPrescriptionsWithDrugsAndOrder() throws Exception {
        String outpatientNo = admit();
        String no = saveWestern(outpatientNo);
        call(post("/outPrescription/v1/queryPrescriptions", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data.prescriptionList[0].prescriptionNo").value(no))
                .andExpect(jsonPath("$.data.prescriptionList[0].paymentStatus").value(10))
                .andExpect(jsonPath("$.data.prescriptionList[0].drugList[0].drugNo").value("D0001"));
    }

    @Test
    void queryPrescriptionsByPatientIdListsThePatientsPrescriptions() throws Exception {
        String no = saveWestern(admit());
        // patientId is the field set by admit(), so the body points at this test's patient.
        call(post("/outPrescription/queryPrescriptionsByPatientId", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data.patientName").value("处方患者"))
                .andExpect(jsonPath("$.data.prescriptionList[0].prescriptionNo").value(no));
    }

    @Test
    void queryPrescriptionsByNoFindsOneAndRefusesAnUnknownNumber() throws Exception {
        String no = saveWestern(admit());
        call(post("/outPrescription/v1/queryPrescriptionsByNo", "{\"prescriptionNo\":\"" + no + "\"}"))
                .andExpect(jsonPath("$.data.prescriptionList[0].totalPrescriptionAmount").value(25.0));
        // An unknown number is answered through msg rather than with an empty list.
        call(post("/outPrescription/v1/queryPrescriptionsByNo", "{\"prescriptionNo\":\"H3-NONE\"}"))
                .andExpect(jsonPath("$.msg").value("处方不存在：H3-NONE"));
    }

    @Test
    void queryPrescriptionsByJSKFNoFindsOnlyFastPrescriptions() throws Exception {
        String outpatientNo = admit();
        // prescriptionClassifyType 2 marks the fast prescription. The ordinary western one saved
        // next lacks it, so the same endpoint refuses it.
        String fast = save(outpatientNo, "\"prescriptionType\":1,\"prescriptionClassifyType\":2", amoxicillin(1, ""));
        String ordinary = saveWestern(outpatientNo);
        call(getUrl("/outPrescription/v1/queryPrescriptionsByJSKFNo?prescriptionNo=" + fast))
                .andExpect(jsonPath("$.data.drugList[0].drugName").value("阿莫西林胶囊"));
        call(getUrl("/outPrescription/v1/queryPrescriptionsByJSKFNo?prescriptionNo=" + ordinary))
                .andExpect(jsonPath("$.msg").value("极速开方处方不存在：" + ordinary));
    }

    @Test
    void queryWesternMedicineListsWesternPrescriptionsOnly() throws Exception {
        String outpatientNo = admit();
        String western = saveWestern(outpatientNo);
        // prescriptionType 11 with a dosage makes a prescription that the western query must leave
        // out; only the header differs from the western one.
        String chinese = save(outpatientNo, "\"prescriptionType\":11,\"dosage\":2", amoxicillin(1, ""));
        call(post("/outPrescription/v1/queryWesternMedicine", "{\"outpatientNo\":\"" + outpatientNo + "\"}"))
                .andExpect(jsonPath("$.data[*].prescriptionNo", hasItem(western)))
                .andExpect(jsonPath("$.data[*].prescriptionNo", not(hasItem(chinese))));
    }

    @Test
    void queryPrescriptionPrintingDataCountsEachPrint() throws Exception {
        String no = saveWestern(admit());
        String body = "{\"prescriptionNo\":\"" + no + "\"}";
        // Each call raises printCount by one, so the first call answers 1 and the second answers
        // 2.
        call(post("/outPrescription/v1/queryPrescriptionPrintingData", body)).andExpect(jsonPath("$.data.printCount").value(1));
        call(post("/outPrescription/v1/queryPrescriptionPrintingData", body))
                .andExpect(jsonPath("$.data.printCount").value(2))
                .andExpect(jsonPath("$.data.patientSex").value("1"))
                .andExpect(jsonPath("$.data.drugList[0].quantity").value(2.0));
    }

    @Test
    void selectPagesPrescriptionsByFilter() throws Exception {
        String outpatientNo = admit();
        saveWestern(outpatientNo);
        String last = saveWestern(outpatientNo);
        // With size 1 only one record comes back while total still counts both. That record is the
        // later save, so the newest comes first.
        call(post("/outPrescription/v1/select", "{\"outpatientNo\":\"" + outpatientNo + "\",\"current\":1,\"size\":1}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.records[0].prescriptionNo").value(last));
    }

    @Test
    void selectByNoAnswersThePrescriptionWithItsDrugs() throws Exception {
        String no = saveWestern(admit());
        call(post("/outPrescription/v1/select/byno", "{\"prescriptionNo\":\"" + no + "\"}"))
                .andExpect(jsonPath("$.data.prescriptionNo").value(no))
                .andExpect(jsonPath("$.data.outPrescriptionDrugList[0].drugNo").value("D0001"));
    }

    @Test
    void queryByDoctorShowsADoctorOnlyHisOwnPrescriptions() throws Exception {
        String outpatientNo = admit();
        // A random userId set before saving makes this test's doctor own exactly one prescription,
        // because the same header goes with both the save and the query.
        userId = random();
        String mine = saveWestern(outpatientNo);
        call(post("/outPrescription/v1/queryByDoctor", "{\"current\":1,\"size\":10}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].prescriptionNo").value(mine));
    }

    @Test
    void queryPatientDrugByOutpatientPagesTheVisitsDrugs() throws Exception {
        String outpatientNo = admit();
        saveWestern(outpatientNo);
        // 25.0 is the only drug line, two boxes at 12.5.
        call(post("/outPrescription/v1/queryPatientDrugByOutpatient", "{\"outpatientNo\":\"" + outpatientNo + "\",\"current\":1,\"size\":10}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.records[0].totalDrugAmount").value(25.0));
    }

    @Test
    void queryHistoricalPrescriptionListPagesThePatientsPrescriptions() throws Exception {
        String outpatientNo = admit();
        saveWestern(outpatientNo);
        saveWestern(outpatientNo);
        // size 1 limits records to one while total counts both saves for the patient.
        call(post("/outPrescription/v1/queryHistoricalPrescriptionList", "{\"patientId\":" + patientId + ",\"current\":1,\"size\":1}"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.records.length()").value(1));
        // An empty body has no patientId and gets the validation message.
        call(post("/outPrescription/v1/queryHistoricalPrescriptionList", "{}")).andExpect(jsonPath("$.msg").value("患者ID不能为空"));
    }

    @Test
    void wisdomQueryListsOnlyUnpaidPrescriptions() throws Exception {
        String outpatientNo = admit();
        String unpaid = saveWestern(outpatientNo);
        String paid = saveWestern(outpatientNo);
        // Paying one of the two prescriptions leaves only the other in the list.
        pay(paid);
        call(post("/outPrescription/v1/wisdomQueryHistoricalPrescriptionList", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].prescriptionNo").value(unpaid))
                .andExpect(jsonPath("$.data[0].orderNo").isNotEmpty());
    }

    @Test
    void checkObtainDrugFindsTheDrugsAlreadyPrescribed() throws Exception {
        saveWestern(admit());
        // D0001 was prescribed by saveWestern and finds one record. D0002 never was, so it gets
        // the message instead of a list.
        call(post("/outPrescription/checkObtainDrug", "{\"patientId\":" + patientId + ",\"drugNo\":\"D0001\"}"))
                .andExpect(jsonPath("$.data.length()").value(1));
        call(post("/outPrescription/checkObtainDrug", "{\"patientId\":" + patientId + ",\"drugNo\":\"D0002\"}"))
                .andExpect(jsonPath("$.msg").value("近30天无开药记录"));
    }

    @Test
    void queryPrescriptionsListListsThePatientsPrescriptions() throws Exception {
        String no = saveWestern(admit());
        call(post("/outPrescription/queryPrescriptionsList", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data[0].prescriptionNo").value(no));
    }

    @Test
    void queryPrescriptionsList2AddsTheDrugs() throws Exception {
        saveWestern(admit());
        call(post("/outPrescription/queryPrescriptionsList2", "{\"patientId\":" + patientId + "}"))
                .andExpect(jsonPath("$.data[0].drugList[0].drugNo").value("D0001"));
    }

    @Test
    void queryPrescriptionsInfoAnswersTheDetail() throws Exception {
        String no = saveWestern(admit());
        // The identification number is the patient_card_no that admit() inserted.
        call(getUrl("/outPrescription/queryPrescriptionsInfo?prescriptionNo=" + no))
                .andExpect(jsonPath("$.data.patientIdentificationNumber").value("360102199001011234"))
                .andExpect(jsonPath("$.data.drugList.length()").value(1));
    }

    @Test
    void queryPrescriptionsByDoctorIdListsTheDoctorsPrescriptions() throws Exception {
        // A random doctor id set before saving means exactly one prescription belongs to it.
        userId = random();
        String no = saveWestern(admit());
        call(post("/outPrescription/queryPrescriptionsByDoctorId", "{\"doctorId\":" + userId + "}"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].prescriptionNo").value(no));
    }
}
