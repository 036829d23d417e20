/*
 * REST endpoints under /admission for registration, patient creation, quick and direct reception,
 * archiving, admission lookups, revenue and workload queries, and exports that the service writes
 * straight into the HttpServletResponse. Most handlers take identity values from CommonRequest,
 * set them on the incoming DTO or entity, and then delegate to AdmissionService. Some return the
 * service's ResponseData as is, and others wrap the plain result in ResponseData.success.
 * Registration and patient creation fall back to a tenant id supplied in the body, and two
 * handlers check their input before delegating.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.admission.DirectReceptionDto;
import com.eltavel.outpatient.api.dto.admission.OutVisitAllRecordDto;
import com.eltavel.outpatient.api.dto.admission.OutVisitRecordDto;
import com.eltavel.outpatient.api.dto.admission.OutpatientWorkloadDto;
import com.eltavel.outpatient.api.dto.admission.QueryAdmissionDto;
import com.eltavel.outpatient.api.dto.admission.QueryAdmissionPatientDto;
import com.eltavel.outpatient.api.dto.admission.QueryReadyVisitDto;
import com.eltavel.outpatient.api.dto.admission.QueryRevenueDto;
import com.eltavel.outpatient.api.dto.admission.QuickTreatementDto;
import com.eltavel.outpatient.api.dto.medicalRecord.OutpatientInfomationDto;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.vo.admission.AdmissionDetailVo;
import com.eltavel.outpatient.api.vo.admission.AdmissionPatientVo;
import com.eltavel.outpatient.api.vo.admission.OutVisitRecordVo;
import com.eltavel.outpatient.api.vo.admission.OutpatientWorkloadVo;
import com.eltavel.outpatient.api.vo.admission.QueryReadyVisitVo;
import com.eltavel.outpatient.api.vo.admission.RegFormDataVo;
import com.eltavel.outpatient.web.aspect.AntiRefresh;
import com.eltavel.outpatient.web.aspect.UserOptLogger;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.AdmissionService;

import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiOperation;
import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 挂号登记、快速接诊以及查询接诊信息
 */
@RestController
@RequestMapping("/admission")
public class AdmissionController {


    /**
     * Holds all business logic; apart from this and the request helper, the controller keeps no
     * state of its own, so handlers share nothing between calls.
     */
    @Autowired
    private AdmissionService admissionService;

    /**
     * Supplies the tenant, user id and user name for the current request; where these are set on a
     * DTO they replace any value the client put in the body.
     */
    @Autowired
    private CommonRequest commonRequest;

    /**
     * @description: 根据条件导出指定的患者历史诊断列表信息
     */
    @ApiModelProperty("根据条件导出指定的患者历史诊断列表信息")
    @PostMapping(value = "/exportPatientHistoryDiag")
    public void exportPatientHistoryDiag(HttpServletResponse response, @RequestBody OutVisitAllRecordDto dto) {
        // The tenant is overwritten before the export, so the exported rows are scoped by the
        // caller's tenant rather than one sent in the body.
        dto.setTenantId(commonRequest.getTenant());
        admissionService.exportPatientHistoryDiag(response, dto);
    }

    /**
     * @Description: 导出医生/科室的收入信息
     */

    @ApiOperation(value = "导出医生/科室的收入信息")
    @PostMapping("/exportRevenue")
    public void exportRevenue(HttpServletResponse response, @RequestBody @Valid QueryRevenueDto dto) {
        // @Valid without a BindingResult parameter means a constraint failure is thrown by Spring
        // before this body runs, so the service never sees an invalid DTO.
        dto.setTenantId(commonRequest.getTenant());
        admissionService.exportRevenue(response, dto);
    }


    /**
     * @Description: 获取本年度的总计收入
     */
    @ApiOperation(value = "获取本年度的总计收入")
    @PostMapping("/getYearTotalRevenue")
    public ResponseData getYearTotalRevenue() {
        // The request tenant is the only input; the endpoint takes no body.
        return ResponseData.success(admissionService.getYearTotalRevenue(commonRequest.getTenant()));
    }


    /**
     * @Description: 查询医生/科室的收入信息
     */

    @ApiOperation(value = "查询医生/科室的收入信息")
    @PostMapping("/selectRevenueList")
    public ResponseData selectRevenueList(@RequestBody QueryRevenueDto dto) {
        dto.setTenantId(commonRequest.getTenant());
        return ResponseData.success(admissionService.selectRevenueList(dto));
    }


    /**
     * @Description: 查询医生的待接诊信息
     */

