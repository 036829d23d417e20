/*
 * Serves the internet-hospital endpoints under /netHospital: schedule lookup, registration and
 * cancellation, fee queries, payment-order creation, patient narratives and diagnoses, medication
 * application materials, a refund callback, a first-visit query and large-screen data. Most
 * handlers pin the tenant id to 1, sometimes also fix an operator name, and then return the
 * injected service's ResponseData unchanged. A few handlers do real work here: scheduleRecordQuery
 * fills in missing registration fees, queryNarrative chains two remote insurance calls to attach
 * chronic-disease details, queryNarrativeBySessionId adds a has-diagnosis flag, and addFlow
 * inserts or updates a record depending on whether its id already exists. Handlers keep no state
 * between requests; they share only the injected beans.
 */
package com.eltavel.outpatient.web.mvc.controller.netHospital;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.eltavel.outpatient.api.dto.QueryScheduleRecordDto;
import com.eltavel.outpatient.api.dto.admission.QuickTreatementDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsListDto;
import com.eltavel.outpatient.api.dto.pay.FeeBillCreationDto;
import com.eltavel.outpatient.api.dto.schedule.QueryRecordDto;
import com.eltavel.outpatient.api.enums.ApprovalIdentifyType;
import com.eltavel.outpatient.api.hsModel.BaseinfoEntity;
import com.eltavel.outpatient.api.hsModel.request.MedicalChronicRequest;
import com.eltavel.outpatient.api.hsModel.request.PatientInfoRequest;
import com.eltavel.outpatient.api.hsModel.respones.HsBaseResponse;
import com.eltavel.outpatient.api.hsModel.respones.HsPatientInfoResponse;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempEntity;
import com.eltavel.outpatient.api.model.medicalRecord.OutMedicalRecordDiagnosis;
import com.eltavel.outpatient.api.model.netHospital.GytPatientNarrativeEntity;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordDetailEntity;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.vo.netHospital.GytPatientNarrativeSessionVo;
import com.eltavel.outpatient.api.vo.netHospital.GytPatientNarrativeVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsVo;
import com.eltavel.outpatient.api.vo.schedule.QueryRecordVo;
import com.eltavel.outpatient.api.vo.schedule.QueryScheduleRecordVo;
import com.eltavel.outpatient.data.repository.OutMedicalRecordDiagnosisMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentMapper;
import com.eltavel.outpatient.data.repository.OutPatientRecordTempMapper;
import com.eltavel.outpatient.web.feign.HsServiceFeign;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.service.AdmissionService;
import com.eltavel.outpatient.web.service.GytgytPatientNarrativeService;
import com.eltavel.outpatient.web.service.OutDoctorRegFeeService;
import com.eltavel.outpatient.web.service.OutDoctorTypeService;
import com.eltavel.outpatient.web.service.OutMedicalRecordDiagnosisService;
import com.eltavel.outpatient.web.service.OutOrderPaymentService;
import com.eltavel.outpatient.web.service.OutOrderService;
import com.eltavel.outpatient.web.service.OutPayService;
import com.eltavel.outpatient.web.service.OutpatientTypeService;
import com.eltavel.outpatient.web.service.PatientService;
import com.eltavel.outpatient.web.service.ScheduleService;
import com.eltavel.outpatient.web.service.SelfHelpService;

import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/netHospital")
public class netHospitalController {

    /**
     * One static logger is shared by every handler and instance; it records request parameters and
     * remote call results.
     */
    private static Logger logger = LoggerFactory.getLogger(netHospitalController.class);

