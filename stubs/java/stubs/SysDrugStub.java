package stubs;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for sys-service's drugs and pharmacy (/sys-service/drug/..., /sys-service/sysDrug/pharmacyOut/...),
 * answering from the tables sys_drug (three catalogues: source_type 1 dual channel, 2 self-built, 3 HIS),
 * sys_device_drug and sys_drug_pharmacy_out(_item) (stubs-schema/sys.sql). The pharmacy-out endpoints accept GET and
 * POST, as Feign sends a body-carrying @RequestMapping as either.
 */
@RestController
public class SysDrugStub {

    private static final String DRUG_SQL = "SELECT id, source_type, internal_code, drug_name, medical_insurance_code, "
            + "medical_insurance_name, level, specifications, manufacturer, dosage_form, drug_properties, usages, "
            + "default_usage, default_usage_unit, default_single_dose, default_single_dose_unit, pack_specification, "
            + "pack_large_units, retail_price, tenant_id, status FROM sys_drug WHERE status = '0' AND tenant_id = ? ";

    /** 出库单状态：已保存、已出库、已退药 */
    private static final String SAVED = "0";
    private static final String CONFIRMED = "1";
    private static final String RETURNED = "2";

    private final JdbcTemplate jdbcTemplate;

    public SysDrugStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * 按药品内部编码查在用药品（三个目录）
     */
    @PostMapping("/sys-service/drug/drugInternalCodes")
    public Map<String, Object> drugInternalCodes(@RequestBody List<String> codes,
                                                 @RequestHeader(value = "tenantId", required = false) String tenantId) {
        if (codes == null || codes.isEmpty()) {
            return Stubs.fail("药品编码不能为空");
        }
        List<Object> args = new ArrayList<>();
        args.add(SysRows.tenant(tenantId));
        args.addAll(codes);
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(DRUG_SQL + "AND internal_code IN ("
                + String.join(",", Collections.nCopies(codes.size(), "?")) + ") ORDER BY source_type DESC, id", args.toArray());
        return rows.isEmpty() ? Stubs.fail("药品不存在：" + codes) : Stubs.ok(SysRows.camel(rows));
    }

    /**
     * HIS 目录药品详情
     */
    @PostMapping("/sys-service/drug/newDrugIdDetails")
    public Map<String, Object> newDrugIdDetails(@RequestBody Map<String, Object> body,
                                                @RequestHeader(value = "tenantId", required = false) String tenantId) {
        return drugDetails("3", body, tenantId);
    }

    /**
     * 自建目录药品详情
     */
    @PostMapping("/sys-service/drug/newDrugIdDetailsByCustom")
    public Map<String, Object> newDrugIdDetailsByCustom(@RequestBody Map<String, Object> body,
                                                        @RequestHeader(value = "tenantId", required = false) String tenantId) {
        return drugDetails("2", body, tenantId);
    }

    /**
     * 双通道目录药品详情
     */
    @PostMapping("/sys-service/drug/newDrugIdDetailsByDual")
    public Map<String, Object> newDrugIdDetailsByDual(@RequestBody Map<String, Object> body,
                                                      @RequestHeader(value = "tenantId", required = false) String tenantId) {
        return drugDetails("1", body, tenantId);
    }

    /**
     * 导入发药机药品：同一租户同一发药机药品编码的记录被更新，其余新增
     */
    @PostMapping("/sys-service/drug/importDeviceDrug")
    @Transactional
    public Map<String, Object> importDeviceDrug(@RequestBody List<Map<String, Object>> drugs) {
        String[] columns = {"id", "device_drug_id", "third_code", "drugs_name", "drugs_name_pinyin_code", "drugs_type",
                "drug_type", "specifications", "manufacturer", "warehouse", "default_usage", "default_usage_unit",
                "default_single_dose_unit", "pack_small_units", "pack_small_units_label", "pack_large_units",
                "pack_specification", "retail_price", "status", "del_flag", "tenant_id"};
        StringBuilder update = new StringBuilder();
        for (String column : columns) {
            if (!"id".equals(column) && !"device_drug_id".equals(column) && !"tenant_id".equals(column)) {
                update.append(update.length() == 0 ? "" : ", ").append(column).append(" = VALUES(").append(column).append(")");
            }
        }
        String sql = "INSERT INTO sys_device_drug (" + String.join(", ", columns) + ", update_time) VALUES ("
                + String.join(", ", Collections.nCopies(columns.length, "?")) + ", NOW()) ON DUPLICATE KEY UPDATE "
                + update + ", update_time = NOW()";
        int count = 0;
        for (Map<String, Object> drug : drugs) {
            if (drug.get("deviceDrugId") == null || drug.get("id") == null) {
                return Stubs.fail("发药机药品编码不能为空");
            }
            Map<String, Object> values = new LinkedHashMap<>();
            for (String column : columns) {
                values.put(column, drug.get(SysRows.camel(column)));
            }
            if (values.get("tenant_id") == null) {
                values.put("tenant_id", 1);
            }
            jdbcTemplate.update(sql, values.values().toArray());
            count++;
        }
        return Stubs.ok(count);
    }