    @ApiOperation(value = "查询医生的待接诊信息")
    @PostMapping("/selectReadyVisitList")
    public List<QueryReadyVisitVo> selectReadyVisitList(@RequestBody QueryReadyVisitDto dto) {
        // Unlike its neighbours, this returns the bare list rather than a ResponseData wrapper, so
        // clients receive a plain JSON array.
        dto.setTenantId(commonRequest.getTenant());
        return admissionService.selectReadyVisitList(dto);
    }


    /**
     * @description: 导出门诊医生工作量
     * @param: [response, dto]
     * @return: void
     */
    @ApiOperation(value = "导出门诊医生工作量")
    @PostMapping("/exportOutpatientWorkload")
    public void exportOutpatientWorkload(HttpServletResponse response, @RequestBody OutpatientWorkloadDto dto) {
        // The doctor id is forced to the logged-in user, so the export covers only that user's
        // workload whatever doctor the body named.
        dto.setDoctorId(commonRequest.getUserId());
        dto.setTenantId(commonRequest.getTenant());
        admissionService.exportOutpatientWorkload(response, dto);
    }


    /**
     * @description: 查询门诊医生站工作量
     * @param: [dto]
     */
    @ApiOperation(value = "查询门诊医生站工作量")
    @PostMapping("/selectOutpatientWorkload")
    @AntiRefresh
    public ResponseData selectOutpatientWorkload(@RequestBody OutpatientWorkloadDto dto) {
        // Same forcing as the export: the query is limited to the current user and tenant, so both
        // endpoints report on the same rows.
        dto.setDoctorId(commonRequest.getUserId());
        dto.setTenantId(commonRequest.getTenant());
        List<OutpatientWorkloadVo> list = admissionService.selectOutpatientWorkload(dto);
        return ResponseData.success(list);
    }

    /**
     * @description: 根据条件查询所有的门诊病历列表数据（包含东软系统、HIS系统）
     * @param: [dto]
     */
    @ApiOperation(value = "根据条件查询所有的门诊病历列表数据（包含东软系统、HIS系统）")
    @PostMapping("/selectAllList")
    @AntiRefresh
    public ResponseData selectAllList(@RequestBody OutVisitAllRecordDto dto) {
        // Only the tenant is stamped; every other filter in the DTO comes from the client
        // unchanged.
        dto.setTenantId(commonRequest.getTenant());
        return ResponseData.success(admissionService.selectAllList(dto));
    }

    /**
     * @description: 门诊医生接诊次数统计导出
     * @param: [response, dto]
     * @return: void
     */
    @ApiOperation(value = "门诊医生接诊次数统计导出")
    @PostMapping("/exportOutVisitCount")
    @AntiRefresh
    public void exportOutVisitCount(HttpServletResponse response, @RequestBody OutVisitRecordDto dto) {
        // Both visit exports share OutVisitRecordDto and are scoped to the request tenant before
        // the service writes the file.
        dto.setTenantId(commonRequest.getTenant());
        admissionService.exportOutVisitCount(response, dto);
    }

    /**
     * @description: 新患者信息导出
     * @param: [response, dto]
     * @return: void
     */
    @ApiOperation(value = "新患者信息导出")
    @PostMapping("/exportNewPatientInfo")
    @AntiRefresh
    public void exportNewPatientInfo(HttpServletResponse response, @RequestBody OutVisitRecordDto dto) {
        dto.setTenantId(commonRequest.getTenant());
        admissionService.exportNewPatientInfo(response, dto);
    }


    /**
     * @description: 根据条件查询医疗机构门诊日志列表信息
     * @param: [dto]
     */
    @ApiOperation(value = "根据条件查询医疗机构门诊日志列表信息")
    @PostMapping("/selectOutVisitRecordList")
    @AntiRefresh
    public ResponseData selectOutVisitRecordList(@RequestBody OutVisitRecordDto dto) {
        dto.setTenantId(commonRequest.getTenant());
        // The MyBatis-Plus Page is wrapped whole, so the response carries the records together
        // with the paging fields.
        Page<OutVisitRecordVo> page = admissionService.selectOutVisitRecordList(dto);
        return ResponseData.success(page);
    }

    @PostMapping(value = "/registration")
    @UserOptLogger(operation = "挂号登记")
    @ApiOperation(value = "挂号登记", httpMethod = "POST", notes = "挂号登记")
    public ResponseData registration(@RequestBody QuickTreatementDto quickTreatementDto) {
        try {
            // The request tenant wins and the body's tenant is used only when the request has
            // none; for example, request null and body 5 gives 5, while request 3 and body 5 gives
            // 3.
            Integer tenantId = commonRequest.getTenant() == null ? quickTreatementDto.getTenantId() : commonRequest.getTenant();
            quickTreatementDto.setTenantId(tenantId);
            // The service builds its own ResponseData, so success or failure codes come from it
            // and are not wrapped again here.
            return admissionService.registration(quickTreatementDto);
        } catch (Exception e) {
            // Any exception from tenant lookup or the service is turned into an error ResponseData
            // carrying its message, so it does not propagate out of the handler; a null message is
            // passed along unchanged.
            return ResponseData.error(e.getMessage());
        }
    }

