/*
 * Fills in the missing disease code and name on chronic-disease settlement rows by asking the
 * insurance service for each settlement's details. add loads the candidate rows with one SQL
 * query, cuts them into at most ten contiguous slices, and runs processChunk on each slice in a
 * fixed thread pool. Each worker calls the insurance client once per row, writes dise_codg and
 * dise_name back by row id through the mapper, and reports setl_ids under "success" or "error".
 * add then merges the workers' lists and returns them as the response data.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltavel.outpatient.api.hsModel.request.GetSettlementInfoRequest;
import com.eltavel.outpatient.api.hsModel.respones.HsBaseResponse;
import com.eltavel.outpatient.api.model.hsSettlement.HsSettlementInfoEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.data.repository.OutHsSettlementInfoMapper;
import com.eltavel.outpatient.web.feign.HsServiceFeign;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hsDise")
public class HsDiseAddController {
    private static final Logger log = LoggerFactory.getLogger(HsDiseAddController.class);

    /**
     * Runs only the selection query in add; the worker threads never use it.
     */
    @Autowired
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Remote insurance client, called once per settlement row from the worker threads.
     */
    @Autowired
    HsServiceFeign hsServiceFeign;

    @Autowired
    OutHsSettlementInfoMapper outHsSettlementInfoMapper;
    /**
     * Takes no input because the filter lives entirely in the SQL, so each call re-reads whatever
     * rows still match; rows updated by an earlier call drop out once their dise_codg is no longer
     * null.
     */
    @PostMapping("/add")
    @ApiOperation("批量新增慢病病种")
    public ResponseData add() {

        // Query med_type 14 settlements in the period whose dise_codg is NULL
        String sql = "SELECT\n" +
                "   t1.*\n" +
                "FROM\n" +
                "    out_hs_settlement_info t1\n" +
                "WHERE\n" +
                "    t1.setl_time BETWEEN '2025-01-01 00:00:00' AND '2025-03-31 23:59:59'\n"+
                "    and dise_codg is null\n" +
                "    and med_type = '14'";

        // The query has no named placeholders, so an empty parameter source is enough.
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        List<Map<String, Object>> settlements = namedParameterJdbcTemplate.queryForList(sql, parameters);
        log.info("查询到结算明细如下: " + JSON.toJSONString(settlements));

        List<String> success = new ArrayList<>();
        List<String> error = new ArrayList<>();
        Map<String, List<String>> map = new HashMap<>();

        // 使用线程池处理
        int threadPoolSize = 10; // 可以根据系统资源调整
        // A new pool is created for each request and shut down at the end of this method.
        ExecutorService executor = Executors.newFixedThreadPool(threadPoolSize);
        List<Future<Map<String, List<String>>>> futures = new ArrayList<>();

        // 将数据分成多个批次
        int chunkSize = (settlements.size() + threadPoolSize - 1) / threadPoolSize;

        // Chunk size is the ceiling of rows divided by ten, so 25 rows give a size of 3 and nine
        // slices, [0,3) through [24,25). With no rows the size is 0, but the loop body never runs,
        // so no task is submitted and both response lists stay empty.
        for (int i = 0; i < settlements.size(); i += chunkSize) {
            final int start = i;
            final int end = Math.min(i + chunkSize, settlements.size());
            // subList is a view over settlements, and the worker only reads it; settlements is not
            // modified after this point, so every view stays valid.
            final List<Map<String, Object>> chunk = settlements.subList(start, end);

            // Each task builds and returns its own lists, so workers share no mutable result
            // state; only this request thread merges them.
            futures.add(executor.submit(() -> processChunk(chunk)));
        }

        // 收集所有线程的处理结果
        for (Future<Map<String, List<String>>> future : futures) {
            try {
                // get blocks until that slice finishes; waiting in submission order keeps the
                // merged lists grouped in slice order.
                Map<String, List<String>> result = future.get();
                // Every worker result must carry both the "success" and "error" keys, as
                // processChunk guarantees.
                success.addAll(result.get("success"));
                error.addAll(result.get("error"));
            } catch (InterruptedException | ExecutionException e) {
                // A slice whose task threw or was interrupted is only logged, and its setl_ids
                // appear in neither list.
                log.error("处理失败", e);
            }
        }

        // 关闭线程池
        executor.shutdown();

        map.put("success", success);
        map.put("error", error);

        // Builds each failed setl_id in quotes followed by a comma, so errors A and B give
        // 'A','B', and prints the result to standard output.
        String info = "";
        for (String errorSetlId : error) {
            info += "'" + errorSetlId + "',";
        }
        System.out.println("没有的参数:" + info);
        return ResponseData.success(map);
    }

    /**
     * 处理一批数据的方法
     */
    private Map<String, List<String>> processChunk(List<Map<String, Object>> chunk) {
        // These lists are local to this call, so each thread fills only its own.
        List<String> success = new ArrayList<>();
        List<String> error = new ArrayList<>();


        for (Map<String, Object> item : chunk) {
            // The JSON round trip turns the row map into a JSONObject so that typed getters such
            // as getInteger can convert column values.
            JSONObject jsonObj = JSON.parseObject(JSON.toJSONString(item));

            Integer id = jsonObj.getInteger("id");
            String psnNo = jsonObj.getString("psn_no");
            String mdtrtId = jsonObj.getString("mdtrt_id");
            String setlId = jsonObj.getString("setl_id");
            String insuplcAdmdvs = jsonObj.getString("insuplc_admdvs");
            Integer tenantId = jsonObj.getInteger("tenant_id");

            try {
                GetSettlementInfoRequest getSettlementInfoRequest = new GetSettlementInfoRequest();
                getSettlementInfoRequest.setPsn_no(psnNo);
                getSettlementInfoRequest.setMdtrt_id(mdtrtId);
                getSettlementInfoRequest.setSetl_id(setlId);
                // The operator fields are the same for every query; only the identifiers and the
                // tenant come from the row.
                getSettlementInfoRequest.setSign_no("99999");
                getSettlementInfoRequest.setOpter("1");
                getSettlementInfoRequest.setOpter_name("超管");
                getSettlementInfoRequest.setOpter_type("1");
                getSettlementInfoRequest.setInsuplc_admdvs(insuplcAdmdvs);
                getSettlementInfoRequest.setTenantId(tenantId);

                log.info("调用医保查询结算信息入参{}",JSONObject.toJSONString(getSettlementInfoRequest));
                ResponseData<HsBaseResponse<JSONObject>> hsBaseResponseResponseData = hsServiceFeign.settlementInfo(getSettlementInfoRequest);
                // A null response, a failure flag or missing data counts the row as an error, and
                // the loop moves to the next row without updating this one.
                if (hsBaseResponseResponseData == null || !hsBaseResponseResponseData.isSuccess() || hsBaseResponseResponseData.getData() == null) {
                    log.error("未找到结算信息:{}",JSONObject.toJSONString(getSettlementInfoRequest));
                    error.add(setlId);
                    continue;
                }
                HsBaseResponse<JSONObject> hsBaseResponse = hsBaseResponseResponseData.getData();
                JSONObject jsonObject = hsBaseResponse.getOutput();
                // A missing or empty setlinfo object is also recorded as an error, with no update.
                if (jsonObject.getJSONObject("setlinfo")==null || jsonObject.getJSONObject("setlinfo").isEmpty()) {
                    log.error("未找到结算信息:{}",JSONObject.toJSONString(getSettlementInfoRequest));
                    error.add(setlId);
                    continue;
                }
                // setlinfo is cast to a LinkedHashMap. If it is another type, the cast throws and
                // the catch below records the row as an error.
                Object object = jsonObject.get("setlinfo");
                // 将 Object 强转为 LinkedHashMap<String, Object>
                LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) object;
                // A missing dise_code or dise_name is stored as "0", so the row no longer matches
                // the null filter in add and is not picked up again.
                String dise_code = linkedHashMap.get("dise_code")==null?"0":linkedHashMap.get("dise_code").toString();
                String dise_name = linkedHashMap.get("dise_name")==null?"0":linkedHashMap.get("dise_name").toString();
                log.info("患者姓名：{},结算id：{}，结算金额：{}，病种编码:{}，病种名称:{}"
                        ,linkedHashMap.get("psn_name"),setlId,jsonObj.getBigDecimal("medfee_sumamt"),dise_code,dise_name);
                // The entity carries only the id and the two disease fields for the update by id.
                HsSettlementInfoEntity hsSettlementInfoEntity = new HsSettlementInfoEntity();
                hsSettlementInfoEntity.setId(id);
                hsSettlementInfoEntity.setDise_codg(dise_code);
                hsSettlementInfoEntity.setDise_name(dise_name);

                outHsSettlementInfoMapper.updateById(hsSettlementInfoEntity);

                // A row counts as a success once the update call returns, whatever row count it
                // reports.
                success.add(setlId);
            } catch (Exception e) {
                // Any other exception, from the remote call, the cast or the update, records the
                // setl_id as an error, and the loop goes on with the next row.
                log.error("处理结算信息失败:{}", setlId, e);
                error.add(setlId);
            }
        }

        // The keys must stay "success" and "error", the names that add reads.
        Map<String, List<String>> result = new HashMap<>();
        result.put("success", success);
        result.put("error", error);
        return result;
    }
}
