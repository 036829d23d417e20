/*
 * Exposes /outPatientCheck endpoints for temporary outpatient records and their approvals,
 * delegating listing, approving and adding to OutPatientRecordTempService and approval history to
 * OutApprovalRecordService. No body is validated or tenant-stamped here, and only add reads
 * CommonRequest, taking the user id from it.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.eltavel.outpatient.api.model.datacenter.ApprovalDTO;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempDTO;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.OutApprovalRecordService;
import com.eltavel.outpatient.web.service.OutPatientRecordTempService;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/outPatientCheck")
public class OutPatientRecordController {

    @Autowired
    private OutPatientRecordTempService outPatientRecordTempService;
    @Autowired
    private OutApprovalRecordService approvalRecordService;
    @Autowired
    private CommonRequest commonRequest;

    @ApiOperation(value = "查询患者列表")
    @PostMapping("/pageList")
    public ResponseData<PageInfo<OutPatientRecordTempEntity>> pageList(@RequestBody OutPatientRecordTempDTO
         outPatientRecordTempDTO){
        return outPatientRecordTempService.pageList(outPatientRecordTempDTO);
    }

    @ApiOperation(value = "审批")
    @PostMapping("/approval")
    public ResponseData approval(@RequestBody ApprovalDTO approvalDTO){
        return outPatientRecordTempService.approval(approvalDTO);
    }

    @ApiOperation(value = "查询审批列表")
    @GetMapping("/approvalList")
    public ResponseData selectApprovalList(@RequestParam("id") Long id){
        // Wraps the raw list in ResponseData.success, unlike the other handlers, which return the
        // service's ResponseData unchanged.
        return ResponseData.success(approvalRecordService.selectApprovalList(id));
    }

    @ApiOperation(value = "新增审批")
    @PostMapping("/add")
    public ResponseData add(@RequestBody OutPatientRecordTempEntity entity){
        // Identifies the creator from the request, not from the body, so any userId or createBy
        // the client sent is replaced.
        Integer userId = commonRequest.getUserId();
        // String concatenation turns the Integer into text, and a null id becomes the text "null"
        // rather than failing.
        entity.setUserId(userId+"");
        entity.setCreateBy(userId+"");
        Long patientId = entity.getPatientId();
        // The entity is already stamped before this check, and only a null patientId is rejected
        // here, with anything else left to the service.
        if(null == patientId){
            return ResponseData.error("患者id不能为空");
        } else {
            return outPatientRecordTempService.add(entity);
        }
    }
}
