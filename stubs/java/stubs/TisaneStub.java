package stubs;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the decoction (代煎) supplier (tisane.url): records each prescription pushed to it in tisane_push
 * (stubs-schema/tisane.sql) and answers code "200"; one without herbs it refuses.
 */
@RestController
public class TisaneStub {

    private final JdbcTemplate jdbcTemplate;

    public TisaneStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** 代煎处方推送 {prescriptionNo, patientName, patientMobileNumber, dosage, usageName, drugList: [{drugName, singleDose, doseUnit}]} */
    @PostMapping("/tisane/push")
    public Map<String, Object> push(@RequestBody Map<String, Object> body) {
        List<Map<String, Object>> drugs = (List<Map<String, Object>>) body.get("drugList");
        if (drugs == null || drugs.isEmpty()) {
            return Stubs.fail("处方没有草药");
        }
        String herbs = drugs.stream().map(drug -> drug.get("drugName") + " " + drug.get("singleDose") + drug.get("doseUnit"))
                .collect(Collectors.joining("，"));
        jdbcTemplate.update("INSERT INTO tisane_push (prescription_no, patient_name, patient_mobile_number, dosage, usage_name, herbs) VALUES (?, ?, ?, ?, ?, ?)",
                body.get("prescriptionNo"), body.get("patientName"), body.get("patientMobileNumber"), body.get("dosage"), body.get("usageName"), herbs);
        return Stubs.ok(null);
    }
}
