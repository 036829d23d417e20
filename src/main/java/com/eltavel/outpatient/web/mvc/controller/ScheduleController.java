/*
 * Exposes the outpatient doctor-schedule operations under /schedule, and each handler hands its
 * work to ScheduleService. Several handlers first overwrite the DTO's tenant id with the tenant
 * from CommonRequest, so the service sees the caller's tenant rather than whatever the body
 * carried. Import and insert pass the tenant, user id and user name as separate arguments instead.
 * The two Excel-style endpoints return void and pass the raw HttpServletResponse to the service to
 * write into. The rest return a ResponseData, which is either built here around the service result
 * or returned by the service unchanged.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.eltavel.outpatient.api.dto.QueryScheduleRecordDto;
import com.eltavel.outpatient.api.dto.schdule.ExportRecordDto;
import com.eltavel.outpatient.api.dto.schdule.ScheduleRecordDto;
import com.eltavel.outpatient.api.dto.schedule.QueryRecordDto;
import com.eltavel.outpatient.api.dto.schedule.RegRecordDto;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordDetailEntity;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordEntity;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.schedule.QueryScheduleRecordVo;
import com.eltavel.outpatient.web.aspect.UserOptLogger;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.ScheduleService;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@Validated
@RequestMapping("/schedule")
public class ScheduleController {

    @Autowired
    private ScheduleService scheduleService;

    /**
     * Source of the current request's tenant, user id and user name; handlers read it at call time
     * rather than trusting the body.
     */
    @Autowired
    private CommonRequest commonRequest;

    @PostMapping(value = "/downLoadRecord")
    @ApiOperation(value = "导出指定时间段内的医生排班")
    public void downLoadRecord(HttpServletResponse response, @Valid @RequestBody ExportRecordDto dto){
        // Replaces any tenantId sent in the body with the request's tenant before the service
        // runs.
        dto.setTenantId(commonRequest.getTenant());
        // The response object is handed over so the service can write the output itself; this
        // handler adds nothing to it.
        scheduleService.downLoadRecord(response,dto);
    }

    @PostMapping(value = "/selectListByHis")
    @ApiOperation(value = "查询当前时间对应科室医生的排班信息（云HIS调用）")
    public ResponseData selectListByHis(@Valid @RequestBody RegRecordDto dto){
        dto.setTenantId(commonRequest.getTenant());
        // The service result is wrapped as-is in a success response; errors thrown by the service
        // propagate instead.
        return ResponseData.success(scheduleService.selectListByHis(dto));
    }

    @PostMapping(value = "/selectListBySelf")
    @ApiOperation(value = "查询当前时间对应科室医生的排班信息（自助机调用）")
    public ResponseData selectListBySelf(@Valid @RequestBody QueryRecordDto dto){
        // tenant is taken from the request body for self-service callers
        dto.setTenantId(dto.getTenantId());
        // Unlike the HIS variant, nothing here comes from CommonRequest, so the service gets the
        // tenant exactly as the client sent it.
        return ResponseData.success(scheduleService.selectListBySelf(dto));
    }

    @PostMapping(value = "/delete")
    @ApiOperation(value = "删除排班信息")
    @UserOptLogger(operation = "删除排班信息")
    public ResponseData delete(@RequestBody ScheduleRecordEntity entity){
        scheduleService.delete(entity);
        return ResponseData.success("排班信息删除成功！");
    }

    @PostMapping(value = "/exportRecordTemplate")
    @ApiOperation(value = "下载排班模版")
    public void exportRecordTemplate(HttpServletResponse response,@Valid @RequestBody ExportRecordDto dto){
        // Same tenant overwrite as the export above, so the template is built for the caller's
        // tenant.
        dto.setTenantId(commonRequest.getTenant());
        scheduleService.exportRecordTemplate(response,dto);
    }

    @PostMapping(value = "/importRecord")
    @ApiOperation(value = "导入排班信息")
    public ResponseData importRecord(@RequestPart(value = "file") MultipartFile file) throws Exception {
        scheduleService.importRecord(file, commonRequest.getTenant(), commonRequest.getUserId(), commonRequest.getUserName());
        return ResponseData.success("导入排班信息！");
    }

    @UserOptLogger(operation = "插入排班信息")
    @PostMapping("/insertRecord")
    @ApiOperation(value = "插入排班信息",httpMethod = "POST",notes = "插入排班信息")
    public ResponseData insertRecord(@RequestBody @Valid List<ScheduleRecordDto> scheduleRecordDtoList){
        // The whole validated list goes to the service in one call together with the caller's
        // identity for attribution.
        scheduleService.insertRecord(scheduleRecordDtoList,commonRequest.getTenant(),commonRequest.getUserId(),commonRequest.getUserName());
        return ResponseData.success("排班成功！");
    }

    @PostMapping("/queryRecord")
    @ApiOperation(value = "查询排班信息",httpMethod = "POST",notes = "查询排班信息")
    public ResponseData<PageResult<QueryScheduleRecordVo>> queryRecord(@RequestBody @Valid QueryScheduleRecordDto queryScheduleRecordDto, BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            // Only the first field error's default message is returned; other errors in the same
            // request are not reported.
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The tenant is set only after validation passes, so a tenant supplied by the client is
        // never used.
        queryScheduleRecordDto.setTenantId(commonRequest.getTenant());
        // The service already builds the paged ResponseData, so it is returned without rewrapping.
        return scheduleService.queryRecord(queryScheduleRecordDto);
    }

    @PostMapping("/queryRecordByDeptDoctorId")
    @ApiOperation(value = "根据科室医生id查询排班信息一周的排班信息",httpMethod = "POST",notes = "根据科室医生id查询排班信息一周的排班信息")
    public ResponseData<List<QueryScheduleRecordVo>> queryRecordByDeptDoctorId(@RequestBody @Valid QueryScheduleRecordDto queryScheduleRecordDto, BindingResult bindingResult){
        // Same validation handling as queryRecord: the first field error's message becomes the
        // error response.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        queryScheduleRecordDto.setTenantId(commonRequest.getTenant());
        return scheduleService.queryRecordByDeptDoctorId(queryScheduleRecordDto);
    }

    @GetMapping("/queryRecordDetail")
    @ApiOperation(value = "查询排班详情信息",httpMethod = "GET",notes = "查询排班详情信息")
    public ResponseData<List<ScheduleRecordDetailEntity>> queryRecordDetail(@RequestParam(value="scheduleCode", required=true)String scheduleCode,@RequestParam(value="reservationId", required=false)Integer reservationId){
        // scheduleCode must be present or Spring rejects the request before this runs;
        // reservationId is optional and reaches the service as null when absent.
        return scheduleService.queryRecordDetail(scheduleCode,reservationId);
    }

    @UserOptLogger(operation = "排班详情状态修改")
    @GetMapping("/updateDetailStatus")
    @ApiOperation(value = "排班详情状态修改(1:正常/2:暂停)",httpMethod = "GET",notes = "排班详情状态修改")
    public ResponseData updateDetailStatus(@RequestParam(value="id", required=true)Integer detailId,@RequestParam(value="status", required=true)String status){
        // The request parameter "id" binds to detailId; the status code is passed through as a
        // string, with values as listed in the operation description.
        return scheduleService.updateDetailStatus(detailId, status);
    }

    @UserOptLogger(operation = "排班记录状态修改")
    @GetMapping("/updateRecordStatus")
    @ApiOperation(value = "排班记录状态修改(0:删除/1:正常/2:暂停/3:停诊)",httpMethod = "GET",notes = "排班详情状态修改")
    public ResponseData updateRecordStatus(@RequestParam(value="id", required=true)Integer recordId,@RequestParam(value="status", required=true)String status){
        // Same shape as the detail update, but for the whole record, whose status codes per the
        // description run from 0 to 3.
        return scheduleService.updateRecordStatus(recordId, status);
    }




}