    @PostMapping(value = "/createPatient")
    @UserOptLogger(operation = "自助机建档")
    @ApiOperation(value = "自助机建档", httpMethod = "POST", notes = "自助机建档")
    public ResponseData createPatient(@RequestBody QuickTreatementDto quickTreatementDto) {
        try {
            // Same tenant fallback as registration: the request value first, then the body's
            // value.
            Integer tenantId = commonRequest.getTenant() == null ? quickTreatementDto.getTenantId() : commonRequest.getTenant();
            quickTreatementDto.setTenantId(tenantId);
            // Unlike registration, the service returns a plain result that is wrapped as success
            // here; failures still arrive through the catch below.
            return ResponseData.success(admissionService.createPatient(quickTreatementDto));
        } catch (Exception e) {
            return ResponseData.error(e.getMessage());
        }
    }


    @GetMapping(value = "/queryRegFee")
    @ApiOperation(value = "查询挂号费", httpMethod = "GET", notes = "查询挂号费")
    public ResponseData queryRegFee(@RequestParam(value = "outpatientType", required = true) String outpatientType) {
        // Only the request tenant is used; if it is null, null is passed to the service.
        Integer tenantId = commonRequest.getTenant();
        return admissionService.queryRegFee(outpatientType, tenantId);
    }


    @UserOptLogger(operation = "快速接诊")
    @PostMapping(value = "/quickTreatement")
    @ApiOperation(value = "快速接诊", httpMethod = "POST", notes = "快速接诊")
    public ResponseData<AdmissionPatientVo> quickTreatement(@RequestBody QuickTreatementDto quickTreatementDto) {
        // Tenant, operator id and operator name all come from the request context, overriding the
        // body.
        Integer tenantId = commonRequest.getTenant();
        quickTreatementDto.setTenantId(tenantId);
        quickTreatementDto.setOperatorId(commonRequest.getUserId());
        quickTreatementDto.setOperatorName(commonRequest.getUserName());
        return admissionService.quickTreatement(quickTreatementDto);
    }

    @UserOptLogger(operation = "删除挂号登记记录")
    @GetMapping(value = "/deleteById")
    @ApiOperation(value = "删除挂号登记记录", httpMethod = "GET", notes = "删除挂号登记记录")
    public ResponseData deleteById(@RequestParam(value = "id", required = true) Integer id) {
        // Only the id is passed to the service; no tenant or user value is added here.
        return admissionService.deleteById(id);
    }

    @PostMapping(value = "/updateById")
    @ApiOperation(value = "更新挂号登记", httpMethod = "POST", notes = "更新挂号登记")
    public ResponseData updateById(@RequestBody AdmissionEntity admission) {
        // The updater's id and name are stamped from the request; the rest of the entity,
        // including its tenant, is passed on as the client sent it.
        admission.setUpdateId(commonRequest.getUserId());
        admission.setUpdateName(commonRequest.getUserName());
        return admissionService.updateById(admission);
    }

    @GetMapping(value = "/queryById")
    @ApiOperation(value = "查询挂号登记记录", httpMethod = "GET", notes = "查询挂号登记记录")
    public ResponseData<AdmissionDetailVo> queryById(@RequestParam(value = "id", required = true) Integer id) {
        // The lookup uses the id alone, with no tenant added.
        return admissionService.queryById(id);
    }

    @GetMapping(value = "/queryByOutpatientNo")
    @ApiOperation(value = "根据就诊号查询挂号登记记录", httpMethod = "GET", notes = "查询挂号登记记录")
    public ResponseData<AdmissionDetailVo> queryByOutpatientNo(@RequestParam(value = "outpatientNo", required = true) String outpatientNo) {
        Integer tenantId = commonRequest.getTenant();
        // The outpatient number is looked up within the request tenant.
        return admissionService.queryByOutpatientNo(outpatientNo, tenantId);
    }

    @PostMapping(value = "/queryAdmission")
    @ApiOperation(value = "查询挂号登记记录列表", httpMethod = "POST", notes = "查询挂号登记记录列表")
    public ResponseData<PageResult<AdmissionPatientVo>> queryAdmission(@RequestBody QueryAdmissionDto queryAdmissionDto) {
        Integer tenantId = commonRequest.getTenant();
        // The tenant is set on the query DTO so the paged list is filtered by the caller's tenant.
        queryAdmissionDto.setTenantId(tenantId);
        return admissionService.queryAdmission(queryAdmissionDto);
    }