    /**
     * Spring fills the four field-injected dependencies after the constructor runs, so they are
     * still null inside the constructor and can only be used from handler methods.
     */
    @Autowired
    private OutMedicalRecordDiagnosisMapper outMedicalRecordDiagnosisMapper;
    private final OutOrderPaymentService outOrderPaymentService;
    private final ScheduleService scheduleService;
    private final OutpatientTypeService outpatientTypeService;
    private final AdmissionService admissionService;
    private final OutPayService outPayService;
    private final OutOrderService outOrderService;
    private final SelfHelpService selfHelpService;
    private final OutDoctorTypeService outDoctorTypeService;
    private final SysServiceFeign sysServiceFeign;
    private final OutOrderPaymentMapper outOrderPaymentMapper;
    private final GytgytPatientNarrativeService gytPatientNarrativeService;
    private final OutMedicalRecordDiagnosisService outMedicalRecordDiagnosisService;
    private final OutDoctorRegFeeService outDoctorRegFeeService;
    @Autowired
    private HsServiceFeign hsServiceFeign;

    @Autowired
    private PatientService patientService;
    @Autowired
    private OutPatientRecordTempMapper outPatientRecordTempMapper;

    /**
     * 查询排班信息，未设置挂号费的排班用复诊类型和费用补全
     */
    @ApiOperation(value = "查询排班信息", httpMethod = "GET", notes = "查询排班信息")
    @PostMapping("/scheduleRecordQuery")
    public ResponseData scheduleRecordQuery(@RequestBody QueryScheduleRecordDto queryScheduleRecordDto) {
        // The page number is forced to 1 whatever the client sends, so only the first page of
        // schedule records is ever returned.
        queryScheduleRecordDto.setCurrent(1);
        ResponseData<PageResult<QueryScheduleRecordVo>> pageResultResponseData = scheduleService.queryRecord(queryScheduleRecordDto);
        // Only the record list is kept from the page wrapper; total and page details are dropped
        // before the response is built.
        List<QueryScheduleRecordVo> records = pageResultResponseData.getData().getRecords();
        if (!records.isEmpty()) {
            for (QueryScheduleRecordVo data : records) {
                // Only records without a registration fee are patched, and each one triggers its
                // own selectListByHy query for its department and the requested schedule date, so
                // five fee-less rows mean five queries.
                if (data.getRegFee() == null) {
                    QueryRecordDto queryRecordDto = new QueryRecordDto();
                    queryRecordDto.setDeptId(data.getDeptId());
                    queryRecordDto.setSearchDate(queryScheduleRecordDto.getScheduleDate());
                    // 写死当前租户
                    queryRecordDto.setTenantId(1);
                    List<QueryRecordVo> list = scheduleService.selectListByHy(queryRecordDto);
                    // The first entry whose doctor id equals the record's wins. For example, a row
                    // for doctor 7 with no fee, checked against a list holding doctors 5 and 7,
                    // takes doctor 7's repeat-visit type code, name and fee. If no doctor matches,
                    // the row keeps its null fee.
                    QueryRecordVo queryRecordVo = list.stream().filter(o -> o.getDoctorId().equals(data.getDoctorId())).findFirst().orElse(null);
                    if (queryRecordVo != null) {
                        data.setOutpatientType(queryRecordVo.getRepeatTypeCode());
                        data.setOutpatientTypeName(queryRecordVo.getRepeatTypeName());
                        data.setRegFee(queryRecordVo.getRepeatFee());
                    }
                }
            }
        }
        // A bare list is returned instead of the PageResult, so callers get no paging metadata.
        return ResponseData.success(records);
    }

    @ApiOperation(value = "查询排班详情信息", httpMethod = "GET", notes = "查询排班详情信息")
    @GetMapping("/queryRecordDetail")
    public ResponseData<List<ScheduleRecordDetailEntity>> queryRecordDetail(@RequestParam(value = "scheduleCode", required = true) String scheduleCode,
                                                                            @RequestParam(value = "reservationId", required = false) Integer reservationId) {
        // reservationId is optional and is passed on as null when absent; the service's response
        // is returned unchanged.
        return scheduleService.queryRecordDetail(scheduleCode,reservationId);
    }

