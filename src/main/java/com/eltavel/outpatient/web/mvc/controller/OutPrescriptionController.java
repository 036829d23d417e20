/*
 * Serves the REST endpoints under /outPrescription for outpatient prescriptions: saving and
 * checking them, querying them by visit, patient, number or doctor, deleting and voiding them,
 * print data and print times, skin tests, and external tisane prescriptions with review and push.
 * The usual path copies the caller's tenant, and often the user id and name, from CommonRequest
 * onto the incoming DTO. The DTO then goes to OutPrescriptionService, or to
 * OutSkinRecordsMapperService for skin tests. Handlers that take a BindingResult mostly stop first
 * on a validation failure. Results are either the service's own ResponseData or a page, list or
 * entity wrapped in ResponseData.success.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.medicalRecord.OutpatientInfomationDto;
import com.eltavel.outpatient.api.dto.medicalRecord.PerformSkinTestDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QueryHistoricalPrescriptionListDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QuerySkinTestDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QueryWesternMedicinePrescriptionDto;
import com.eltavel.outpatient.api.dto.medicalRecord.WisQueryHistoricalPrescriptionListDto;
import com.eltavel.outpatient.api.dto.netHospital.NetPrescriptionDto;
import com.eltavel.outpatient.api.dto.netHospital.PatientInfoDto;
import com.eltavel.outpatient.api.dto.netHospital.PrescriptionsDTO;
import com.eltavel.outpatient.api.dto.prescription.CheckObtainDrugDto;
import com.eltavel.outpatient.api.dto.prescription.OnlinePrescriptionCheckDto;
import com.eltavel.outpatient.api.dto.prescription.OutPrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.VoidPrescriptionDto;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;
import com.eltavel.outpatient.api.model.prescription.OutTisanePrescription;
import com.eltavel.outpatient.api.model.prescription.OutTisaneUpdatePrescription;
import com.eltavel.outpatient.api.sysModel.request.SysEasyEntity;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.prescription.MyPrescriptionVo;
import com.eltavel.outpatient.api.vo.prescription.PatientDrugByOutpatientVo;
import com.eltavel.outpatient.api.vo.prescription.PrescriptionHistoryVo;
import com.eltavel.outpatient.api.vo.prescription.PrescriptionInfoVo;
import com.eltavel.outpatient.api.vo.prescription.QueryPrescriptionPrintingDataVo;
import com.eltavel.outpatient.api.vo.prescription.QueryPrescriptionsListVo;
import com.eltavel.outpatient.api.vo.prescription.QueryPrescriptionsVo;
import com.eltavel.outpatient.api.vo.prescription.QuerySkinTestListVo;
import com.eltavel.outpatient.api.vo.prescription.QueryWesternMedicinePrescriptionsVo;
import com.eltavel.outpatient.api.vo.prescription.WesternMedicinePrescriptionVo;
import com.eltavel.outpatient.api.vo.prescription.WesternMedicinePrescriptionsVo;
import com.eltavel.outpatient.api.vo.prescription.WisPrescriptionHistoryVo;
import com.eltavel.outpatient.api.vo.thirdUseDrugVerify.RationDrugUseVo;
import com.eltavel.outpatient.web.aspect.IpUtils;
import com.eltavel.outpatient.web.aspect.UserOptLogger;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.OutPrescriptionService;
import com.eltavel.outpatient.web.service.OutSkinRecordsMapperService;

import io.swagger.annotations.ApiOperation;
import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/outPrescription")
public class OutPrescriptionController {

    /**
     * Handles every operation in this controller except listing and performing skin tests, which
     * go to outSkinRecordsMapperService.
     */
    @Resource
    private OutPrescriptionService outPrescriptionService;
    /**
     * Used only by querySkinTestList and performSkinTest.
     */
    @Resource
    private OutSkinRecordsMapperService outSkinRecordsMapperService;


    /**
     * Supplies the tenant, user id and user name that handlers copy onto DTOs with setters, which
     * replaces any value the client sent in those same fields.
     */
    @Autowired
    private CommonRequest commonRequest;

    /**
     * 定时处方作废
     */
    @ApiOperation(value = "定时作废待付款的处方")
    @UserOptLogger(operation = "定时作废待付款的处方")
    @PostMapping("/timingVoidPrescription")
    public ResponseData timingVoidPrescription(@RequestBody VoidPrescriptionDto dto)  {
        dto.setTenantId(dto.getTenantId());
        // The service is called without arguments, so nothing from the request body decides which
        // pending-payment prescriptions are voided in this run.
        outPrescriptionService.timingVoidPrescription();
        // The fixed success message is returned whenever the service call returns normally; an
        // exception from it propagates instead of producing this response.
        return ResponseData.success("处方作废成功！");
    }
    /**
     * 作废指定时间待付款的处方
     */
    @ApiOperation(value = "作废指定时间待付款的处方")
    @UserOptLogger(operation = "处方")
    @PostMapping("/voidPrescriptionByDate")
    public ResponseData voidPrescriptionByDate(@RequestBody VoidPrescriptionDto dto)  {
        // Here the body itself is passed on, with its tenant id replaced by the caller's before
        // the service sees it.
        dto.setTenantId(commonRequest.getTenant());
        outPrescriptionService.voidPrescriptionByDate(dto);
        return ResponseData.success("处方作废成功！");
    }


    @PostMapping("/v1/queryPrescriptions")
    @Operation(description = "根据门诊号，查询处方列表")
    @ApiOperation(value = "处方-查询处方列表", httpMethod = "POST", notes = "处方-查询处方列表")
    public ResponseData<QueryWesternMedicinePrescriptionsVo> queryPrescriptions(@RequestBody @Valid OutpatientInfomationDto parameter,
                                                                                BindingResult bindingResult) {
        // With @Valid followed by a BindingResult parameter, Spring records constraint violations
        // instead of throwing, so the handler must check them itself; only the first field error's
        // default message is returned even when several fields fail.
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The caller's tenant and operator identity are written onto the DTO before delegation, so
        // the service reads the caller's values rather than whatever the client put there.
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // The service builds the whole ResponseData, including any failure status, and it is
        // returned unchanged.
        return outPrescriptionService.queryPrescriptions(parameter);
    }

    @PostMapping("/queryPrescriptionsByPatientId")
    @Operation(description = "根据患者id查询处方")
    @ApiOperation(value = "处方-根据患者id查询处方", httpMethod = "POST", notes = "处方-根据患者id查询处方")
    public ResponseData<QueryPrescriptionsVo> queryPrescriptionsByPatientId(@RequestBody @Valid PatientInfoDto parameter,
                                                                         BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Here the DTO reaches the service exactly as bound and validated; this handler fills in
        // no tenant or operator fields.
        return outPrescriptionService.queryPrescriptionsByPatientId(parameter);
    }

    @PostMapping("/v1/savePrescription")
    @Operation(description = "保存处方")
    @ApiOperation(value = "处方-保存处方", httpMethod = "POST", notes = "处方-保存处方")
    public ResponseData<RationDrugUseVo> savePrescription(@RequestBody @Valid SavePrescriptionDto parameter,
                                                          BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Saving goes through the same validate-then-stamp sequence; the RationDrugUseVo response
        // comes entirely from the service.
        return outPrescriptionService.savePrescription(parameter);
    }

    @PostMapping("/v1/updateExamineStatus")
    @Operation(description = "更新处方推送状态")
    @ApiOperation(value = "处方-更新处方推送状态", httpMethod = "POST", notes = "处方-更新处方推送状态")
    public ResponseData<RationDrugUseVo> updateExamineStatus(@RequestBody @Valid OutPrescription parameter,
                                                          BindingResult bindingResult) {
        // The body is bound straight to the OutPrescription model and forwarded as received, with
        // no identity fields stamped by this handler.
        return outPrescriptionService.updateExamineStatus(parameter);
    }
    @PostMapping("/v1/checkPrescription")
    @Operation(description = "处方校验")
    @ApiOperation(value = "处方-校验处方", httpMethod = "POST", notes = "处方-校验处方")
    public ResponseData<RationDrugUseVo> checkPrescription(@RequestBody @Valid SavePrescriptionDto parameter,
                                                             BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Takes the same SavePrescriptionDto and the same stamping as savePrescription, so one
        // payload can be sent to both endpoints; only the service method called differs.
        return outPrescriptionService.checkPrescription(parameter);
    }
    @PostMapping("/v1/queryPrescriptionsByNo")
    @Operation(description = "根据处方号查询处方")
    @ApiOperation(value = "处方-根据处方号查询处方", httpMethod = "POST", notes = "处方-根据处方号查询处方")
    public ResponseData<QueryPrescriptionsVo> queryPrescriptionsByNo(@RequestBody @Valid OutPrescriptionDto parameter,
                                                                         BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // The same OutPrescriptionDto type also carries the criteria for the delete, print-data,
        // select and tisane endpoints below.
        return outPrescriptionService.queryPrescriptionsByNo(parameter);
    }

    @GetMapping("/v1/queryPrescriptionsByJSKFNo")
    @ApiOperation(value = "查询处方详情", httpMethod = "GET", notes = "查询处方详情")
    public ResponseData queryPrescriptionsByJSKFNo(@RequestParam(value = "prescriptionNo",required = true)String prescriptionNo) {
        // Because the parameter is required, Spring rejects a request without prescriptionNo
        // before this method runs; the number goes to the service as a bare string with no tenant
        // attached here.
        return outPrescriptionService.queryPrescriptionsByJSKFNo(prescriptionNo);
    }

    /**
     * 根据处方号删除处方
     */
    @UserOptLogger(operation = "删除处方")
    @PostMapping("/v1/deletePrescriptionsByNo")
    @Operation(description = "根据处方号删除处方")
    @ApiOperation(value = "处方-根据处方号删除处方", httpMethod = "POST", notes = "处方-根据处方号删除处方")
    public ResponseData<String> deletePrescriptionsByNo(@RequestBody @Valid OutPrescriptionDto parameter,
                                                        BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Deletion uses the same validate-then-stamp sequence, and the service's
        // ResponseData<String> is returned unchanged.
        return outPrescriptionService.deletePrescriptionsByNo(parameter);
    }

    /**
     * 根据mainId删除处方
     */
    @UserOptLogger(operation = "mainId删除处方")
    @PostMapping("/v1/deletePrescriptionsByMainId")
    @Operation(description = "根据mainId删除处方")
    @ApiOperation(value = "处方-根据mainId删除处方", httpMethod = "POST", notes = "处方-根据mainId删除处方")
    public ResponseData<String> deletePrescriptionsByMainId(@RequestBody @Valid OutPrescriptionDto parameter,
                                                        BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Same flow as deletePrescriptionsByNo; only the service method called differs.
        return outPrescriptionService.deletePrescriptionsByMainId(parameter);
    }

    @PostMapping("/v1/queryHistoricalPrescriptionList")
    @Operation(description = "查询历史处方列表")
    @ApiOperation(value = "处方-查询历史处方列表", httpMethod = "POST", notes = "处方-查询历史处方列表")
    public ResponseData<PageResult<PrescriptionHistoryVo>> queryHistoricalPrescriptionList(@RequestBody @Valid QueryHistoricalPrescriptionListDto parameter,
                                                                                           BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Paging is done inside the service, which returns the PageResult already wrapped, so this
        // handler builds no Page object, unlike the /v1/select endpoints.
        return outPrescriptionService.queryHistoricalPrescriptionList(parameter);
    }

    @PostMapping("/v1/queryWesternMedicine")
    @Operation(description = "查询西药处方")
    @ApiOperation(value = "处方-查询西药处方", httpMethod = "POST", notes = "处方-查询西药处方")
    public ResponseData<List<WesternMedicinePrescriptionVo>> queryWesternMedicine(@RequestBody @Valid QueryWesternMedicinePrescriptionDto parameter,
                                                                                           BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Returns a plain list rather than a page; the stamped DTO is the only input the service
        // gets.
        return outPrescriptionService.queryWesternMedicine(parameter);
    }


    @PostMapping("/v1/querySkinTestList")
    @Operation(description = "查询皮试列表")
    @ApiOperation(value = "查询皮试列表", httpMethod = "POST", notes = "查询皮试列表")
    public ResponseData<PageResult<QuerySkinTestListVo>> querySkinTestList(@RequestBody @Valid QuerySkinTestDto parameter,
                                                                           BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Skin test listing is delegated to the skin records service, which also builds the paged
        // response.
        return outSkinRecordsMapperService.querySkinTestList(parameter);
    }


    @PostMapping("/v1/performSkinTest")
    @Operation(description = "执行皮试")
    @ApiOperation(value = "执行皮试", httpMethod = "POST", notes = "执行皮试")
    public ResponseData<String> performSkinTest(@RequestBody @Valid PerformSkinTestDto parameter,
                                                                           BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Performing a skin test goes to the same skin records service after stamping, so the
        // operator fields the service receives are the caller's, not the body's.
        return outSkinRecordsMapperService.performSkinTest(parameter);
    }

    @PostMapping("/v1/queryPrescriptionPrintingData")
    @Operation(description = "根据处方号查询处方打印数据")
    @ApiOperation(value = "根据处方号查询处方打印数据", httpMethod = "POST", notes = "根据处方号查询处方打印数据")
    public ResponseData<QueryPrescriptionPrintingDataVo> queryPrescriptionPrintingData(@RequestBody @Valid OutPrescriptionDto parameter,
                                                                                       BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Print data lookup follows the stamped-DTO pattern and returns the service's response
        // unchanged.
        return outPrescriptionService.queryPrescriptionPrintingData(parameter);
    }

    @PostMapping("/v1/select/byno")
    @Operation(description = "查询处方列表")
    @ApiOperation(value = "查询处方列表", httpMethod = "POST", notes = "查询处方列表")
    public ResponseData selectByNo(@RequestBody OutPrescriptionDto parameter){
        // No validation runs here because the body has no @Valid; only the tenant and user id are
        // stamped, not the user name.
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        // 页大小 -1 表示不分页
        Page page = new Page(1, -1);
        // Page 1 with the unlimited size means every match is fetched in a single call.
        IPage<OutPrescription> list = outPrescriptionService.queryPrescriptionSelect(page, parameter);
        // With at least one match only the first record is returned, as a single OutPrescription;
        // with none the whole empty IPage is returned, so callers get an object in one case and a
        // page structure in the other. For example, three matching rows yield just the first row
        // in the order the service returned them.
        if (!CollectionUtils.isEmpty(list.getRecords())) {
            return  ResponseData.success(list.getRecords().get(0));
        }
        return  ResponseData.success(list);
    }

    /**
     * 分页查询处方列表
     */
    @PostMapping("/v1/select")
    @Operation(description = "查询处方列表")
    @ApiOperation(value = "查询处方列表", httpMethod = "POST", notes = "查询处方列表")
    public ResponseData queryPrescriptionSelect(@RequestBody OutPrescriptionDto parameter){
        // The page comes from the client's current and size values; MyBatis-Plus pages are
        // numbered from 1, so current 2 with size 10 asks for rows 11 to 20.
        Page<OutPrescription> page = new Page(parameter.getCurrent(), parameter.getSize());
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        // The resulting IPage, holding the records and the paging totals, is wrapped as the
        // response data.
        IPage<OutPrescription> list =outPrescriptionService.queryPrescriptionSelect(page,parameter);
        return  ResponseData.success(list);
    }


    /**
     * 查询医生开具处方列表
     */
    @PostMapping("/v1/queryByDoctor")
    @Operation(description = "查询医生开具处方列表")
    @ApiOperation(value = "查询医生开具处方列表", httpMethod = "POST", notes = "查询医生开具处方列表")
    public ResponseData<MyPrescriptionVo> queryPrescriptionByDoctor(@RequestBody OutPrescriptionDto parameter){
        // Built from the body's paging values in the same way as /v1/select.
        Page<OutPrescription> page = new Page(parameter.getCurrent(), parameter.getSize());
        parameter.setTenantId(commonRequest.getTenant());
        // When the caller's user id is 1, the body's operatorId is left as sent; any other caller
        // has it overwritten with their own id, so user 57 always queries with operatorId 57.
        if(commonRequest.getUserId()!=1) {
            parameter.setOperatorId(commonRequest.getUserId());
        }
        // The service returns MyPrescriptionVo rows, and the page itself becomes the response
        // data.
        IPage<MyPrescriptionVo> list =outPrescriptionService.queryPrescriptionByDoctor(page,parameter);
        return  ResponseData.success(list);
    }


    /**
     * 根据门诊查询患者药品列表
     */
    @PostMapping("/v1/queryPatientDrugByOutpatient")
    @Operation(description = "根据门诊查询患者药品列表")
    @ApiOperation(value = "根据门诊查询患者药品列表", httpMethod = "POST", notes = "查询医生开具处方列表")
    public ResponseData<PatientDrugByOutpatientVo> queryPatientDrugByOutpatient(@RequestBody OutPrescriptionDto parameter){
        // The page is typed to PatientDrugByOutpatientVo because that is the row type of the IPage
        // the service returns.
        Page<PatientDrugByOutpatientVo> page = new Page(parameter.getCurrent(), parameter.getSize());
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        IPage<PatientDrugByOutpatientVo> list =outPrescriptionService.queryPatientDrugByOutpatient(page,parameter);
        return  ResponseData.success(list);
    }

    /**
     * 外部处方下发列表
     */
    @GetMapping("/v1/tisane/select")
    @Operation(description = "查询外部处方列表")
    @ApiOperation(value = "查询外部处方列表", httpMethod = "GET", notes = "查询外部处方列表")
    public ResponseData<OutPrescription> queryPrescriptionTisaneSelect(Page page, OutPrescriptionDto parameter){
        // As a GET handler without @RequestBody, both the Page and the DTO are bound from query
        // parameters, so a request such as ?current=1&size=20 sets the page; the tenant and user
        // id are then stamped over any values sent in the query.
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        // The service returns OutTisanePrescription rows, and the page holding them is the
        // response data.
        IPage<OutTisanePrescription> list = outPrescriptionService.queryPrescriptionTisaneSelect(page,parameter);
        return  ResponseData.success(list);
    }
    /**
     * 打印面单列表
     */
    @GetMapping("/v1/tisane/queryFaceSheetSelect")
    @Operation(description = "查询打印面单列表")
    @ApiOperation(value = "查询打印面单列表", httpMethod = "GET", notes = "查询打印面单列表")
    public ResponseData<OutPrescription> queryFaceSheetSelect(Page page, OutPrescriptionDto parameter){
        // Face sheet listing also stamps the user name, which the external prescription list above
        // does not.
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        IPage<OutTisanePrescription> list = outPrescriptionService.queryFaceSheetSelect(page,parameter);
        return  ResponseData.success(list);
    }
    /**
     * 更新打印时间
     */
    @PostMapping("/v1/tisane/updatePrintTime")
    @Operation(description = "更新打印时间")
    @ApiOperation(value = "更新打印时间", httpMethod = "POST", notes = "更新打印时间")
    public ResponseData updatePrintTime(HttpServletRequest request,@RequestBody OutPrescriptionDto parameter){
        // The client address is resolved from the servlet request by IpUtils and stored on the
        // DTO, so the service receives it along with the tenant and user id.
        String ipAddr = IpUtils.getIpAddr(request);
        parameter.setIp(ipAddr);
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        // The service returns a count; any value above zero is a success, for example 1, while
        // zero is answered with an error saying the prescription number is wrong.
        Integer i = outPrescriptionService.updatePrintTime(parameter);
        if (i > 0) {
            return  ResponseData.success();
        }
        return  ResponseData.error("处方编号错误");
    }


    /**
     * 外部处方详情
     */
    @GetMapping("/v1/tisane/select/detail")
    @Operation(description = "查询外部处方列表详情")
    @ApiOperation(value = "查询外部处方列表详情", httpMethod = "GET", notes = "查询外部处方列表详情")
    public ResponseData<OutPrescription> queryPrescriptionTisaneSelectDetail(OutPrescriptionDto parameter){
        // Bound from query parameters like the list endpoints; the single OutTisanePrescription
        // the service returns is wrapped as is.
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        OutTisanePrescription entry = outPrescriptionService.queryPrescriptionTisaneSelectDetail(parameter);
        return  ResponseData.success(entry);
    }
    /**
     * 面单打印详情
     */
    @GetMapping("/v1/tisane/select/printDetail")
    @Operation(description = "查询面单打印详情")
    @ApiOperation(value = "查询面单打印详情", httpMethod = "GET", notes = "查询面单打印详情")
    public ResponseData<OutPrescription> queryPrescriptionTisaneSelectPrintDetail(OutPrescriptionDto parameter){
        // Print detail uses the same stamping as the detail endpoint but a separate service
        // lookup.
        parameter.setTenantId(commonRequest.getTenant());

        parameter.setOperatorId(commonRequest.getUserId());
        OutTisanePrescription entry = outPrescriptionService.queryPrescriptionTisaneSelectPrintDetail(parameter);
        return  ResponseData.success(entry);
    }
    /**
     * 批量查询面单打印详情
     */
    @PostMapping("/v1/tisane/select/printDetailAll")
    @Operation(description = "查询面单打印详情")
    @ApiOperation(value = "查询面单打印详情", httpMethod = "POST", notes = "查询面单打印详情")
    public ResponseData<OutPrescription> queryPrescriptionTisaneSelectPrintDetailAll(@RequestBody OutPrescriptionDto parameter){
        // The batch variant takes its criteria in a JSON body and returns a list instead of one
        // entry.
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        List<OutTisanePrescription> list = outPrescriptionService.queryPrescriptionTisaneSelectPrintDetailAll(parameter);
        return  ResponseData.success(list);
    }

    /**
     * 外部处方审核
     */
    @PostMapping("/v1/tisane/review")
    @Operation(description = "更新外部处方列表")
    @ApiOperation(value = "更新外部处方列表", httpMethod = "POST", notes = "更新外部处方列表")
    public ResponseData<OutPrescription> queryPrescriptionTisaneReview(@RequestBody @Valid OutTisaneUpdatePrescription parameter){
        // Only the tenant is stamped; the review result is not returned, so success means the
        // service call finished without throwing.
        parameter.setTenantId(commonRequest.getTenant());
        outPrescriptionService.queryPrescriptionTisaneReview(parameter);
        return  ResponseData.success();
    }

    @RequestMapping("/v1/tisane/push")
    public ResponseData pushPrescription(@RequestBody SysEasyEntity entity) {
        // Only the entity's id and the caller's tenant reach the service; its string result
        // becomes the success payload.
        String result = outPrescriptionService.pushPrescription(entity.getId(), commonRequest.getTenant());
        return ResponseData.success(result);
    }

    /**
     * 智慧就医-查询代缴处方列表
     */
    @PostMapping("/v1/wisdomQueryHistoricalPrescriptionList")
    @Operation(description = "智慧就医查询代缴处方列表")
    @ApiOperation(value = "处方-智慧就医查询代缴处方列表", httpMethod = "POST", notes = "处方-智慧就医查询代缴处方列表")
    public ResponseData<List<WisPrescriptionHistoryVo>> wisdomQueryHistoricalPrescriptionList(@RequestBody @Valid WisQueryHistoricalPrescriptionListDto parameter,
                                                                                              BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        parameter.setOperatorId(commonRequest.getUserId());
        parameter.setOperatorName(commonRequest.getUserName());
        // Same validate-then-stamp flow as the historical list, with a different DTO and service
        // method and a plain list as the result.
        return outPrescriptionService.wisdomQueryHistoricalPrescriptionList(parameter);
    }

    @PostMapping("/checkObtainDrug")
    @ApiOperation(value = "根据患者id校验开药记录",httpMethod = "POST",notes = "根据患者id校验开药记录")
    public ResponseData checkObtainDrug(@RequestBody CheckObtainDrugDto param){
        // No validation runs for this body; all three identity fields are stamped before
        // delegation, and the service's ResponseData is returned unchanged.
        param.setTenantId(commonRequest.getTenant());
        param.setOperatorId(commonRequest.getUserId());
        param.setOperatorName(commonRequest.getUserName());
        return outPrescriptionService.checkObtainDrug(param);
    }

    @PostMapping("/queryPrescriptionsList")
    @Operation(description = "根据患者id查询处方列表")
    @ApiOperation(value = "处方-根据患者id查询处方列表", httpMethod = "POST", notes = "处方-根据患者id查询处方列表")
    public ResponseData<List<QueryPrescriptionsListVo>> queryPrescriptionsList(@RequestBody @Valid PatientInfoDto parameter,
                                                                            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The validated DTO goes to the service without identity stamping, and the returned list
        // is wrapped here.
        List<QueryPrescriptionsListVo> list = outPrescriptionService.queryPrescriptionsList(parameter);
        return ResponseData.success(list);
    }

    @PostMapping("/queryPrescriptionsList2")
    @Operation(description = "根据患者id查询处方列表")
    @ApiOperation(value = "处方-根据患者id查询处方列表", httpMethod = "POST", notes = "处方-根据患者id查询处方列表")
    public ResponseData<List<QueryPrescriptionsListVo>> queryPrescriptionsList2(@RequestBody @Valid PatientInfoDto parameter,
                                                                            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Same input and wrapping as queryPrescriptionsList; only the service method called
        // differs.
        List<QueryPrescriptionsListVo> list = outPrescriptionService.queryPrescriptionsList2(parameter);
        return ResponseData.success(list);
    }

    @GetMapping("/queryPrescriptionCheckList")
    @Operation(description = "查询线上处方审核列表")
    @ApiOperation(value = "查询线上处方审核列表", httpMethod = "GET", notes = "查询线上处方审核列表")
    public ResponseData<List<WesternMedicinePrescriptionsVo>> queryPrescriptionCheckList(){
        // Takes no input at all, so the service alone decides which prescriptions are listed for
        // online review.
        List<WesternMedicinePrescriptionsVo> list = outPrescriptionService.queryPrescriptionCheckList();
        return ResponseData.success(list);
    }

    @PostMapping("/onlinePrescriptionCheck")
    @Operation(description = "线上处方审核")
    @ApiOperation(value = "线上处方审核", httpMethod = "POST", notes = "线上处方审核")
    public ResponseData onlinePrescriptionCheck(@RequestBody OnlinePrescriptionCheckDto dto){
        // The body is forwarded without validation or stamping, and the service builds the
        // response.
        return outPrescriptionService.onlinePrescriptionCheck(dto);
    }

    @GetMapping("/queryPrescriptionsInfo")
    @Operation(description = "查询处方详情")
    @ApiOperation(value = "查询处方详情", httpMethod = "POST", notes = "查询患者处方详情")
    public ResponseData<PrescriptionInfoVo>  queryPrescriptionInfo(String prescriptionNo) {
        // With no annotation, Spring binds prescriptionNo as an optional query parameter, so a
        // request without it reaches the service with null, unlike the required parameter of
        // queryPrescriptionsByJSKFNo.
        return outPrescriptionService.queryPrescriptionInfo(prescriptionNo);
    }

    /**
     * 药师审核完成后更新处方
     */
    @ApiOperation(value = "药师审核完成更新处方")
    @PostMapping("/updatePrescription")
    public ResponseData updatePrescription(@RequestBody NetPrescriptionDto dto) {
        // Whatever the service returns is wrapped in a success response; this handler sets no
        // failure status.
        return ResponseData.success(outPrescriptionService.updatePrescription(dto));
    }

    @ApiOperation(value = "医生端-查询处方列表")
    @PostMapping("/queryPrescriptionsByDoctorId")
    public ResponseData<List<QueryPrescriptionsListVo>> queryPrescriptionsByDoctorId(@RequestBody PrescriptionsDTO dto) {
        // The service's list is wrapped in a success response; the DTO is forwarded without tenant
        // or operator stamping.
        return ResponseData.success(outPrescriptionService.queryPrescriptionsByDoctorId(dto));
    }

}
