package stubs;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the data centre's patient-record flow (center.baseUrl): stores each approval decision it receives and
 * answers code "200"; while a test has switched it to refusing, it answers code "500" and stores nothing.
 */
@RestController
public class DataCentreApprovalStub {

    private final JdbcTemplate jdbcTemplate;

    public DataCentreApprovalStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @PostMapping("/center/flow/FlowPatientInfo/updatePatientInfoByHisApproval")
    public Map<String, Object> updatePatientInfoByHisApproval(@RequestBody Map<String, Object> body) {
        Integer refuse = jdbcTemplate.query("SELECT refuse FROM data_centre_switch WHERE name = 'approval'",
                rs -> rs.next() ? rs.getInt(1) : 0);
        if (refuse != null && refuse == 1) {
            return Stubs.fail("数据中台拒绝");
        }
        jdbcTemplate.update("INSERT INTO data_centre_approval (record_id, approval_status, approval_name, patient_name, status_text, reason)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", body.get("id"), body.get("approvalStatus"), body.get("approvalName"),
                body.get("patientName"), body.get("const2"), body.get("const3"));
        return Stubs.ok(null);
    }

    /**
     * Test-only switch: refuse=true makes the approval endpoint refuse until switched back.
     */
    @PostMapping("/center/test/approvalRefuse")
    public Map<String, Object> approvalRefuse(@RequestParam("refuse") boolean refuse) {
        jdbcTemplate.update("INSERT INTO data_centre_switch (name, refuse) VALUES ('approval', ?) ON DUPLICATE KEY UPDATE refuse = ?",
                refuse ? 1 : 0, refuse ? 1 : 0);
        return Stubs.ok(refuse);
    }
}