    @ApiOperation(value = "挂号登记", httpMethod = "POST", notes = "挂号登记")
    @PostMapping("/registration")
    public ResponseData registration(@RequestBody QuickTreatementDto quickTreatementDto) {
        // deviceNo is only logged here; it reaches the registration service inside the DTO.
        String deviceNo = quickTreatementDto.getDeviceNo();
        logger.info("挂号接收到的deviceNo===========》{}", deviceNo);
        // 写死当前租户
        quickTreatementDto.setTenantId(1);
        // The operator name is set before delegation so the registration service records this
        // channel as the operator; payment orders use a different fixed name.
        quickTreatementDto.setOperatorName("互医");
        return admissionService.registration(quickTreatementDto);
    }

    @ApiOperation(value = "挂号登记", httpMethod = "POST", notes = "挂号登记")
    @GetMapping("/test")
    public ResponseData test() {
        // The fixed argument is passed straight to the service, and its result is ignored; the
        // endpoint reports success unless an exception escapes.
        admissionService.test("42088100200105");
        return ResponseData.success();
    }

    /**
     * 取消登记
     */
    @ApiOperation("取消登记")
    @PostMapping("/cancelRegistration")
    public ResponseData<Integer> cancelRegistration(@RequestBody AdmissionEntity admission) {
        // 写死当前租户
        admission.setTenantId(1);
        // The integer from cancelRegistration is wrapped in a success response, so failures reach
        // the caller only as exceptions.
        return ResponseData.success(admissionService.cancelRegistration(admission));
    }

    @ApiOperation(value = "根据patientId查询待收费/收费项目", httpMethod = "POST", notes = "根据patientId查询待收费/收费项目")
    @PostMapping(value = "/queryItemInfo")
    public ResponseData<List<QueryFeeDetailsVo>> queryItemInfo(@RequestBody QueryFeeDetailsDto parameter) {
        // 写死当前租户
        parameter.setTenantId(1);
        // Like the other fee queries below, the service's ResponseData is passed back untouched,
        // so error codes and messages come from the service.
        return outOrderService.queryFeeDetailsByPId(parameter);
    }

    @ApiOperation(value = "门诊号查询待收费项目", httpMethod = "POST", notes = "门诊号查询收费项目")
    @PostMapping(value = "/queryChargeItem")
    public ResponseData<QueryFeeDetailsVo> queryChargeItem(@RequestBody QueryFeeDetailsDto parameter) {
        // 写死当前租户
        parameter.setTenantId(1);
        return outOrderService.queryFeeDetails(parameter);
    }

    @ApiOperation(value = "根据门诊号查询详细", httpMethod = "POST", notes = "根据门诊号查询详细")
    @PostMapping(value = "/queryItemInfoByOutpatientNo")
    public ResponseData<QueryFeeDetailsVo> queryItemInfoByOutpatientNo(@RequestBody QueryFeeDetailsDto parameter) {
        // 写死当前租户
        parameter.setTenantId(1);
        return outOrderService.queryItemInfoByOutpatientNo(parameter);
    }

    @ApiOperation(value = "根据订单id查询收费项目明细", httpMethod = "POST", notes = "根据订单id查询收费项目明细")
    @PostMapping(value = "/queryChargeItemDetails")
    public ResponseData queryChargeItemDetails(@RequestBody QueryFeeDetailsListDto parameter) {
        // 写死当前租户
        parameter.setTenantId(1);
        return outOrderService.queryFeeDetailsByProjectID(parameter);
    }


    @ApiOperation(value = "支付-支付订单创建", httpMethod = "POST", notes = "支付-支付单创建")
    @PostMapping(value = "/orderCharge")
    public ResponseData orderCharge(@RequestBody FeeBillCreationDto parameter) {
        // 写死当前租户
        parameter.setTenantId(1);
        // Payment orders are stamped with a fixed operator name before the pay service creates the
        // bill.
        parameter.setOperatorName("赣医通");
        return outPayService.orderCharge(parameter);
    }

    @ApiOperation(value = "新增患者主述", httpMethod = "POST", notes = "新增患者主述")
    @PostMapping("/patientAddNarrative")
    public ResponseData patientAddNarrative(@RequestBody GytPatientNarrativeEntity entity) {
        // The service's outcome is not checked; success is returned unless an exception is thrown.
        gytPatientNarrativeService.patientAddNarrative(entity);
        return ResponseData.success();
    }

