package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for sys-service's dictionary values (/sys-service/sysDict/value/select), answering from the table
 * sys_dict_value (stubs-schema/sys.sql) with a MyBatis-Plus page {records, total, size, current, pages}.
 */
@RestController
public class SysDictStub {

    private final JdbcTemplate jdbcTemplate;

    public SysDictStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * 字典值分页：按租户、类型（必填）、值（可省略）筛选，current 默认 1，size 默认 10
     */
    @PostMapping("/sys-service/sysDict/value/select")
    public Map<String, Object> select(@RequestBody Map<String, Object> body,
                                      @RequestHeader(value = "tenantId", required = false) String tenantId) {
        if (body.get("type") == null) {
            return Stubs.fail("字典类型不能为空");
        }
        long current = number(body.get("current"), 1);
        long size = number(body.get("size"), 10);
        StringBuilder where = new StringBuilder(" FROM sys_dict_value WHERE tenant_id = ? AND type = ?");
        List<Object> args = new ArrayList<>();
        args.add(SysRows.tenant(tenantId));
        args.add(String.valueOf(body.get("type")));
        if (body.get("value") != null && !String.valueOf(body.get("value")).isEmpty()) {
            where.append(" AND value = ?");
            args.add(String.valueOf(body.get("value")));
        }
        Long total = jdbcTemplate.queryForObject("SELECT COUNT(*)" + where, Long.class, args.toArray());
        List<Map<String, Object>> records = jdbcTemplate.queryForList(
                "SELECT id, type, label, value, description, sort, tenant_id" + where + " ORDER BY sort, id LIMIT "
                        + size + " OFFSET " + (current - 1) * size, args.toArray());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", SysRows.camel(records));
        page.put("total", total);
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (total + size - 1) / size);
        return Stubs.ok(page);
    }

    private static long number(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        long number = Long.parseLong(String.valueOf(value));
        return number < 1 ? defaultValue : number;
    }
}
