/*
 * Exposes health check-up endpoints under /checkupMain: saving a full set of measurement data,
 * fetching one check-up's details by id, and listing health records by ID card number. Each
 * handler calls ICheckupMainService inside a try/catch, so any exception becomes an error
 * ResponseData carrying the exception message instead of propagating.
 */
package com.eltavel.outpatient.web.mvc.controller.checkup;

import com.eltavel.outpatient.api.dto.checkup.CheckupDataDTO;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.web.service.ICheckupMainService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 体检主表控制器
 */
@RestController
@RequestMapping("/checkupMain")
public class CheckupMainController  {

    @Autowired
    private ICheckupMainService checkupMainService;

    @PostMapping("/saveAllMeasurementData")
    @ApiOperation("保存所有测量数据")
    public ResponseData saveAllMeasurementData(@RequestBody CheckupDataDTO param){
        try {
            return ResponseData.success(checkupMainService.saveAllMeasurementData(param));
        } catch (Exception ex){
            // Save failures are prefixed with the "add failed" text; the two queries use the
            // "query failed" prefix instead.
            return ResponseData.error("新增失败：" + ex.getMessage());
        }
    }

    @GetMapping("/queryCheckupAllInfo")
    @ApiOperation("查询所有测量数据明细")
    public ResponseData queryCheckupAllInfo(Long id){
        try {
            return ResponseData.success(checkupMainService.queryCheckupAllInfo(id));
        } catch (Exception ex){
            return ResponseData.error("查询失败：" + ex.getMessage());
        }
    }
    @GetMapping("/CheckupMainRecord")
    @ApiOperation("查询健康记录")
    public ResponseData checkupMainRecord(String idCard){
        try {
            return ResponseData.success(checkupMainService.checkupMainRecord(idCard));
        } catch (Exception ex){
            return ResponseData.error("查询失败：" + ex.getMessage());
        }
    }
}