    @ApiOperation(value = "查询患者主述和上次诊断", httpMethod = "GET", notes = "查询患者主述和上次诊断")
    @GetMapping("/queryNarrative")
    public ResponseData queryNarrative(Integer patientId) {
        // patientId comes from a query parameter; a missing value is rejected before any lookup.
        if (patientId == null) {
            return ResponseData.error("患者id不能为空!");
        }
        // Chronic and special-disease details are attached only when a narrative exists; a null
        // narrative is returned as a successful response with null data.
        GytPatientNarrativeVo gytPatientNarrative = gytPatientNarrativeService.queryNarrative(patientId);
        //查询慢性病和特病信息
        if (!Objects.isNull(gytPatientNarrative)) {
            MedicalChronicRequest medicalChronicRequest = new MedicalChronicRequest();
            // The insurance person number is taken from the stored narrative when present.
            // Otherwise it is fetched remotely using the patient's card number as both the
            // certificate number and the treatment certificate number.
            if (StringUtil.isNotEmpty(gytPatientNarrative.getPsnNo())) {
                medicalChronicRequest.setPsn_no(gytPatientNarrative.getPsnNo());
            } else {
                ResponseData<PatientEntity> patientEntity = patientService.queryById(patientId);
                PatientInfoRequest patientInfoRequest = new PatientInfoRequest();
                patientInfoRequest.setCertno(patientEntity.getData().getCardNo());
                patientInfoRequest.setMdtrt_cert_no(patientEntity.getData().getCardNo());
                patientInfoRequest.setMdtrt_cert_type("02");
                patientInfoRequest.setTenantId(1);
                logger.info("查询患者主述和上次诊断,1101获取参保信息入参:{}", JSONObject.toJSONString(patientInfoRequest));
                ResponseData<HsBaseResponse<HsPatientInfoResponse>> hsPatientInfo = hsServiceFeign.hsPatientInfo(patientInfoRequest);
                logger.info("查询患者主述和上次诊断,1101获取参保信息出参:{}", JSONObject.toJSONString(hsPatientInfo));
                // If the insurance lookup returns null or reports failure, the person number
                // becomes empty, which skips the chronic-disease query below.
                if (!Objects.isNull(hsPatientInfo) && hsPatientInfo.isSuccess()) {
                    BaseinfoEntity baseinfoEntity = hsPatientInfo.getData().getOutput().getBaseinfo();
                    medicalChronicRequest.setPsn_no(baseinfoEntity.getPsn_no());
                } else {
                    medicalChronicRequest.setPsn_no("");
                }
            }
            // With no person number the chronic list is cleared explicitly. If the number exists
            // but the chronic query fails or returns no output, the list keeps whatever
            // queryNarrative put there.
            if (StringUtil.isNotEmpty(medicalChronicRequest.getPsn_no())) {
                medicalChronicRequest.setTenantId(1);
                ResponseData<HsBaseResponse<List>> responseData = hsServiceFeign.medicalChronic(medicalChronicRequest);
                // The output list must be non-null and non-empty before it is unpacked, because
                // the steps below read its first element.
                if (!Objects.isNull(responseData) && responseData.isSuccess() && !Objects.isNull(responseData.getData().getOutput()) && !responseData.getData().getOutput().isEmpty()) {
                    // The output is wrapped in a JSONArray only so it can be logged as JSON;
                    // element 0 of that array is the output list itself.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(responseData.getData().getOutput());
                    logger.info(jsonArray.toJSONString());
                    List list = (List) jsonArray.get(0);
                    // The casts assume the first output entry was deserialized as a map. Only its
                    // "feedetail" list is used, and other entries are ignored. If the key is
                    // absent, the chronic list is set to null.
                    LinkedHashMap<String, List> map = (LinkedHashMap<String, List>) list.get(0);
                    List feeDetailList = map.get("feedetail");
                    gytPatientNarrative.setMedicalChronicList(feeDetailList);
                }
            } else {
                gytPatientNarrative.setMedicalChronicList(null);
            }
        }
        return ResponseData.success(gytPatientNarrative);
    }

