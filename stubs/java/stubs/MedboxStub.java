package stubs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the drug box (medbox, ${medbox.baseUrl}): a device. It records every request and answers status "200"
 * with the drugs the device holds, from the table medbox_device_drug (stubs-schema/medbox-ihos.sql).
 */
@RestController
@RequestMapping("/medbox/mac158")
public class MedboxStub {

    private final JdbcTemplate jdbcTemplate;

    public MedboxStub(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** 按设备号查询设备中的药品 {deviceNo} */
    @PostMapping("/his/device/getdrugbycode")
    public Map<String, Object> getDrugByCode(@RequestBody Map<String, Object> body) {
        Object deviceNo = body.get("deviceNo");
        jdbcTemplate.update("INSERT INTO medbox_request (device_no, body) VALUES (?, ?)", deviceNo, String.valueOf(body));
        List<Map<String, Object>> drugs = jdbcTemplate.queryForList("SELECT product_id_his AS productIdHis, commonname, specs, factory "
                + "FROM medbox_device_drug WHERE device_no = ? ORDER BY id", deviceNo);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "200");
        reply.put("message", "成功");
        reply.put("data", drugs);
        return reply;
    }
}