    /**
     * 处方出库单保存：表头 + 明细，返回 {id}
     */
    @RequestMapping(value = "/sys-service/sysDrug/pharmacyOut/save", method = {RequestMethod.GET, RequestMethod.POST})
    @Transactional
    public Map<String, Object> pharmacyOutSave(@RequestBody Map<String, Object> body,
                                               @RequestHeader(value = "tenantId", required = false) String tenantId,
                                               @RequestHeader(value = "userId", required = false) Integer userId) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) body.get("list");
        if (lines == null || lines.isEmpty()) {
            return Stubs.fail("出库药品不能为空");
        }
        Integer tenant = SysRows.tenant(tenantId);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement("INSERT INTO sys_drug_pharmacy_out (prescription_id, "
                    + "department_id, department_name, outbound_method, outbound_time, outbound_use, outbound_warehouse, "
                    + "remarks, status, tenant_id, create_id, update_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    Statement.RETURN_GENERATED_KEYS);
            ps.setObject(1, body.get("prescriptionId"));
            ps.setObject(2, body.get("departmentId"));
            ps.setObject(3, body.get("departmentName"));
            ps.setObject(4, body.get("outboundMethod"));
            ps.setTimestamp(5, time(body.get("outboundTime")));
            ps.setObject(6, body.get("outboundUse"));
            ps.setObject(7, body.get("outboundWarehouse"));
            ps.setObject(8, body.get("remarks"));
            ps.setString(9, SAVED);
            ps.setInt(10, tenant);
            ps.setObject(11, userId);
            ps.setObject(12, body.get("updateId"));
            return ps;
        }, keyHolder);
        long id = keyHolder.getKey().longValue();
        for (Map<String, Object> line : lines) {
            jdbcTemplate.update("INSERT INTO sys_drug_pharmacy_out_item (pharmacy_out_id, drugs_id, drugs_name, "
                            + "specifications, quantity, unit, retail_price, purchase_price, manufacturer, "
                            + "medical_insurance_code, level, outbound_warehouse, tenant_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id, line.get("drugsId"), line.get("drugsName"), line.get("specifications"), line.get("quantity"),
                    line.get("unit"), line.get("retailPrice"), line.get("purchasePrice"), line.get("manufacturer"),
                    line.get("medicalInsuranceCode"), line.get("level"), line.get("outboundWarehouse"), tenant);
        }
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("id", String.valueOf(id));
        saved.put("prescriptionId", body.get("prescriptionId"));
        return Stubs.ok(saved);
    }

    /**
     * 按处方号删除未出库的出库单（库存返还），warehouse 给出时只删该仓库的
     */
    @RequestMapping(value = "/sys-service/sysDrug/pharmacyOut/delete/byPrescriptionId",
            method = {RequestMethod.GET, RequestMethod.POST})
    @Transactional
    public Map<String, Object> pharmacyOutDelete(@RequestBody Map<String, Object> body,
                                                 @RequestHeader(value = "tenantId", required = false) String tenantId) {
        if (body.get("id") == null) {
            return Stubs.fail("处方号不能为空");
        }
        StringBuilder where = new StringBuilder(" WHERE prescription_id = ? AND tenant_id = ?");
        List<Object> args = new ArrayList<>();
        args.add(String.valueOf(body.get("id")));
        args.add(SysRows.tenant(tenantId));
        if (body.get("warehouse") != null && !String.valueOf(body.get("warehouse")).isEmpty()) {
            where.append(" AND outbound_warehouse = ?");
            args.add(String.valueOf(body.get("warehouse")));
        }
        Integer confirmed = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM sys_drug_pharmacy_out" + where
                + " AND status = '" + CONFIRMED + "'", Integer.class, args.toArray());
        if (confirmed > 0) {
            return Stubs.fail("处方药品已出库，不能删除出库单");
        }
        jdbcTemplate.update("DELETE FROM sys_drug_pharmacy_out_item WHERE pharmacy_out_id IN (SELECT id FROM "
                + "sys_drug_pharmacy_out" + where + ")", args.toArray());
        return Stubs.ok(jdbcTemplate.update("DELETE FROM sys_drug_pharmacy_out" + where, args.toArray()));
    }

    /**
     * 修改出库单审核状态
     */
    @RequestMapping(value = "/sys-service/sysDrug/pharmacyOut/update/status", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> pharmacyOutUpdateStatus(@RequestBody Map<String, Object> body,
                                                       @RequestHeader(value = "tenantId", required = false) String tenantId) {
        int count = jdbcTemplate.update("UPDATE sys_drug_pharmacy_out SET audit_status = ?, update_time = NOW() "
                + "WHERE id = ? AND tenant_id = ?", body.get("auditStatus"), outId(body), SysRows.tenant(tenantId));
        return count == 0 ? Stubs.fail("出库单不存在：" + body.get("id")) : Stubs.ok(null);
    }

    /**
     * 确认出库（发药），记录追溯码
     */
    @RequestMapping(value = "/sys-service/sysDrug/pharmacyOut/confirm", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> pharmacyOutConfirm(@RequestBody Map<String, Object> body,
                                                  @RequestHeader(value = "tenantId", required = false) String tenantId,
                                                  @RequestHeader(value = "userId", required = false) Integer userId) {
        return changeStatus(body, tenantId, userId, SAVED, CONFIRMED, "出库单不存在或已出库：");
    }

    /**
     * 退药：已出库的出库单退回
     */
    @RequestMapping(value = "/sys-service/sysDrug/pharmacyOut/back", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> pharmacyOutBack(@RequestBody Map<String, Object> body,
                                               @RequestHeader(value = "tenantId", required = false) String tenantId,
                                               @RequestHeader(value = "userId", required = false) Integer userId) {
        return changeStatus(body, tenantId, userId, CONFIRMED, RETURNED, "出库单不存在或未出库：");
    }

    private Map<String, Object> changeStatus(Map<String, Object> body, String tenantId, Integer userId, String from,
                                             String to, String error) {
        Object codes = body.get("drugTracCodg");
        int count = jdbcTemplate.update("UPDATE sys_drug_pharmacy_out SET status = ?, drug_trac_codg = COALESCE(?, "
                        + "drug_trac_codg), update_id = ?, update_time = NOW() WHERE id = ? AND tenant_id = ? AND status = ?",
                to, codes == null || codes instanceof String ? codes : json(codes), userId, outId(body), SysRows.tenant(tenantId), from);
        return count == 0 ? Stubs.fail(error + body.get("id")) : Stubs.ok(null);
    }

    private Map<String, Object> drugDetails(String sourceType, Map<String, Object> body, String tenantId) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(DRUG_SQL + "AND source_type = ? AND id = ?",
                SysRows.tenant(tenantId), sourceType, String.valueOf(body.get("id")));
        return rows.isEmpty() ? Stubs.fail("药品未启用：" + body.get("id")) : Stubs.ok(SysRows.camel(rows.get(0)));
    }

    private static String json(Object value) {
        try {
            return new ObjectMapper().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            return String.valueOf(value);
        }
    }

    private static Long outId(Map<String, Object> body) {
        try {
            return Long.valueOf(String.valueOf(body.get("id")));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private static Timestamp time(Object value) {
        if (value instanceof Number) {
            return new Timestamp(((Number) value).longValue());
        }
        if (value != null) {
            try {
                return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(value)).getTime());
            } catch (ParseException e) {
                // 其他格式按当前时间记录
            }
        }
        return new Timestamp(System.currentTimeMillis());
    }
}