    @ApiOperation(value = "查询患者历史主述列表", httpMethod = "GET", notes = "查询患者历史主述列表")
    @GetMapping("/queryNarrativeList")
    public ResponseData queryNarrativeList(Integer patientId) {
        if (patientId == null) {
            return ResponseData.error("患者id不能为空!");
        }
        // An empty history is returned as a successful empty list.
        List<GytPatientNarrativeVo> list = gytPatientNarrativeService.queryNarrativeList(patientId);
        return ResponseData.success(list);
    }

    @ApiOperation(value = "通过会话id查询患者主述", httpMethod = "GET", notes = "通过会话id查询患者主述")
    @GetMapping("/queryNarrativeBySessionId")
    public ResponseData queryNarrativeBySessionId(Integer sessionId) {
        if (sessionId == null) {
            return ResponseData.error("会话id不能为空!");
        }
        // The narrative found for the session supplies the outpatient number used to look up
        // diagnosis rows under tenant 1.
        GytPatientNarrativeEntity gytPatientNarrativeEntity = gytPatientNarrativeService.queryNarrativeBySessionId(sessionId);
        QueryWrapper<OutMedicalRecordDiagnosis> outDiagnosis = new QueryWrapper<>();
        outDiagnosis.eq("tenant_id", 1);
        outDiagnosis.eq("outpatient_no", gytPatientNarrativeEntity.getOutpatientNo());
        List<OutMedicalRecordDiagnosis> outMedicalRecordDiagnoses = outMedicalRecordDiagnosisMapper.selectList(outDiagnosis);
        GytPatientNarrativeSessionVo gytPatientNarrativeSessionVo = new GytPatientNarrativeSessionVo();
        // copyProperties copies only properties whose names and types match between the entity and
        // the session view.
        BeanUtils.copyProperties(gytPatientNarrativeEntity, gytPatientNarrativeSessionVo);
        // isDiagnosis is true when at least one diagnosis row exists for that outpatient number,
        // whatever the row contents.
        gytPatientNarrativeSessionVo.setIsDiagnosis(!outMedicalRecordDiagnoses.isEmpty());
        return ResponseData.success(gytPatientNarrativeSessionVo);
    }

    @ApiOperation(value = "门诊号查询诊断")
    @GetMapping("/selectDiagnosisByOutpatientNo")
    public ResponseData selectDiagnosisByOutpatientNo(String outpatientNo) {
        // Only a null outpatient number is rejected; an empty string is used in the query as is.
        if (outpatientNo == null) {
            return ResponseData.error("门诊号不能为空!");
        }
        QueryWrapper<OutMedicalRecordDiagnosis> outDiagnosis = new QueryWrapper<>();
        outDiagnosis.eq("tenant_id", 1);
        outDiagnosis.eq("outpatient_no", outpatientNo);
        List<OutMedicalRecordDiagnosis> outMedicalRecordDiagnoses = outMedicalRecordDiagnosisMapper.selectList(outDiagnosis);
        return ResponseData.success(outMedicalRecordDiagnoses);
    }


    @ApiOperation(value = "新增药品申请材料", httpMethod = "POST", notes = "新增药品申请材料")
    @PostMapping("/addFlow")
    public ResponseData addFlow(@RequestBody JSONObject jsonObject) {
        logger.info("新增药品申请材料,入参:" + jsonObject.toJSONString());
        // The whole JSON body is mapped onto the entity, and the id is then read from the body
        // again and set explicitly before the existence check.
        OutPatientRecordTempEntity copy = JSON.parseObject(jsonObject.toJSONString(), OutPatientRecordTempEntity.class);
        Long id = jsonObject.getLong("id");
        logger.info("id" + id);
        copy.setId(id);
        // The existing row decides insert or update. In both cases the approval flag is reset to
        // not-approved, so saving a record that was already approved returns it to the unapproved
        // state.
        OutPatientRecordTempEntity outPatientRecordTemp = outPatientRecordTempMapper.selectById(id);
        copy.setApprovalIdentify(ApprovalIdentifyType.NO_APPROVE.getCode());
        if (Objects.isNull(outPatientRecordTemp)) {
            // Only new rows get a creation time and the userId from the body; updates get an
            // update time instead.
            copy.setCreateTime(new Date());
            copy.setUserId(jsonObject.getString("userId"));
            outPatientRecordTempMapper.insertOutPatientRecordTemp(copy);
        } else {
            copy.setUpdateTime(new Date());
            outPatientRecordTempMapper.updateById(copy);
        }
        return ResponseData.success();
    }

