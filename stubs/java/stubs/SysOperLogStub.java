package stubs;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for sys-service's operation log: stores each log entry it receives.
 */
@RestController
public class SysOperLogStub {

    private final JdbcTemplate jdbcTemplate;

    public SysOperLogStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @PostMapping("/sys-service/sysOperLog/addSysOperLog")
    public Map<String, Object> addSysOperLog(@RequestBody Map<String, Object> log) {
        jdbcTemplate.update("INSERT INTO sys_oper_log (title, oper_url, oper_name, status, tenant_id) VALUES (?, ?, ?, ?, ?)",
                log.get("title"), log.get("operUrl"), log.get("operName"), log.get("status"), log.get("tenantId"));
        return Stubs.ok(null);
    }
}