    @GetMapping(value = "/queryAdmissionByPrescriptionNo")
    @ApiOperation(value = "查询挂号登记记录列表", httpMethod = "GET", notes = "查询挂号登记记录列表")
    public ResponseData<AdmissionEntity> queryAdmissionByPrescriptionNo(String prescriptionNo) {
        // With no @RequestParam, the value binds from the query parameter of the same name and is
        // null when absent.
        AdmissionEntity admissionEntity = admissionService.queryAdmissionByPrescriptionNo(prescriptionNo);
        // A null entity is still returned as success, so callers must check the data for null.
        return ResponseData.success(admissionEntity);
    }

    @PostMapping("/queryAdmissionByOutpatient")
    public ResponseData<AdmissionEntity> queryAdmissionByOutpatient(@RequestBody AdmissionEntity param) {
        Integer tenantId = commonRequest.getTenant();
        param.setTenantId(tenantId);
        String outpatientNo = param.getOutpatientNo();
        // The blank check runs after the tenant is set but before any query, so a null or empty
        // outpatient number returns an error without calling the service.
        if (StringUtil.isBlank(outpatientNo)) {
            return ResponseData.error("outpatientNo不能为空!");
        }
        AdmissionEntity entity = admissionService.queryAdmissionByOutpatient(param);
        return ResponseData.success(entity);
    }

    @PostMapping(value = "/queryAdmissionPatient")
    @ApiOperation(value = "今日患者", httpMethod = "POST", notes = "今日患者")
    public ResponseData<AdmissionPatientVo> queryAdmissionPatient(@RequestBody QueryAdmissionPatientDto queryTodayPatientDto) {
        // The DTO gets the request tenant before the service builds the list.
        queryTodayPatientDto.setTenantId(commonRequest.getTenant());
        return admissionService.queryTodayAdmissionPatient(queryTodayPatientDto);
    }

    @PostMapping(value = "/queryHistoryAdmissionPatient")
    @ApiOperation(value = "历史患者就诊数据", httpMethod = "POST", notes = "历史患者就诊数据")
    public ResponseData<PageResult<AdmissionPatientVo>> queryHistoryAdmissionPatient(@RequestBody QueryAdmissionDto queryAdmissionDto) {
        // No tenant or user value is stamped here, unlike queryAdmission; the DTO reaches the
        // service exactly as the client sent it.
        return admissionService.queryHistoryAdmissionPatient(queryAdmissionDto);
    }

    @UserOptLogger(operation = "接诊")
    @PostMapping(value = "/v1/directReception")
    @ApiOperation(value = "直接接诊", httpMethod = "POST", notes = "接诊")
    public ResponseData<String> directReception(@RequestBody @Valid DirectReceptionDto directReceptionDto, BindingResult bindingResult) {
        // Declaring BindingResult keeps Spring from throwing on validation errors, so the handler
        // returns the first field error's default message and the service is never called.
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The tenant and operator are set only after validation passes.
        directReceptionDto.setTenantId(commonRequest.getTenant());
        directReceptionDto.setOperatorId(commonRequest.getUserId());
        directReceptionDto.setOperatorName(commonRequest.getUserName());
        return admissionService.directReception(directReceptionDto);
    }

    @PostMapping(value = "/v1/archiving")
    @Operation(description = "归档")
    @ApiOperation(value = "归档", httpMethod = "POST", notes = "归档")
    public ResponseData<String> archiving(@RequestBody @Valid OutpatientInfomationDto parameter, BindingResult bindingResult) {
        // The same validation pattern as direct reception: the first field error's message is
        // returned and archiving is skipped.
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The tenant and operator identity come from the request, not from the submitted record
        // data.
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        return admissionService.archiving(parameter);
    }

    @GetMapping(value = "/v1/regFormData")
    @Operation(description = "挂号单打印数据")
    @ApiOperation(value = "挂号单打印数据", httpMethod = "GET", notes = "挂号单打印数据")
    public ResponseData<RegFormDataVo> regFormData(@RequestParam(value = "admIdOrOutpatientNo", required = true) String admIdOrOutpatientNo) {
        // A single string carries either an admission id or an outpatient number, and the service
        // decides which it is within the request tenant.
        return admissionService.regFormData(admIdOrOutpatientNo, commonRequest.getTenant());
    }

    @UserOptLogger(operation = "更新接诊状态")
    @PostMapping(value = "/updateOutAdmission")
    @ApiOperation(value = "更新接诊状态", httpMethod = "POST", notes = "更新接诊状态")
    public ResponseData updateOutAdmission(@RequestBody JSONObject jsonObject) {
        // The raw JSON object is forwarded unchanged, with no tenant or user stamped, so the
        // service alone interprets its fields.
        return admissionService.updateOutAdmission(jsonObject);
    }

}