    @ApiOperation(value = "删除药品申请材料", httpMethod = "POST", notes = "删除药品申请材料")
    @PostMapping("/deleteFlow")
    public ResponseData deleteFlow(@RequestBody JSONObject jsonObject) {
        logger.info("删除药品申请材料,入参:" + jsonObject.toJSONString());
        Long id = jsonObject.getLong("id");
        OutPatientRecordTempEntity outPatientRecordTemp = outPatientRecordTempMapper.selectById(id);
        // A row is deleted only if it exists and is still not approved. A missing or approved row
        // is left in place, and success is reported either way.
        if (!Objects.isNull(outPatientRecordTemp) && outPatientRecordTemp.getApprovalIdentify().equals(ApprovalIdentifyType.NO_APPROVE.getCode())) {
            outPatientRecordTempMapper.deleteById(id);
        }
        return ResponseData.success();
    }

    @ApiOperation(value = "微信支付退款回调", httpMethod = "POST", notes = "微信支付退款回调")
    @PostMapping("/wxPayRefundNotify")
    public ResponseData wxPayRefundNotify(@RequestBody JSONObject jsonObject) {
        // The callback body is handed unchanged to the pay service, whose response is returned to
        // the caller.
        return outPayService.wxPayRefundNotify(jsonObject);

    }

    @ApiOperation("查询是否首诊患者")
    @GetMapping("/queryFirstVisit")
    public ResponseData queryFirstVisit(String patientId) {
        // The matching orders are returned rather than a yes/no flag; which orders qualify is
        // decided inside the service.
        List<OutOrder> list = outOrderService.queryFirstVisitByPatientId(patientId);
        return ResponseData.success(list);
    }

    @ApiOperation("院内大屏数据")
    @GetMapping("/queryLargeScreenInfo")
    public ResponseData queryLargeScreenInfo() {
        return ResponseData.success(outOrderService.queryLargeScreenInfo());
    }


    /**
     * Spring calls this constructor to supply every final dependency; the field-injected beans are
     * set afterward.
     */
    public netHospitalController(OutOrderPaymentService outOrderPaymentService, ScheduleService scheduleService, OutpatientTypeService outpatientTypeService, AdmissionService admissionService, OutPayService outPayService, OutOrderService outOrderService, SelfHelpService selfHelpService, OutDoctorTypeService outDoctorTypeService, SysServiceFeign sysServiceFeign, OutOrderPaymentMapper outOrderPaymentMapper, GytgytPatientNarrativeService gytPatientNarrativeService, OutMedicalRecordDiagnosisService outMedicalRecordDiagnosisService, OutDoctorRegFeeService outDoctorRegFeeService) {
        this.outOrderPaymentService = outOrderPaymentService;
        this.scheduleService = scheduleService;
        this.outpatientTypeService = outpatientTypeService;
        this.admissionService = admissionService;
        this.outPayService = outPayService;
        this.outOrderService = outOrderService;
        this.selfHelpService = selfHelpService;
        this.outDoctorTypeService = outDoctorTypeService;
        this.sysServiceFeign = sysServiceFeign;
        this.outOrderPaymentMapper = outOrderPaymentMapper;
        this.gytPatientNarrativeService = gytPatientNarrativeService;
        this.outMedicalRecordDiagnosisService = outMedicalRecordDiagnosisService;
        this.outDoctorRegFeeService = outDoctorRegFeeService;
    }
}
