package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for sys-service's doctors and departments (/sys-service/sysDoctor, /sys-service/sysDepartment), answering
 * from the tables sys_doctor and sys_department (stubs-schema/sys.sql).
 */
@RestController
public class SysDoctorStub {

    private static final String DOCTOR_SQL = "SELECT d.id, d.user_name, CAST(d.department_id AS CHAR) AS department_id, "
            + "p.department_name, d.visit_dept_position, d.hs_code, d.doctor_position, d.doctor_title, d.tenant_id "
            + "FROM sys_doctor d LEFT JOIN sys_department p ON p.id = d.department_id "
            + "WHERE d.del_flag = '0' AND d.status = '0' ";

    private static final String DEPT_SQL = "SELECT CAST(id AS CHAR) AS id, department_name, department_type, tenant_id "
            + "FROM sys_department WHERE del_flag = '0' AND status = '0' ";

    private final JdbcTemplate jdbcTemplate;

    public SysDoctorStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * 医生详情（含科室名称），按 id
     */
    @PostMapping("/sys-service/sysDoctor/doctorById")
    public Map<String, Object> doctorById(@RequestBody Map<String, Object> body) {
        Map<String, Object> doctor = findDoctor(body.get("id"));
        return doctor == null ? Stubs.fail("医生不存在：" + body.get("id")) : Stubs.ok(doctor);
    }

    /**
     * 医生详情（新接口），按 id
     */
    @PostMapping("/sys-service/sysDoctor/newDoctorById")
    public Map<String, Object> newDoctorById(@RequestBody Map<String, Object> body) {
        return doctorById(body);
    }

    /**
     * 租户的全部在用医生 [{id, departmentId(字符串), userName ...}]
     */
    @PostMapping("/sys-service/sysDoctor/doctor")
    public Map<String, Object> doctor(@RequestHeader(value = "tenantId", required = false) String tenantId) {
        return Stubs.ok(SysRows.camel(jdbcTemplate.queryForList(DOCTOR_SQL + "AND d.tenant_id = ? ORDER BY d.id",
                SysRows.tenant(tenantId))));
    }

    /**
     * 科室详情，按 id
     */
    @PostMapping("/sys-service/sysDepartment/queryById")
    public Map<String, Object> queryById(@RequestBody Map<String, Object> body) {
        if (body.get("id") == null) {
            return Stubs.fail("科室id不能为空");
        }
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(DEPT_SQL + "AND id = ?", String.valueOf(body.get("id")));
        return rows.isEmpty() ? Stubs.fail("科室不存在：" + body.get("id")) : Stubs.ok(SysRows.camel(rows.get(0)));
    }

    /**
     * 科室列表，按科室类型和租户筛选（都可省略），id 为字符串
     */
    @PostMapping("/sys-service/sysDepartment/selectDeptList")
    public Map<String, Object> selectDeptList(@RequestBody Map<String, Object> body) {
        StringBuilder sql = new StringBuilder(DEPT_SQL);
        List<Object> args = new ArrayList<>();
        if (body.get("departmentType") != null) {
            sql.append("AND department_type = ? ");
            args.add(String.valueOf(body.get("departmentType")));
        }
        if (body.get("tenantId") != null) {
            sql.append("AND tenant_id = ? ");
            args.add(String.valueOf(body.get("tenantId")));
        }
        sql.append("ORDER BY sort, id");
        return Stubs.ok(SysRows.camel(jdbcTemplate.queryForList(sql.toString(), args.toArray())));
    }

    private Map<String, Object> findDoctor(Object id) {
        if (id == null) {
            return null;
        }
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(DOCTOR_SQL + "AND d.id = ?", String.valueOf(id));
        return rows.isEmpty() ? null : SysRows.camel(rows.get(0));
    }
}
