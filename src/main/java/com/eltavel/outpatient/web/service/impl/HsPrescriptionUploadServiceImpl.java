/*
 * Builds outpatient prescription data and sends it over HTTP to an external prescription centre,
 * and can first send an insurance registration upload. uploadChk finds the prescription, picks the
 * patient's active insurance record, turns the order's drug lines into fee details, uploads them
 * through HsServiceFeign, copies the returned person and visit ids onto the dto, sets the
 * settlement type and hands the dto to push. uploadChkAfterCharge follows the same route but picks
 * no insurance record, builds no fee lines and makes no upload call, so push gets only fields
 * derived locally. push picks mapper query variants by source type, adds fixed
 * reviewing-pharmacist fields and posts the payload. undoPush posts a revocation, and
 * fastPrescription registers a free visit and saves a new prescription with catalogue-resolved
 * drugs in one transaction.
 */
package com.eltavel.outpatient.web.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.admission.QuickTreatementDto;
import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.FastDrug;
import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.FastPrescriptionDto;
import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.HsPrescriptionUploadDto;
import com.eltavel.outpatient.api.dto.order.HsPreparePayDto;
import com.eltavel.outpatient.api.dto.patient.HsPatientInfoDto;
import com.eltavel.outpatient.api.enums.DeptEnum;
import com.eltavel.outpatient.api.enums.InsurancePrescriptionTypeEnum;
import com.eltavel.outpatient.api.enums.OrderSettleTypeEnum;
import com.eltavel.outpatient.api.enums.OrderTypeEnum;
import com.eltavel.outpatient.api.enums.OutpatientDataStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionTypeEnum;
import com.eltavel.outpatient.api.hsModel.request.DiseinfoRequest;
import com.eltavel.outpatient.api.hsModel.request.MdtrtinfoRequest;
import com.eltavel.outpatient.api.hsModel.request.RegPayInfoRequest;
import com.eltavel.outpatient.api.hsModel.request.RegistrationRequest;
import com.eltavel.outpatient.api.hsModel.request.UploadInfoDetailRequest;
import com.eltavel.outpatient.api.hsModel.respones.Datavo;
import com.eltavel.outpatient.api.hsModel.respones.Insuinfo;
import com.eltavel.outpatient.api.model.OutIcdItem;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.DiseInfoEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.HiRxnoEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.HsPrescriptionUploadEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.MdtrtInfoEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.RxDrugDetailEntity;
import com.eltavel.outpatient.api.model.medicalRecord.OutMedicalRecordDiagnosis;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.sysModel.request.SysDictValueDTO;
import com.eltavel.outpatient.api.sysModel.request.SysDoctorDto;
import com.eltavel.outpatient.api.sysModel.request.SysDrugEntity;
import com.eltavel.outpatient.api.sysModel.respones.SysDictValueVo;
import com.eltavel.outpatient.api.sysModel.respones.SysDoctorIdVo;
import com.eltavel.outpatient.api.util.DateUtils;
import com.eltavel.outpatient.api.util.ExceptionUtils;
import com.eltavel.outpatient.api.util.HttpUtils;
import com.eltavel.outpatient.api.util.RandomCodeUtils;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.util.UUIDUtils;
import com.eltavel.outpatient.api.vo.admission.AdmissionPatientVo;
import com.eltavel.outpatient.api.vo.patient.HsPatientInfoVo;
import com.eltavel.outpatient.data.repository.OutIcdItemMapper;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionDrugMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionMapper;
import com.eltavel.outpatient.web.feign.HsServiceFeign;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.service.AdmissionService;
import com.eltavel.outpatient.web.service.HsPrescriptionUploadService;
import com.eltavel.outpatient.web.service.OutMedicalRecordDiagnosisService;
import com.eltavel.outpatient.web.service.PatientService;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HsPrescriptionUploadServiceImpl implements HsPrescriptionUploadService {

    /**
     * Shared by every method here and also passed to ExceptionUtils.createException, so guard
     * failures are logged through this class's logger.
     */
    private static final Logger log = LoggerFactory.getLogger(HsPrescriptionUploadServiceImpl.class);

    @Autowired
    @Lazy
    private AdmissionService admissionService;
    @Autowired
    private OutPrescriptionMapper prescriptionMapper;
    @Autowired
    private OutOrderMapper outOrderMapper;
    @Autowired
    private OutPrescriptionDrugMapper outPrescriptionDrugMapper;
    @Autowired
    private OutIcdItemMapper outIcdItemMapper;
    @Autowired
    private PatientService patientService;
    @Autowired
    private OutMedicalRecordDiagnosisService outMedicalRecordDiagnosisService;
    @Autowired
    private HsServiceFeign hsServiceFeign;
    @Autowired
    private SysServiceFeign sysServiceFeign;

    /**
     * Sent as the "keys" entry of every request body built by push and undoPush, next to the
     * "data" entry.
     */
    private final String keys = "YOUR_KEYS_PLACEHOLDER";

    /**
     * Base address of the prescription centre. push appends uploadChk to it to form the upload
     * endpoint.
     */
    @Value("${center.url}")
    private String url;
    /**
     * Base address used only by undoPush. It is joined with the rxUndo path, so revocations can
     * target a different host than uploads.
     */
    @Value("${rxUndo.url}")
    private String rxUndoUrl;
    /**
     * Relative path appended to url in push. It must keep its leading slash because the join is
     * plain string concatenation.
     */
    private final String uploadChk = "/receiverPr/prData";
    /**
     * Relative path appended to rxUndoUrl in undoPush, joined the same way as uploadChk.
     */
    private final String rxUndo = "/push/rxUndo";


    /**
     * Main upload path. It calls patient, doctor, drug and insurance services in a fixed order and
     * stops at the first failure. It mostly returns an error ResponseData, but some guards go
     * through ExceptionUtils instead. On success it returns whatever push returns.
     */
    @Override
    public ResponseData uploadChk(HsPrescriptionUploadDto dto) {
        // When an outpatient number is given, it overrides any prescription number on the dto. The
        // newest prescription in normal status is taken, because the list is sorted by create time
        // descending and get(0) reads its first entry.
        if (StringUtil.isNotBlank(dto.getOutpatientNo())) {
            List<OutPrescription> outPrescriptionList = prescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                    .eq(OutPrescription::getOutpatientNo, dto.getOutpatientNo())
                    .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                    .orderByDesc(OutPrescription::getCreateTime));
            // Guard before get(0). An empty list means the outpatient has no prescription in
            // normal status.
            ExceptionUtils.createException(log, outPrescriptionList.isEmpty(), "该门诊号没有正常状态的处方!");
            dto.setPrescriptionNo(outPrescriptionList.get(0).getPrescriptionNo());
        }

        // Source type "2" is the self-built (custom) channel. It needs store and druggist data,
        // which push later copies onto the payload, so that data is checked up front.
        String sourceTypes = dto.getSourceTypes();
        if (StringUtils.isNotBlank(sourceTypes) && "2".equals(sourceTypes)) {
            String storeCode = dto.getStoreCode();
            String storeName = dto.getStoreName();
            String druggistcode = dto.getDruggistCode();
            String druggistName = dto.getDruggistName();
            // Both store fields are required together; a blank in either one fails the request
            // before any database or remote call.
            if (StringUtils.isBlank(storeName) || StringUtils.isBlank(storeCode)) {
                return ResponseData.error("门店编码/门店名称不能为空！");
            }

            if (StringUtils.isBlank(druggistcode) || StringUtils.isBlank(druggistName)) {
                return ResponseData.error("药商编码/药商名称不能为空！");
            }

        }

        // Both mapper calls read the prescription and outpatient numbers now set on the dto. The
        // visit info list must hold at least one row because get(0) follows.
        HsPrescriptionUploadEntity data = prescriptionMapper.queryUploadParam(dto);
        List<MdtrtInfoEntity> mdtrtInfoEntities = prescriptionMapper.queryMdtrtInfoEntity(dto);
        MdtrtInfoEntity mdtrtInfoEntity = mdtrtInfoEntities.get(0);

        // Diagnosis code and name are copied back onto the dto because push later splits them on
        // commas to fill the main diagnosis.
        dto.setDiagName(data.getDiagName());
        dto.setDiagCode(data.getDiagCode());
        Insuinfo insuinfo;

        //查询医保参保信息
        HsPatientInfoDto hsPatientInfoDto = new HsPatientInfoDto();
        // The insurance lookup uses the visit's medical certificate number with certificate type
        // "02". The same type is sent again on the registration request below.
        hsPatientInfoDto.setMdtrtCertNo(data.getMdtrtCertNo());
        hsPatientInfoDto.setMdtrtCertType("02");
        hsPatientInfoDto.setMedType(dto.getMedType());
        hsPatientInfoDto.setOutpatientNo(data.getOutpatientNo());
        hsPatientInfoDto.setTenantId(dto.getTenantId());
        // The patient service answers with a ResponseData. Code "400" is treated as failure, and
        // its message becomes the raised error.
        ResponseData<HsPatientInfoVo> hsPatientInfoVoResponseData = patientService.queryPatientInfoByEcCode(hsPatientInfoDto);
        String code = hsPatientInfoVoResponseData.getCode();
        ExceptionUtils.createException(log, "400".equals(code), hsPatientInfoVoResponseData.getMsg());
        HsPatientInfoVo hsPatientInfoVo = hsPatientInfoVoResponseData.getData();
        List<Insuinfo> insuinfoList = hsPatientInfoVo.getInsuinfo();
        insuinfo = new Insuinfo();

        // Only records whose insured status is "1" are kept. If none are left, the guard below
        // stops the upload.
        List<Insuinfo> collect = insuinfoList.stream().filter(item -> "1".equals(item.getPsn_insu_stas())).collect(Collectors.toList());

        ExceptionUtils.createException(log, collect.size() == 0, "该患者没有有效的参保状态!");

        //1、按照险种判断，优先选择普通医保险种，高顺序为：310 > 330 > 390
        //2、按照余额判断，优先选择余额最多的险种
        if (!collect.isEmpty() && collect.size() > 1) {
            // Three sorts run in turn: balance descending, then insured status, then insurance
            // type ascending. List.sort is stable, so each later sort keeps the earlier order
            // among ties. The result is the lowest insurance type first, with the larger balance
            // first inside the same type. Example: (390, balance 50), (310, 10), (310, 80) become
            // (310, 80), (310, 10), (390, 50), so the record with type 310 and balance 80 is
            // chosen.
            collect.sort((a, b) -> {
                return new BigDecimal(b.getBalc()).compareTo(new BigDecimal(a.getBalc()));
            });

            // Every remaining record has status "1", so this sort leaves the order unchanged;
            // stability keeps the balance order from the first sort.
            collect.sort(Comparator.comparingInt((a) -> {
                return Integer.parseInt(a.getPsn_insu_stas());
            }));

            // Integer.parseInt needs a numeric insurance type and new BigDecimal needs a numeric
            // balance. A non-numeric value throws a NumberFormatException here.
            collect.sort(Comparator.comparingInt((a) -> {
                return Integer.parseInt(a.getInsutype());
            }));
        }


        // The chosen record supplies the insurance type, insured area and person type for both the
        // prepare-pay dto and the registration request below.
        insuinfo = collect.get(0);

        if (insuinfo.getPsn_insu_stas() == null) {
            return ResponseData.error("患者不在正常参保状态！");
        }

        // Only the first comma-separated code is used below, as the disease code on each fee
        // detail line.
        String[] diagCodeArr = data.getDiagCode().split(",");
        String[] diagNameArr = data.getDiagName().split(",");

        SysDoctorDto sysDoctorDto = new SysDoctorDto();
        sysDoctorDto.setId(data.getDocId());
        // The doctor is checked twice: newDoctorById must succeed before doctorById is called for
        // the full record. If the first call fails, control falls through to the generic "doctor
        // lookup failed" error at the end of the method.
        ResponseData<?> newSysDoctorIdVoResponseData = sysServiceFeign.newDoctorById(sysDoctorDto);

        if (!Objects.isNull(newSysDoctorIdVoResponseData)
                && newSysDoctorIdVoResponseData.isSuccess()) {
            ResponseData<SysDoctorIdVo> sysDoctorIdVoResponseData = sysServiceFeign.doctorById(sysDoctorDto);

            if (Objects.isNull(sysDoctorIdVoResponseData) || !sysDoctorIdVoResponseData.isSuccess()) {
                return ResponseData.error("查询医生信息失败" + JSONObject.toJSONString(sysDoctorIdVoResponseData));
            }

            SysDoctorIdVo sysDoctorIdVo = sysDoctorIdVoResponseData.getData();

            // The doctor's insurance code is required because it becomes the billing doctor code
            // on every fee line and the doctor number on every diagnosis.
            if (Objects.isNull(sysDoctorIdVo.getHsCode()) || "".equals(sysDoctorIdVo.getHsCode())) {
                return ResponseData.error("查询医生贯标码失败，请完善医生信息！");
            }

            List<UploadInfoDetailRequest> uploadInfoDetailRequestList = new ArrayList<>();

            //处理订单
            OutOrder prescriptionOrder = outOrderMapper.selectOne(
                    Wrappers.<OutOrder>lambdaQuery().eq(OutOrder::getTenantId, dto.getTenantId())
                            .eq(OutOrder::getPrescriptionNo, dto.getPrescriptionNo()));

            // Stays 0 when the order type is not one of the three drug order types. 0 is neither
            // null nor 4, so the settlement classification below then sorts the visit by insured
            // area.
            Integer settleTypeCode = 0;

            List<String> orderNos = new ArrayList<>();
            // The order is found by tenant and prescription number. The list holds exactly this
            // one order number, so the loop below runs once, and the same list is passed to the
            // prepare-pay dto.
            orderNos.add(prescriptionOrder.getOrderNo());

            for (String orderNo : orderNos) {
                QueryWrapper<OutOrder> query = new QueryWrapper<>();
                query.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
                query.eq("order_no", orderNo);
                // The order is read again by order number with status normal. The type check below
                // dereferences it, so an order not in normal status fails here.
                OutOrder outOrder = outOrderMapper.selectOne(query);

                // Only western medicine, traditional medicine and Chinese patent drug orders
                // produce fee detail lines; other order types leave the list empty.
                if ((OrderTypeEnum.PRESCRIPTION_WESTERN_MEDICINE_ORDERS.getValue().equals(outOrder.getOrderType())
                        || OrderTypeEnum.REGISTERED_TRADITIONAL_ORDERS.getValue().equals(outOrder.getOrderType())
                        || OrderTypeEnum.REGISTERED_CHINESE_PATENT_DRUG_ORDERS.getValue().equals(outOrder.getOrderType()))) {

                    QueryWrapper<OutPrescriptionDrug> queryDrugWrapper = new QueryWrapper<>();
                    queryDrugWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
                    queryDrugWrapper.eq("prescription_no", outOrder.getPrescriptionNo());

                    // All drug rows of this prescription in normal status are read; each one
                    // becomes one fee detail line. settleTypeCode takes this order's value for the
                    // classification after the upload.
                    List<OutPrescriptionDrug> outPrescriptionDrugs = outPrescriptionDrugMapper.selectList(queryDrugWrapper);
                    settleTypeCode = outOrder.getSettleTypeCode();
                    for (int i = 0; i < outPrescriptionDrugs.size(); i++) {
                        OutPrescriptionDrug drug = outPrescriptionDrugs.get(i);

                        UploadInfoDetailRequest uploadInfoDetailRequest = new UploadInfoDetailRequest();
                        // Every line shares the order's pay order number as its charge batch. The
                        // detail serial appends an underscore and RandomCodeUtils.sixRandom() to
                        // that same number.
                        uploadInfoDetailRequest.setChrg_bchno(prescriptionOrder.getPayOrderNo());

                        String feedetl_sn = prescriptionOrder.getPayOrderNo() + "_" + RandomCodeUtils.sixRandom();

                        uploadInfoDetailRequest.setFeedetl_sn(feedetl_sn);
                        uploadInfoDetailRequest.setPsn_no(hsPatientInfoVo.getPsnNo());
                        // Every line carries the first diagnosis code, and its fee time is the
                        // current time, not the prescription time.
                        uploadInfoDetailRequest.setDise_codg(diagCodeArr[0]);
                        uploadInfoDetailRequest.setRxno(drug.getPrescriptionNo());//处方号
                        uploadInfoDetailRequest.setRx_circ_flag("0");
                        uploadInfoDetailRequest.setFee_ocur_time(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                        uploadInfoDetailRequest.setMed_list_codg(drug.getMedicalInsuranceCode());
                        // Falls back to the drug number when the drug has no internal code.
                        uploadInfoDetailRequest.setMedins_list_codg(Objects.isNull(drug.getInternalCode()) ? drug.getDrugNo() : drug.getInternalCode());
                        // The line total comes straight from the stored drug amount. Count and
                        // unit price set here are replaced below when the catalogue lookup
                        // succeeds, so the total is not recomputed.
                        uploadInfoDetailRequest.setDet_item_fee_sumamt(drug.getTotalDrugAmount().toString());
                        uploadInfoDetailRequest.setCnt(String.valueOf(drug.getQuantity()));
                        uploadInfoDetailRequest.setPric(String.valueOf(drug.getDrugPriceAmount()));

                        SysDrugEntity sysDrugEntity = new SysDrugEntity();
                        sysDrugEntity.setId(drug.getDrugNo());

                        // The catalogue endpoint depends on the source type: "2" uses the custom
                        // lookup, "3" the plain lookup, and any other value, including null, the
                        // dual lookup.
                        ResponseData<SysDrugEntity> newSysDrugEntityResponseData;
                        //自建
                        if ("2".equals(sourceTypes)) {
                            newSysDrugEntityResponseData = sysServiceFeign.newDrugIdDetailsByCustom(sysDrugEntity, dto.getTenantId());
                        } else if ("3".equals(sourceTypes)) {
                            newSysDrugEntityResponseData = sysServiceFeign.newDrugIdDetails(sysDrugEntity, dto.getTenantId());
                        } else {
                            newSysDrugEntityResponseData = sysServiceFeign.newDrugIdDetailsByDual(sysDrugEntity, dto.getTenantId());
                        }

                        // A null or error response stops the whole upload with a "drug not
                        // enabled" message naming the drug, so no partial detail list is ever
                        // sent.
                        if (Objects.isNull(newSysDrugEntityResponseData) || newSysDrugEntityResponseData.isError()) {
                            return ResponseData.error("当前：" + drug.getDrugName() + " 药品未启用");
                        }

                        if (!Objects.isNull(newSysDrugEntityResponseData)
                                && newSysDrugEntityResponseData.isSuccess()) {
                            // The response payload is converted to SysDrugEntity by a JSON round
                            // trip, since getData is not typed as that class.
                            SysDrugEntity result = JSONObject.parseObject(JSONObject.toJSONString(newSysDrugEntityResponseData.getData()), SysDrugEntity.class);

                            //包装数量
                            BigDecimal packSpecification = new BigDecimal(result.getPackSpecification());

                            // 数量×包装规格
                            uploadInfoDetailRequest.setCnt(String.valueOf(packSpecification.multiply(drug.getQuantity())));
                            // Count and price are restated in the smallest pack unit while the
                            // total stays the same. Example: price 30.00 per box, pack
                            // specification 12 and quantity 2 give count 24 and price 30.00 / 12 =
                            // 2.500000, rounded half-up at six decimals. A pack specification of
                            // zero would make this division throw.
                            uploadInfoDetailRequest.setMed_list_codg(result.getMedicalInsuranceCode());//医保目录编码
                            uploadInfoDetailRequest.setPric(String.valueOf(drug.getDrugPriceAmount().divide(packSpecification, 6, RoundingMode.HALF_UP)));//单价
                        }


                        // Billing department and doctor come from the doctor service record, not
                        // from the prescription. Where the same setter is called twice, the later
                        // call decides the value sent.
                        uploadInfoDetailRequest.setPrd_days(String.valueOf(drug.getMedicationDays()));
                        uploadInfoDetailRequest.setBilg_dept_name(sysDoctorIdVo.getDepartmentName());
                        uploadInfoDetailRequest.setBilg_dept_codg(sysDoctorIdVo.getDepartmentId());
                        uploadInfoDetailRequest.setBilg_dr_name(sysDoctorIdVo.getHsCode());
                        uploadInfoDetailRequest.setBilg_dr_name(sysDoctorIdVo.getUserName());
                        uploadInfoDetailRequest.setBilg_dept_codg(sysDoctorIdVo.getDepartmentId());
                        uploadInfoDetailRequest.setBilg_dept_name(sysDoctorIdVo.getDepartmentName());
                        uploadInfoDetailRequest.setBilg_dr_codg(sysDoctorIdVo.getHsCode());
                        // Fully self-paid orders (HS_SELF) always send approval flag "2"; any
                        // other settle type sends the flag stored on the drug row.
                        String insuranceAuditFlag =
                                (OrderSettleTypeEnum.HS_SELF.getCode().equals(outOrder.getSettleTypeCode())) ? "2" : drug.getMedicalInsuranceAuditFlag();//院内审批标志（全自费时为2）
                        uploadInfoDetailRequest.setHosp_appr_flag(insuranceAuditFlag);

                        uploadInfoDetailRequestList.add(uploadInfoDetailRequest);
                    }
                }
            }


            // Fixed values: account used "1", certificate type "02", person certificate type "01",
            // settlement way "01", person type "11" and settlement method 3. Patient identity
            // comes from the insurance lookup.
            HsPreparePayDto hsPreparePayDto = new HsPreparePayDto();
            //设置医保请求参数
            hsPreparePayDto.setAcctUsedFlag("1");
            hsPreparePayDto.setCardNo(data.getMdtrtCertNo());
            hsPreparePayDto.setCardSn("");
            hsPreparePayDto.setInsuplcAdmdvs(hsPatientInfoVo.getInsuplcAdmdvs());
            hsPreparePayDto.setInsutype(insuinfo.getInsutype());
            hsPreparePayDto.setMdtrtCertNo(data.getMdtrtCertNo());
            hsPreparePayDto.setMdtrtCertType("02");
            hsPreparePayDto.setMedType(dto.getMedType());
            hsPreparePayDto.setOrderNoList(orderNos);
            hsPreparePayDto.setPatientName(hsPatientInfoVo.getPsnName());
            hsPreparePayDto.setPayOrderName("示范诊所");
            hsPreparePayDto.setPsnCertType("01");
            hsPreparePayDto.setPsnNo(hsPatientInfoVo.getPsnNo());
            hsPreparePayDto.setPsnSetlway("01");
            hsPreparePayDto.setPsnType("11");
            hsPreparePayDto.setSettlementMethod(3);
            hsPreparePayDto.setOutpatientNo(data.getOutpatientNo());


            //对接,发送医保信息
            RegistrationRequest registrationRequest = new RegistrationRequest();//住院登记信息表（1..1）（对应mdtrt市资质认定结算交易表）
            registrationRequest.setCard_sn("");//卡识别码（0..1）（仅读卡时传入）
            registrationRequest.setCertno(hsPreparePayDto.getCardNo());//证件号码（不用读卡时必填）
            registrationRequest.setPsn_cert_type(hsPreparePayDto.getPsnCertType());//人员证件类型（不用读卡时必填）
            registrationRequest.setMdtrt_cert_no(hsPreparePayDto.getMdtrtCertNo());//就医凭证编号（1..1）（就诊凭证类型为‘02’时，传incall_batch表成功登记的出院证编号）
            registrationRequest.setMdtrt_cert_type(hsPreparePayDto.getMdtrtCertType());//就诊凭证类型（1..1）（1-电子凭证；2-纸质凭证）
            registrationRequest.setIpt_otp_no(hsPreparePayDto.getOutpatientNo());//住院/门诊号（0..1）（就诊凭证类型为‘01’时，为当前唯一住院号；就诊凭证类型为‘02’时，为所选的只能是当前唯一住院号）
            registrationRequest.setPsn_no(hsPatientInfoVo.getPsnNo());//查询人员基本信息结果中的人员编号
            registrationRequest.setBegntime(DateUtils.dateFormat(data.getVisitTime(), "yyyy-MM-dd HH:mm:ss"));//入院时间(yyyy-MM-dd HH:mm:ss)
            registrationRequest.setDept_name(mdtrtInfoEntity.getDrDeptName());//科室医保目录名称/编码
            registrationRequest.setDept_code(mdtrtInfoEntity.getDrDeptCode());//科室医疗机构目录编码
            registrationRequest.setAtddr_no(mdtrtInfoEntity.getDrCode());//经治医生编码
            registrationRequest.setDr_name(mdtrtInfoEntity.getPrscDrName());//经治医师名称
            registrationRequest.setCaty(mdtrtInfoEntity.getCaty());//科室类别
            registrationRequest.setPsn_name(mdtrtInfoEntity.getPatnName());//患者姓名
            registrationRequest.setPsn_type(insuinfo.getPsn_type());//人员类别
            MdtrtinfoRequest mdtrtinfo = new MdtrtinfoRequest();//入院慢病诊断信息
            mdtrtinfo.setDise_codg(hsPreparePayDto.getDiseCodg());//病种编码
            mdtrtinfo.setDise_name(hsPreparePayDto.getDiseName());//病种名称
            mdtrtinfo.setPsn_no(hsPreparePayDto.getPsnNo());//人员编号
            String medType = hsPreparePayDto.getMedType();//医疗类别
            mdtrtinfo.setMed_type(medType);

            // The admission record supplies the diagnosis time for every entry below. A null
            // result would fail on its first use inside the loop.
            AdmissionEntity admission = admissionService.queryAdmissionByOutpatientNo(data.getOutpatientNo(), hsPreparePayDto.getTenantId());

            List<DiseinfoRequest> diseinfo = new ArrayList<>();//待遇认定计划信息（0..*

            List<OutMedicalRecordDiagnosis> outMedicalRecordDiagnoses = outMedicalRecordDiagnosisService
                    .queryMedicalRecordDiagnosisByOutpatientNo(dto.getTenantId(), data.getOutpatientNo());

            // One diagnosis entry is built per medical record diagnosis; an empty list sends an
            // empty diagnosis list.
            for (int i = 0; i < outMedicalRecordDiagnoses.size(); i++) {
                OutMedicalRecordDiagnosis outMedicalRecordDiagnosis = outMedicalRecordDiagnoses.get(i);
                DiseinfoRequest diseinfoRequest = new DiseinfoRequest();
                // i + 2 is added as numbers before the string is appended, so the first record
                // gets "2", the second "3", and so on.
                diseinfoRequest.setDiag_srt_no(i + 2 + "");//诊断排序号  规定第一个值为门诊诊断信息，所以从2开始
                // Diagnostic type "2" maps to category "3"; any other value, including null, maps
                // to "1".
                diseinfoRequest.setDiag_type("2".equals(outMedicalRecordDiagnosis.getDiagnosticType()) ? "3" : "1");//诊断类别
                // Without an insurance ICD code, the local ICD code is looked up among
                // normal-status ICD items and its insurance code and name are used. selectOne
                // expects at most one match, and the result is dereferenced directly.
                if (Objects.isNull(outMedicalRecordDiagnosis.getHsIcdCode())) {
                    QueryWrapper<OutIcdItem> query = new QueryWrapper<>();
                    query.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
                    query.eq("icd_code", outMedicalRecordDiagnosis.getIcdCode());
                    OutIcdItem outIcdItem = outIcdItemMapper.selectOne(query);
                    diseinfoRequest.setDiag_code(outIcdItem.getMedicalCode());//诊断代码
                    diseinfoRequest.setDiag_name(outIcdItem.getMedicalName());//诊断名称
                } else {
                    diseinfoRequest.setDiag_code(outMedicalRecordDiagnosis.getHsIcdCode());//诊断代码
                    diseinfoRequest.setDiag_name(outMedicalRecordDiagnosis.getHsDiagnosis());//诊断名称
                }
                diseinfoRequest.setDiag_dept(sysDoctorIdVo.getDepartmentName());//诊断科室
                diseinfoRequest.setDise_dor_name(sysDoctorIdVo.getUserName());//诊断医生
                diseinfoRequest.setDiag_time(DateUtils.dateFormat(admission.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));//诊断时间(yyyy-MM-dd HH:mm:ss)
                diseinfoRequest.setVali_flag("1");//有效标志
                diseinfoRequest.setDise_dor_no(sysDoctorIdVo.getHsCode());//诊断医生编号

                diseinfo.add(diseinfoRequest);
            }


            // The request combines registration, visit, fee detail and diagnosis parts with the
            // chosen record's insurance type and insured area, plus tenant and sign number from
            // the dto.
            RegPayInfoRequest regPayInfoRequest = new RegPayInfoRequest();
            regPayInfoRequest.setInsutype(insuinfo.getInsutype());//险种
            regPayInfoRequest.setCard_sn("");
            regPayInfoRequest.setPsn_setlway("01");
            regPayInfoRequest.setAcct_used_flag("1");

            regPayInfoRequest.setInsuplc_admdvs(insuinfo.getInsuplc_admdvs());
            regPayInfoRequest.setRegistrationRequest(registrationRequest);
            regPayInfoRequest.setMdtrtinfo(mdtrtinfo);
            regPayInfoRequest.setUploadInfoDetailRequest(uploadInfoDetailRequestList);
            regPayInfoRequest.setDiseinfo(diseinfo);
            regPayInfoRequest.setTenantId(dto.getTenantId());
            regPayInfoRequest.setSign_no(dto.getSignNo());

            //发起合署办公正式上传
            ResponseData<Datavo> admUploadResponseData = hsServiceFeign.hsAdmUpload(regPayInfoRequest);
            // A failed upload returns its message unchanged and push is never called, so no
            // prescription is sent without a successful insurance registration.
            if (!admUploadResponseData.isSuccess()) {
                return ResponseData.error(admUploadResponseData.getMsg());
            }
            // The returned person number and visit id go onto the dto; push copies them into every
            // visit info row it sends.
            Datavo datavo = admUploadResponseData.getData();

            dto.setPsnNo(datavo.getPsn_no());
            dto.setPsnCertType(registrationRequest.getPsn_cert_type());
            dto.setInsuplcAdmdvs(insuinfo.getInsuplc_admdvs());
            dto.setMdtrtId(datavo.getMdtrt_id());
            dto.setCertno(registrationRequest.getCertno());
            dto.setMdtrtCertNo(registrationRequest.getMdtrt_cert_no());
            dto.setMdtrtCertType(registrationRequest.getMdtrt_cert_type());
            dto.setBegntime(registrationRequest.getBegntime());
            Integer hiFeesetlType = -1;
            String hiFeesetlName = "";

            //自费直接返回0
            if (settleTypeCode != null && settleTypeCode != 4) {
                // Settle type 4 or null gives type 0. Otherwise the insured area code decides: a
                // code in the fixed list below gives type 1 (local), and any other code, including
                // null, gives type 2 (other region).
                String insuplcAdmdvs = insuinfo.getInsuplc_admdvs();

                // Codes are compared as exact strings, so a code with extra characters or spaces
                // does not match.
                String[] admdvsArr = {"360100", "360102", "360103", "360104", "360105", "360111",
                        "360112", "360113", "360121", "360123", "360124", "360140", "360141", "360151", "360199"};
                List<String> admdvsList = Arrays.asList(admdvsArr);


                if (admdvsList.contains(insuplcAdmdvs)) {
                    hiFeesetlType = 1;
                    hiFeesetlName = "本地医疗保险结算";
                } else {
                    hiFeesetlType = 2;
                    hiFeesetlName = "异地医疗保险结算";
                }
            } else {
                hiFeesetlType = 0;
                hiFeesetlName = "非医疗保险结算";
            }

            // The type is stored as a string, for example "1". push copies it and its name onto
            // the payload and onto every visit info row.
            dto.setHiFeesetlType(hiFeesetlType + "");//是否支持医保
            dto.setHiFeesetlName(hiFeesetlName);//是否支持医保名称

            // The fully prepared dto goes to push, which does its own prescription lookups and the
            // HTTP send.
            return push(dto);
        }
        // Reached only when newDoctorById returns null or is not successful.
        return ResponseData.error("查询医生信息失败");
    }

    /**
     * Same lookup and request building as uploadChk, used for the after-charge case. The insurance
     * record here holds only the insured area, and the upload call and the dto fields taken from
     * its response are absent, so push receives no visit id or person number from this path.
     */
    @Override
    public ResponseData uploadChkAfterCharge(HsPrescriptionUploadDto dto) {
        // Same rule as uploadChk: a given outpatient number replaces the prescription number with
        // that of the newest prescription in normal status.
        if (StringUtil.isNotBlank(dto.getOutpatientNo())) {
            List<OutPrescription> outPrescriptionList = prescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                    .eq(OutPrescription::getOutpatientNo, dto.getOutpatientNo())
                    .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                    .orderByDesc(OutPrescription::getCreateTime));
            ExceptionUtils.createException(log, outPrescriptionList.isEmpty(), "该门诊号没有正常状态的处方!");
            dto.setPrescriptionNo(outPrescriptionList.get(0).getPrescriptionNo());
        }
        // No source-type store check is made here, so a custom-channel request reaches push
        // without the store fields being checked first.
        HsPrescriptionUploadEntity data = prescriptionMapper.queryUploadParam(dto);
        List<MdtrtInfoEntity> mdtrtInfoEntities = prescriptionMapper.queryMdtrtInfoEntity(dto);
        MdtrtInfoEntity mdtrtInfoEntity = mdtrtInfoEntities.get(0);

        dto.setDiagName(data.getDiagName());
        dto.setDiagCode(data.getDiagCode());
        // A fresh record is used instead of choosing among the patient's insurance records. Only
        // the insured area is filled below, so insurance type and person type stay unset.
        Insuinfo insuinfo = new Insuinfo();
        //查询医保参保地
        HsPatientInfoDto hsPatientInfoDto = new HsPatientInfoDto();
        hsPatientInfoDto.setMdtrtCertNo(data.getMdtrtCertNo());
        hsPatientInfoDto.setMdtrtCertType("02");
        hsPatientInfoDto.setOutpatientNo(data.getOutpatientNo());
        hsPatientInfoDto.setTenantId(dto.getTenantId());
        // The response is used without checking its code; only a null data object is handled, by
        // leaving the insured area unset.
        HsPatientInfoVo hsPatientInfoVo = patientService.queryPatientInfoByEcCode(hsPatientInfoDto).getData();
        if (!Objects.isNull(hsPatientInfoVo)) {
            insuinfo.setInsuplc_admdvs(hsPatientInfoVo.getInsuplcAdmdvs());
        }

        // The split arrays themselves are not read again below; push later splits the dto copies
        // itself.
        String[] diagCodeArr = data.getDiagCode().split(",");
        String[] diagNameArr = data.getDiagName().split(",");

        SysDoctorDto sysDoctorDto = new SysDoctorDto();
        sysDoctorDto.setId(data.getDocId());
        // Same two-step doctor check as uploadChk, with the same error results.
        ResponseData<?> newSysDoctorIdVoResponseData = sysServiceFeign.newDoctorById(sysDoctorDto);

        if (!Objects.isNull(newSysDoctorIdVoResponseData)
                && newSysDoctorIdVoResponseData.isSuccess()) {
            ResponseData<SysDoctorIdVo> sysDoctorIdVoResponseData = sysServiceFeign.doctorById(sysDoctorDto);

            if (Objects.isNull(sysDoctorIdVoResponseData) || !sysDoctorIdVoResponseData.isSuccess()) {
                return ResponseData.error("查询医生信息失败" + JSONObject.toJSONString(sysDoctorIdVoResponseData));
            }

            SysDoctorIdVo sysDoctorIdVo = sysDoctorIdVoResponseData.getData();

            // The doctor's insurance code is still required here, because it becomes the
            // diagnosing doctor number on each diagnosis entry.
            if (Objects.isNull(sysDoctorIdVo.getHsCode()) || "".equals(sysDoctorIdVo.getHsCode())) {
                return ResponseData.error("查询医生贯标码失败，请完善医生信息！");
            }

            // No lines are added to this list in this method, so the request built below carries
            // an empty fee detail list.
            List<UploadInfoDetailRequest> uploadInfoDetailRequestList = new ArrayList<>();

            //处理订单
            OutOrder prescriptionOrder = outOrderMapper.selectOne(
                    Wrappers.<OutOrder>lambdaQuery().eq(OutOrder::getTenantId, dto.getTenantId())
                            .eq(OutOrder::getPrescriptionNo, dto.getPrescriptionNo()));

            // Stays 0, and so maps to non-insurance type 1 below, unless the single order is one
            // of the three drug order types.
            Integer settleTypeCode = 0;

            List<String> orderNos = new ArrayList<>();
            // As in uploadChk, the list holds the one order found by tenant and prescription
            // number, and the loop runs once.
            orderNos.add(prescriptionOrder.getOrderNo());

            for (String orderNo : orderNos) {
                QueryWrapper<OutOrder> query = new QueryWrapper<>();
                query.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
                query.eq("order_no", orderNo);
                // The normal-status order is needed for its type and settle type; the type check
                // dereferences it directly.
                OutOrder outOrder = outOrderMapper.selectOne(query);

                if ((OrderTypeEnum.PRESCRIPTION_WESTERN_MEDICINE_ORDERS.getValue().equals(outOrder.getOrderType())
                        || OrderTypeEnum.REGISTERED_TRADITIONAL_ORDERS.getValue().equals(outOrder.getOrderType())
                        || OrderTypeEnum.REGISTERED_CHINESE_PATENT_DRUG_ORDERS.getValue().equals(outOrder.getOrderType()))) {

                    QueryWrapper<OutPrescriptionDrug> queryDrugWrapper = new QueryWrapper<>();
                    queryDrugWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
                    queryDrugWrapper.eq("prescription_no", outOrder.getPrescriptionNo());

                    // The drug rows are queried but the result is not kept; only settleTypeCode is
                    // taken from the order.
                    outPrescriptionDrugMapper.selectList(queryDrugWrapper);
                    settleTypeCode = outOrder.getSettleTypeCode();
                }
            }


            // Set like the one in uploadChk, except that patient name and insured area are not
            // filled.
            HsPreparePayDto hsPreparePayDto = new HsPreparePayDto();
            //设置医保请求参数
            hsPreparePayDto.setAcctUsedFlag("1");
            hsPreparePayDto.setCardNo(data.getMdtrtCertNo());
            hsPreparePayDto.setCardSn("");
            hsPreparePayDto.setInsutype(insuinfo.getInsutype());
            hsPreparePayDto.setMdtrtCertNo(data.getMdtrtCertNo());
            hsPreparePayDto.setMdtrtCertType("02");
            hsPreparePayDto.setMedType(dto.getMedType());
            hsPreparePayDto.setOrderNoList(orderNos);
            hsPreparePayDto.setPayOrderName("示范诊所");
            hsPreparePayDto.setPsnCertType("01");
            // The person number field is filled with the medical certificate number here, and
            // mdtrtinfo below reads it back as its person number.
            hsPreparePayDto.setPsnNo(data.getMdtrtCertNo());
            hsPreparePayDto.setPsnSetlway("01");
            hsPreparePayDto.setPsnType("11");
            hsPreparePayDto.setSettlementMethod(3);
            hsPreparePayDto.setOutpatientNo(data.getOutpatientNo());


            //对接,发送医保信息
            RegistrationRequest registrationRequest = new RegistrationRequest();//住院登记信息表（1..1）（对应mdtrt市资质认定结算交易表）
            registrationRequest.setCard_sn("");//卡识别码（0..1）（仅读卡时传入）
            registrationRequest.setCertno(hsPreparePayDto.getCardNo());//证件号码（不用读卡时必填）
            registrationRequest.setPsn_cert_type(hsPreparePayDto.getPsnCertType());//人员证件类型（不用读卡时必填）
            registrationRequest.setMdtrt_cert_no(hsPreparePayDto.getMdtrtCertNo());//就医凭证编号（1..1）（就诊凭证类型为‘02’时，传incall_batch表成功登记的出院证编号）
            registrationRequest.setMdtrt_cert_type(hsPreparePayDto.getMdtrtCertType());//就诊凭证类型（1..1）（1-电子凭证；2-纸质凭证）
            registrationRequest.setIpt_otp_no(hsPreparePayDto.getOutpatientNo());//住院/门诊号（0..1）（就诊凭证类型为‘01’时，为当前唯一住院号；就诊凭证类型为‘02’时，为所选的只能是当前唯一住院号）

            // The registration request omits person number and uses the unset person type from the
            // bare insurance record.
            registrationRequest.setBegntime(DateUtils.dateFormat(data.getVisitTime(), "yyyy-MM-dd HH:mm:ss"));//入院时间(yyyy-MM-dd HH:mm:ss)
            registrationRequest.setDept_name(mdtrtInfoEntity.getDrDeptName());//科室医保目录名称/编码
            registrationRequest.setDept_code(mdtrtInfoEntity.getDrDeptCode());//科室医疗机构目录编码
            registrationRequest.setAtddr_no(mdtrtInfoEntity.getDrCode());//经治医生编码
            registrationRequest.setDr_name(mdtrtInfoEntity.getPrscDrName());//经治医师名称
            registrationRequest.setCaty(mdtrtInfoEntity.getCaty());//科室类别
            registrationRequest.setPsn_name(mdtrtInfoEntity.getPatnName());//患者姓名
            registrationRequest.setPsn_type(insuinfo.getPsn_type());//人员类别
            MdtrtinfoRequest mdtrtinfo = new MdtrtinfoRequest();//入院慢病诊断信息
            mdtrtinfo.setDise_codg(hsPreparePayDto.getDiseCodg());//病种编码
            mdtrtinfo.setDise_name(hsPreparePayDto.getDiseName());//病种名称
            mdtrtinfo.setPsn_no(hsPreparePayDto.getPsnNo());//人员编号
            mdtrtinfo.setMed_type(hsPreparePayDto.getMedType());

            // Supplies the diagnosis time for each diagnosis entry, as in uploadChk.
            AdmissionEntity admission = admissionService.queryAdmissionByOutpatientNo(data.getOutpatientNo(), hsPreparePayDto.getTenantId());

            List<DiseinfoRequest> diseinfo = new ArrayList<>();//待遇认定计划信息（0..*

            List<OutMedicalRecordDiagnosis> outMedicalRecordDiagnoses = outMedicalRecordDiagnosisService
                    .queryMedicalRecordDiagnosisByOutpatientNo(dto.getTenantId(), data.getOutpatientNo());

            // Diagnosis entries are built exactly as in uploadChk: sort number from 2, category
            // mapping, and ICD fallback lookup.
            for (int i = 0; i < outMedicalRecordDiagnoses.size(); i++) {
                OutMedicalRecordDiagnosis outMedicalRecordDiagnosis = outMedicalRecordDiagnoses.get(i);
                DiseinfoRequest diseinfoRequest = new DiseinfoRequest();
                // Evaluated left to right as a number first: for i = 0 this gives "2".
                diseinfoRequest.setDiag_srt_no(i + 2 + "");//诊断排序号  规定第一个值为门诊诊断信息，所以从2开始
                diseinfoRequest.setDiag_type("2".equals(outMedicalRecordDiagnosis.getDiagnosticType()) ? "3" : "1");//诊断类别
                if (Objects.isNull(outMedicalRecordDiagnosis.getHsIcdCode())) {
                    QueryWrapper<OutIcdItem> query = new QueryWrapper<>();
                    query.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
                    query.eq("icd_code", outMedicalRecordDiagnosis.getIcdCode());
                    OutIcdItem outIcdItem = outIcdItemMapper.selectOne(query);
                    diseinfoRequest.setDiag_code(outIcdItem.getMedicalCode());//诊断代码
                    diseinfoRequest.setDiag_name(outIcdItem.getMedicalName());//诊断名称
                } else {
                    diseinfoRequest.setDiag_code(outMedicalRecordDiagnosis.getHsIcdCode());//诊断代码
                    diseinfoRequest.setDiag_name(outMedicalRecordDiagnosis.getHsDiagnosis());//诊断名称
                }
                diseinfoRequest.setDiag_dept(sysDoctorIdVo.getDepartmentName());//诊断科室
                diseinfoRequest.setDise_dor_name(sysDoctorIdVo.getUserName());//诊断医生
                diseinfoRequest.setDiag_time(DateUtils.dateFormat(admission.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));//诊断时间(yyyy-MM-dd HH:mm:ss)
                diseinfoRequest.setVali_flag("1");//有效标志
                diseinfoRequest.setDise_dor_no(sysDoctorIdVo.getHsCode());//诊断医生编号

                diseinfo.add(diseinfoRequest);
            }


            // Assembled as in uploadChk, but no call is made with it in this method.
            RegPayInfoRequest regPayInfoRequest = new RegPayInfoRequest();
            regPayInfoRequest.setInsutype(insuinfo.getInsutype());//险种
            regPayInfoRequest.setCard_sn("");
            regPayInfoRequest.setPsn_setlway("01");
            regPayInfoRequest.setAcct_used_flag("1");

            regPayInfoRequest.setInsuplc_admdvs(insuinfo.getInsuplc_admdvs());
            regPayInfoRequest.setRegistrationRequest(registrationRequest);
            regPayInfoRequest.setMdtrtinfo(mdtrtinfo);
            regPayInfoRequest.setUploadInfoDetailRequest(uploadInfoDetailRequestList);
            regPayInfoRequest.setDiseinfo(diseinfo);
            regPayInfoRequest.setTenantId(dto.getTenantId());
            regPayInfoRequest.setSign_no(dto.getSignNo());

            // Only certificate fields, insured area and begin time are copied onto the dto; psnNo
            // and mdtrtId keep whatever the caller sent.
            dto.setPsnCertType(registrationRequest.getPsn_cert_type());
            dto.setInsuplcAdmdvs(insuinfo.getInsuplc_admdvs());
            dto.setCertno(registrationRequest.getCertno());
            dto.setMdtrtCertNo(registrationRequest.getMdtrt_cert_no());
            dto.setMdtrtCertType(registrationRequest.getMdtrt_cert_type());
            dto.setBegntime(registrationRequest.getBegntime());
            Integer hiFeesetlType = -1;
            String hiFeesetlName = "";

            //自费直接返回0
            if (settleTypeCode != null && settleTypeCode != 4) {
                // Same classification as uploadChk: settle type 4 or null gives 0, otherwise the
                // insured area decides between 1 and 2.
                String insuplcAdmdvs = insuinfo.getInsuplc_admdvs();

                String[] admdvsArr = {"360100", "360102", "360103", "360104", "360105", "360111",
                        "360112", "360113", "360121", "360123", "360124", "360140", "360141", "360151", "360199"};
                List<String> admdvsList = Arrays.asList(admdvsArr);


                // With the lookup at the top returning no data, the area is null, which is not in
                // the list, so such visits are classed as type 2.
                if (admdvsList.contains(insuplcAdmdvs)) {
                    hiFeesetlType = 1;
                    hiFeesetlName = "本地医疗保险结算";
                } else {
                    hiFeesetlType = 2;
                    hiFeesetlName = "异地医疗保险结算";
                }
            } else {
                hiFeesetlType = 0;
                hiFeesetlName = "非医疗保险结算";
            }

            // Stored as strings for push to copy onto the payload and the visit rows.
            dto.setHiFeesetlType(hiFeesetlType + "");//是否支持医保
            dto.setHiFeesetlName(hiFeesetlName);//是否支持医保名称

            // As in uploadChk, the prepared dto is posted through push.
            return push(dto);
        }
        // Reached only when the first doctor lookup is null or unsuccessful.
        return ResponseData.error("查询医生信息失败");
    }

    /**
     * Thin entry point; the revocation logic lives in undoPush.
     */
    @Override
    public ResponseData rxUndo(HsPrescriptionUploadDto dto) {
        return undoPush(dto);
    }


    /**
     * Posts a revocation request for an uploaded prescription. Success means the response body's
     * "code" field reads "200"; any other code returns an error, and transport failures become a
     * RuntimeException.
     */
    public ResponseData undoPush(HsPrescriptionUploadDto dto) { //医保上传撤销请求
        // The body has the same shape as the upload body in push: a "keys" entry and a "data"
        // entry.
        Map<String, Object> param = new HashMap<>();
        param.put("keys", keys);
        // The insurance prescription number is written into the dto's prescription number before
        // the query, so the mapper looks the record up by that value. Any prescription number the
        // caller sent is overwritten.
        dto.setPrescriptionNo(dto.getHiRxno());
        // The query result is dereferenced right away, so a number with no record fails with an
        // exception rather than an error response.
        HiRxnoEntity data = prescriptionMapper.queryHiRxnoEntity(dto);
        // The hospital prescription number in the payload is set to the insurance prescription
        // number given by the caller.
        data.setHospRxno(dto.getHiRxno());
        param.put("data", data);
        // The whole map is serialised with fastjson and posted as UTF-8 JSON.
        String jsonString = JSON.toJSONString(param);
        String code = "";
        try {
            // The full response is printed to standard output; the result is decided only by its
            // "code" field.
            String responseBody = HttpUtils.doPost(rxUndoUrl + rxUndo, jsonString, Consts.UTF_8.name(), ContentType.APPLICATION_JSON.getMimeType());
            JSONObject jsonObject = JSONObject.parseObject(responseBody);
            code = jsonObject.get("code").toString();
            System.out.println(responseBody);
        } catch (IOException e) {
            // IOException from the HTTP call is rethrown unchecked, so callers see an exception,
            // not an error response.
            throw new RuntimeException(e);
        }

        // The code is compared as a string, so a numeric 200 in the JSON also passes after
        // toString.
        if (!"200".equals(code)) {
            return ResponseData.error("处方医保信息撤销失败");
        }
        return ResponseData.success();
    }


    /**
     * Posts the prescription payload to the centre. It picks query variants by source type, fills
     * the payload from mapper results and dto fields, and returns success only when the response
     * code is "200"; otherwise it returns the response message as an error.
     */
    public ResponseData push(HsPrescriptionUploadDto dto) {
        String sourceTypes = dto.getSourceTypes();
        // Source type "3" selects the HIS queries, "2" the custom queries and "6" the device
        // queries; any other value uses the default queries.
        boolean isHis = "3".equals(sourceTypes);
        boolean isCustom = "2".equals(sourceTypes);
        boolean isDevice = "6".equals(sourceTypes);


        //查询prescription 表 判断他是普通还是外流
        String prescriptionNo = dto.getPrescriptionNo();
        // A prescription whose classify type is 6 switches from HIS to device queries. The checks
        // below test isCustom before isDevice, so a custom-source request still uses the custom
        // queries.
        if (StringUtils.isNotBlank(prescriptionNo)) {
            OutPrescription outPrescription = prescriptionMapper.selectOne(Wrappers.<OutPrescription>lambdaQuery()
                    .eq(OutPrescription::getPrescriptionNo, prescriptionNo));
            if (outPrescription != null) {
                Integer prescriptionClassifyType = outPrescription.getPrescriptionClassifyType();
                if (Integer.valueOf(6).equals(prescriptionClassifyType)) {
                    isHis = false;
                    isDevice = true;
                }
            }

        }


        // Request body: "keys", plus "data", "totalAmount" and "medicarePay", which are added
        // below.
        Map<String, Object> param = new HashMap<>();
        param.put("keys", keys);
        // Both fields must be set on the dto before this call; the upload entry points copy them
        // from the prescription query.
        String[] diagCodes = dto.getDiagCode().split(",");
        String[] diagNames = dto.getDiagName().split(",");
        String insuplcAdmdvs = dto.getInsuplcAdmdvs();

        // Only one of the four header queries runs, in the order HIS, custom, device, default.
        HsPrescriptionUploadEntity data = null;
        if (isHis) {
            data = prescriptionMapper.queryHsPrescriptionUploadEntityByHis(dto);
        } else if (isCustom) {
            data = prescriptionMapper.queryHsPrescriptionUploadEntityByCustom(dto);
        } else if (isDevice) {
            data = prescriptionMapper.queryHsPrescriptionUploadEntityByDevice(dto);
        } else {
            data = prescriptionMapper.queryHsPrescriptionUploadEntity(dto);
        }

        // A missing header returns an error before any HTTP call; the later queries assume it
        // exists.
        if (data == null) {
            return ResponseData.error("处方不存在!");
        }

        // For the custom channel, store and druggist data from the request also become the
        // payload's organisation code and name.
        if (StringUtils.isNotBlank(sourceTypes) && "2".equals(sourceTypes)) {
            data.setStoreCode(dto.getStoreCode());
            data.setStoreName(dto.getStoreName());
            data.setDruggistcode(dto.getDruggistCode());
            data.setDruggistName(dto.getDruggistName());
            data.setOrgCode(dto.getDruggistCode());
            data.setOrgName(dto.getDruggistName());
        }

        // Settlement type and name come from the classification done in the upload entry points.
        data.setHiFeesetlType(dto.getHiFeesetlType());
        data.setHiFeesetlName(dto.getHiFeesetlName());
        data.setSourceTypes(dto.getSourceTypes());
        // The insured area is set here and again below from the same dto field.
        data.setInsuPlcNo(insuplcAdmdvs);
        String shenFangSignUrl = dto.getShenFangSignUrl();
        String kaiFangSignUrl = dto.getKaiFangSignUrl();
        // A blank signature address is replaced by the fixed value "test1" so the field is never
        // sent empty.
        data.setShenFangSignUrl(StringUtil.isBlank(shenFangSignUrl) ? "test1" : shenFangSignUrl);
        data.setKaiFangSignUrl(StringUtil.isBlank(kaiFangSignUrl) ? "test1" : kaiFangSignUrl);


        // Drug detail rows follow the same source-type choice as the header query.
        List<RxDrugDetailEntity> rxDrugDetailEntities = null;
        if (isHis) {
            rxDrugDetailEntities = prescriptionMapper.queryRxDrugDetailEntityNotDual(dto);
        } else if (isCustom) {
            rxDrugDetailEntities = prescriptionMapper.queryRxDrugDetailEntityByCustom(dto);
        } else if (isDevice) {
            rxDrugDetailEntities = prescriptionMapper.queryRxDrugDetailEntityByDevice(dto);
        } else {
            rxDrugDetailEntities = prescriptionMapper.queryRxDrugDetailEntity(dto);
        }

        // Visit info rows are read once; only the first one is attached to the payload below, so
        // the list must not be empty.
        List<MdtrtInfoEntity> mdtrtInfoEntities = prescriptionMapper.queryMdtrtInfoEntity(dto);

        // An AtomicBoolean is used because the lambda cannot assign a local variable. A blank
        // package unit on any drug row fails the push; an empty drug list passes this check.
        AtomicBoolean isNull = new AtomicBoolean(false);
        rxDrugDetailEntities.forEach(item -> {
            String drugDosunt = item.getDrugDosunt();
            if (StringUtils.isBlank(drugDosunt)) {
                isNull.set(true);
            }
        });
        ExceptionUtils.createException(log, isNull.get(), "处方药的drugDosunt(最大包装单位)不能为空！");

        // Each visit row is filled from the dto. Main diagnosis code and name are the first
        // comma-separated entries, for example "J06.9" from "J06.9,R50.9".
        for (int i = 0; i < mdtrtInfoEntities.size(); i++) {
            MdtrtInfoEntity item = mdtrtInfoEntities.get(i);
            // The settlement type set here is replaced below by the classified value from the dto.
            item.setHiFeesetlType("1");
            item.setMaindiagCode(dto.getDiagCode().split(",")[0]);
            item.setMaindiagName(dto.getDiagName().split(",")[0]);
            // Visit id and person number are those copied from the insurance upload response in
            // uploadChk. On the after-charge path they are whatever the dto already held.
            item.setMdtrtId(dto.getMdtrtId());
            item.setMedType(dto.getMedType());
            item.setPsnNo(dto.getPsnNo());
            item.setPsnCertType(dto.getPsnCertType());
            item.setCertno(dto.getCertno());
            item.setInsuplcAdmdvs(dto.getInsuplcAdmdvs());

            String drDeptName = item.getDrDeptName();
            // Category, department code and prescribing department code all come from the same
            // lookup on the doctor's department name.
            item.setCaty(DeptEnum.deptA01.getCodeByDept(drDeptName));
            item.setDrDeptCode(DeptEnum.deptA01.getCodeByDept(drDeptName));
            item.setPrscDeptCode(DeptEnum.deptA01.getCodeByDept(drDeptName));
            // The visit time, like the diagnosis time and registration time below, is the begin
            // time copied from the registration request.
            item.setMdtrtTime(dto.getBegntime());
            item.setHiFeesetlType(dto.getHiFeesetlType());
            item.setHiFeesetlName(dto.getHiFeesetlName());
        }


        // Each diagnosis row gets a department code from the same department-name lookup and the
        // begin time as its diagnosis time.
        List<DiseInfoEntity> diseInfoEntities = prescriptionMapper.queryDiseInfoEntity(dto);

        for (DiseInfoEntity item : diseInfoEntities) {
            String diagDept = item.getDiagDept();
            item.setDiagDeptCode(DeptEnum.deptA01.getCodeByDept(diagDept));
            item.setDiagTime(dto.getBegntime());
        }

        // 写死的审方药师信息
        data.setRxdrugdetail(rxDrugDetailEntities);
        // Indexes the first visit row; an empty result throws IndexOutOfBoundsException here.
        data.setMdtrtinfo(mdtrtInfoEntities.get(0));
        data.setDiseinfo(diseInfoEntities);
        // Registration time is set equal to the begin time, matching the visit and diagnosis times
        // above.
        data.setInsuPlcNo(dto.getInsuplcAdmdvs());//参保地编码
        data.setRegTime(dto.getBegntime());//挂号时间 和入院时间一样
        // The reviewing pharmacist's code, name, department, title and certificate fields are
        // fixed values, not read from any record.
        data.setPharCode("Y000000000000");//审方药师编码（公卫药师编码）
        data.setPharName("张三");//审方药师姓名
        data.setPharDeptCode("231");//审方药师所在部门
        data.setPharDeptName("药学部");//药师所在部门名称
        data.setPharProfttlName("主任药师");//药师职称名称
        data.setPharProfttlCodg("2.1");//药师职称编码
        data.setPharCertType("01");//人员证件类型
        data.setPharCertno("000000000000000000");//人员证件号码


        param.put("data", data);
        // The total sent is the header's prescription total; the medicare amount is taken from the
        // request as given.
        param.put("totalAmount", data.getTotalPrescriptionAmount());
        param.put("medicarePay", dto.getMedicarePay());

        // The body is serialised once; the log line below serialises only the payload part again.
        String jsonString = JSON.toJSONString(param);
        String code = "";
        String msg = "";
        try {
            log.info("即将开始推送外流处方{} 入参：{}", data.getHospRxno(), JSON.toJSONString(data));
            // Request and response are logged with the hospital prescription number so the two
            // lines can be matched.
            String responseBody = HttpUtils.doPost(this.url + uploadChk, jsonString, Consts.UTF_8.name(), ContentType.APPLICATION_JSON.getMimeType());
            log.info("即将开始推送外流处方{} 反参：{}", data.getHospRxno(), responseBody);

            // Both "code" and "msg" must be present in the response, since toString is called on
            // each.
            JSONObject jsonObject = JSONObject.parseObject(responseBody);
            code = jsonObject.get("code").toString();
            msg = jsonObject.get("msg").toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Any code other than "200" returns the centre's message as the error text.
        if (!"200".equals(code)) {
            return ResponseData.error(msg);
        }

        // Nothing is written locally on success; the result only reports that the centre accepted
        // the push.
        return ResponseData.success();
    }


    //极速开方

    @Transactional(rollbackFor = Exception.class)
    @Override
    public String fastPrescription(FastPrescriptionDto dto) {
        // All rows and catalogue lookups in this method use tenant 1 and operator or creator id 1.
        Integer tenantId = 1;

        // 适配赋值
        QuickTreatementDto quickTreatementDto = new QuickTreatementDto();
        // The quick-visit dto uses fixed values for visit type, medical type, outpatient type and
        // source. The patient, department and doctor fields come from the request.
        quickTreatementDto.setTenantId(tenantId);
        quickTreatementDto.setOperatorId(1);
        quickTreatementDto.setOperatorName("极速开方");

        quickTreatementDto.setName(dto.getPatientName());
        // Integer.valueOf throws NumberFormatException for a non-numeric age; birthday is derived
        // from the ID card number.
        quickTreatementDto.setAge(Integer.valueOf(dto.getPatientAge()));
        quickTreatementDto.setSex(dto.getPatientSex());
        quickTreatementDto.setBirthday(DateUtils.getBirthDayFromIdCard(dto.getPatientCardNo()));
        quickTreatementDto.setCardType("01");
        quickTreatementDto.setCardNo(dto.getPatientCardNo());
        quickTreatementDto.setPhone(dto.getPatientPhone());
        quickTreatementDto.setDeptId(dto.getPatientDeptId());
        quickTreatementDto.setDeptName(dto.getPatientDeptName());
        quickTreatementDto.setDoctorId(dto.getDoctorId());
        quickTreatementDto.setDoctorName(dto.getDoctorName());
        quickTreatementDto.setHospitalName("线上极速开方");
        quickTreatementDto.setMedicalOutpatientType("11");
        quickTreatementDto.setMedicalType("3");
        quickTreatementDto.setOutpatientType("316680");
        quickTreatementDto.setOutpatientTypeName("免费门诊（0元）");
        quickTreatementDto.setSource("2");

        // Registration must succeed before anything is written here; a failure throws, and
        // rollbackFor = Exception rolls back this transaction.
        ResponseData<AdmissionPatientVo> registerRes = admissionService.quickTreatement(quickTreatementDto);
        // Outpatient number, record number and patient details from this response are written onto
        // the prescription below.
        if (registerRes.isError()) {
            throw new RuntimeException("挂免号失败！");
        }

        log.debug("保存处方-->新增处方[开始]");
        // 处方编号
        String prescriptionNo = UUIDUtils.getPrescriptionNo();
        String lnventoryNumber = "";
        log.debug("保存处方-->生成的处方编号:{}", prescriptionNo);

        //处方时间
        Date prescriptionTime = new Date();
        //新增处方数据
        OutPrescription prescription = new OutPrescription();
        // The header is created in normal status, with review fields empty and no diagnosis.
        prescription.setWarehouse("");
        prescription.setTenantId(tenantId);
        prescription.setCreateId(1);
        prescription.setCreateTime(prescriptionTime);
        prescription.setUpdateId(1);
        prescription.setOutpatientNo(registerRes.getData().getOutpatientNo());
        prescription.setMedicalRecordNo(registerRes.getData().getMedicalRecordNo());
        prescription.setPrescriptionNo(prescriptionNo);
        // Normal status is what uploadChk later filters on when it looks up the newest
        // prescription for an outpatient number.
        prescription.setPrescriptionStatus(PrescriptionStatusEnum.STATUS_NORMAL.getValue());
        prescription.setDiagCode(null);
        prescription.setDiagName(null);
        prescription.setRationalMedicationStatus(null);
        prescription.setPrescriptionAuditStatus(null);
        // Pharmacy 2 is also set on each drug row below.
        prescription.setPharmacy(2);
        prescription.setPatientName(registerRes.getData().getPatientName());
        prescription.setPatientId(registerRes.getData().getPatientId());
        prescription.setPatientIdentificationNumber(registerRes.getData().getPatientCardNo());
        prescription.setPatientMobileNumber(registerRes.getData().getPhone());
        prescription.setPrescribingDoctorId(dto.getDoctorId());
        prescription.setPrescribingDoctorName(dto.getDoctorName());
        prescription.setPrescribingDoctorSignature(null);
        prescription.setPrescribingDepartmentId(dto.getPatientDeptId());
        prescription.setPrescribingDepartmentName(dto.getPatientDeptName());
        prescription.setReviewerId(null);
        prescription.setReviewerName(null);
        prescription.setReviewerSignature(null);
        prescription.setReviewerTime(null);
        prescription.setIssueTime(new Date());
        prescription.setLnventoryNumber(lnventoryNumber);
        prescription.setSource("2");
        prescription.setSource(dto.getSourceName());
        prescription.setMainId(dto.getMainId());

        //存1（西药处方）或11（中药处方）
        Integer prescriptionType = dto.getDiagList().get(0).getDiagnosticType() == 1 ? PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue() : PrescriptionTypeEnum.WESTERN_MEDICINE.getValue();
        // The type comes from the first diagnosis: diagnostic type 1 gives traditional decoction,
        // any other value western medicine. For western medicine the drug quantity is the sum of
        // all quantities (2 and 3 give 5); otherwise it is the number of drug entries.
        BigDecimal drugSize = PrescriptionTypeEnum.WESTERN_MEDICINE.getValue().equals(prescriptionType) ? dto.getDrugList().stream().map(item -> new BigDecimal(item.getQuantity())).reduce(BigDecimal.ZERO, BigDecimal::add) : new BigDecimal(dto.getDrugList().size());
        //总的药品品种数量
        prescription.setTotalDrugCategories(dto.getDrugList().size());
        //开药的药品数量(需要是处方中的具体药品数量)
        prescription.setTotalDrugQuantity(drugSize);
        //是否加草药 0=否 1=是
        prescription.setIsDecoction(1);
        // With a decoction amount of zero, the total prescription amount below equals the drug
        // total.
        prescription.setTotalDecoctionAmount(new BigDecimal(0));
        //打印次数
        prescription.setPrintCount(0);
        prescription.setIsInsurancePrescription(null);
        // The classify type set below is 2, not 6, so push does not switch these prescriptions to
        // device queries.
        prescription.setInsurancePrescriptionType(InsurancePrescriptionTypeEnum.REGULAR_PRESCRIPTION.getValue());
        prescription.setPrescriptionType(prescriptionType);
        prescription.setAdditionalNotes(null);
        //煎药时间
        prescription.setMedicationTime(null);
        //煎药时间Id
        prescription.setMedicationTimeId(null);
        //日剂量
        prescription.setDailyDosage(null);
        //每天使用
        prescription.setSingleDoseUsage(null);
        //每天使用Id
        prescription.setSingleDoseUsageId(null);
        prescription.setDailyFrequency(null);
        //用药方法
        prescription.setUsageId(null);
        prescription.setUsageName(null);
        prescription.setDosage(null);
        prescription.setMedicationTaboo(null);
        prescription.setMedicationTabooCode(null);
        prescription.setPrescriptionClassifyType(2);
        prescription.setNanhuaType(0);

        //新增处方药品
        log.debug("保存处方-->新增处方药品[开始]");
        // Each requested drug is resolved through the catalogue by its internal code. A failed
        // lookup maps to null, and nulls are filtered out. The size check after the header insert
        // then turns any such gap into a rollback.
        List<OutPrescriptionDrug> outPrescriptionDrugList
                = dto.getDrugList().stream().map(item -> {
            OutPrescriptionDrug drug = new OutPrescriptionDrug();
            drug.setTenantId(tenantId);
            drug.setPrescriptionNo(prescriptionNo);
            drug.setCreateId(1);
            drug.setCreateTime(prescriptionTime);
            drug.setUpdateId(1);
            drug.setStatus(1);
            drug.setPharmacy(2);
            List<String> drugCode = new ArrayList<>();
            drugCode.add(item.getInternalCode());
            // The catalogue is queried with a one-element list, and only the first returned entity
            // is used.
            ResponseData sysDrugEntityResponseData = sysServiceFeign.sysDrugInternalCodes(drugCode, tenantId);
            if (Objects.isNull(sysDrugEntityResponseData) || !sysDrugEntityResponseData.isSuccess()) {
                return null;
            }
            // The payload is converted by a JSON round trip. An empty list would make get(0) below
            // throw rather than yield null.
            List<SysDrugEntity> sysDrugEntityList = JSON.parseArray(JSON.toJSONString(sysDrugEntityResponseData.getData()), SysDrugEntity.class);
            SysDrugEntity sysDrugEntity = sysDrugEntityList.get(0);

            drug.setDrugNo(sysDrugEntity.getId());
            drug.setDrugName(sysDrugEntity.getDrugName());
            //医保编码
            drug.setInsuranceDrugCode(sysDrugEntity.getMedicalInsuranceCode());
            drug.setMedicalInsuranceCode(sysDrugEntity.getMedicalInsuranceCode());
            drug.setMedicalInsuranceName(sysDrugEntity.getMedicalInsuranceName());
            drug.setLevel(sysDrugEntity.getLevel());
            drug.setSpecification(sysDrugEntity.getSpecifications());
            drug.setManufacturer(sysDrugEntity.getManufacturer());

            // The usage dictionary depends on the same first-diagnosis type as the prescription
            // type: 1 reads "chn_medicine_usage", anything else "we_medicine_usage". When no
            // records match, the usage label stays unset.
            if (dto.getDiagList().get(0).getDiagnosticType() == 1) {
                SysDictValueDTO dictParam = new SysDictValueDTO();
                dictParam.setType("chn_medicine_usage");
                dictParam.setValue(sysDrugEntity.getUsages());
                ResponseData<Page<SysDictValueVo>> pageResponseData = sysServiceFeign.sysDictValueById(dictParam, tenantId + "");
                if (!pageResponseData.getData().getRecords().isEmpty()) {
                    String label = pageResponseData.getData().getRecords().get(0).getLabel();
                    drug.setDrugUsage(null != label ? label : "");
                }
            } else {
                SysDictValueDTO dictParam = new SysDictValueDTO();
                dictParam.setType("we_medicine_usage");
                dictParam.setValue(sysDrugEntity.getUsages());
                ResponseData<Page<SysDictValueVo>> pageResponseData = sysServiceFeign.sysDictValueById(dictParam, tenantId + "");
                if (!pageResponseData.getData().getRecords().isEmpty()) {
                    String label = pageResponseData.getData().getRecords().get(0).getLabel();
                    drug.setDrugUsage(null != label ? label : "");
                }
            }

            // The usage code is stored whether or not a label was found.
            drug.setUsageCode(sysDrugEntity.getUsages());

            // new BigDecimal throws on a non-numeric default single dose, and a zero dose breaks
            // the days division below.
            drug.setSingleDose(new BigDecimal(sysDrugEntity.getDefaultSingleDose()));
            drug.setDoseUnitCode(sysDrugEntity.getDefaultUsageUnit());
            SysDictValueDTO dictParam = new SysDictValueDTO();
            dictParam.setType("usage_unit");
            dictParam.setValue(sysDrugEntity.getDefaultSingleDoseUnit());
            // The dose unit label is looked up in "usage_unit" by the default single-dose unit.
            // The unit code stored above comes from the default usage unit instead.
            ResponseData<Page<SysDictValueVo>> pageResponseData = sysServiceFeign.sysDictValueById(dictParam, tenantId + "");
            if (!pageResponseData.getData().getRecords().isEmpty()) {
                String label = pageResponseData.getData().getRecords().get(0).getLabel();
                drug.setDoseUnit(null != label ? label : "");
            }
            //常规用法-用法频率
            drug.setFrequency("立即");
            // Every drug gets the same fixed frequency: "st" at rate 1.
            drug.setFrequencyCode("st");
            drug.setFrequencyRate("1.000000");
            //用药天数 = 数量 * 默认用法 * 包装规格 / 单次剂量（向上取整）
            BigDecimal medicationDays = new BigDecimal(item.getQuantity()).multiply(new BigDecimal(sysDrugEntity.getDefaultUsage())).multiply(new BigDecimal(sysDrugEntity.getPackSpecification())).divide(drug.getSingleDose(), 0, RoundingMode.UP);
            // The days value is quantity × default usage × pack specification ÷ single dose,
            // rounded up to a whole number. Example: quantity 2, usage 3, pack 10 and dose 4 give
            // 60 / 4 = 15. With dose 7 the same values give 60 / 7 ≈ 8.57, which becomes 9.
            drug.setMedicationDays(medicationDays.intValue());

            // The quantity unit label comes from the "unit_type" dictionary, keyed by the large
            // pack unit.
            drug.setQuantity(new BigDecimal(item.getQuantity()));
            dictParam = new SysDictValueDTO();
            dictParam.setType("unit_type");
            dictParam.setValue(sysDrugEntity.getPackLargeUnits());
            pageResponseData = sysServiceFeign.sysDictValueById(dictParam, tenantId + "");
            if (!pageResponseData.getData().getRecords().isEmpty()) {
                String label = pageResponseData.getData().getRecords().get(0).getLabel();
                drug.setQuantityUnit(null != label ? label : "");
            }
            drug.setQuantityUnitCode(sysDrugEntity.getPackLargeUnits());
            // The unit price is the catalogue retail price, and the line total is that price times
            // the requested quantity, for example 12.50 × 2 = 25.00.
            drug.setDrugPriceAmount(sysDrugEntity.getRetailPrice());
            drug.setTotalDrugAmount(sysDrugEntity.getRetailPrice().multiply(new BigDecimal(item.getQuantity())));
            drug.setIsSkinTest(1);
            drug.setDrugProperties(sysDrugEntity.getDrugProperties());
            drug.setInternalCode(sysDrugEntity.getInternalCode());
            drug.setDosageForm(sysDrugEntity.getDosageForm());
            drug.setDefaultUsage(sysDrugEntity.getDefaultUsage());
            drug.setPackSpecification(sysDrugEntity.getPackSpecification());
            // Audit flag "1" is what uploadChk sends as the approval flag for orders that are not
            // fully self-paid.
            drug.setMedicalInsuranceAuditFlag("1");
            return drug;
        }).filter(Objects::nonNull).collect(Collectors.toList());

        // Totals are summed over the resolved drugs only. Single-dose amount and drug total both
        // equal this sum, and the prescription total adds the zero decoction amount.
        BigDecimal totalDrugAmount = outPrescriptionDrugList.stream().map(OutPrescriptionDrug::getTotalDrugAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        prescription.setTotalPrescriptionAmount(prescription.getTotalDecoctionAmount() == null ? totalDrugAmount : totalDrugAmount.add(prescription.getTotalDecoctionAmount()));
        prescription.setTotalDrugsAmount(totalDrugAmount);
        //单帖价格
        prescription.setSingleDoseAmount(totalDrugAmount);

        // The header is inserted before the drug count check. If that check throws, the
        // transaction rolls this insert back.
        int size = prescriptionMapper.insert(prescription);
        log.debug("保存处方-->新增处方[结束]=数量{}", size);

        // 有药品查询失败时不保存
        if (dto.getDrugList().size() != outPrescriptionDrugList.size()) {
            // Raised when any catalogue lookup failed, so a prescription is never left with fewer
            // drug rows than were requested.
            throw new RuntimeException("药品查询失败！");
        }

        // Drug rows are written in one batch call after the header, all sharing the new
        // prescription number.
        size = outPrescriptionDrugMapper.batchInsert(outPrescriptionDrugList);
        log.info("新增药品数量：{},处方号:{}", size, prescriptionNo);

        // The caller gets the outpatient number of the new visit, which uploadChk can take to find
        // this prescription as the newest one in normal status.
        return registerRes.getData().getOutpatientNo();
    }
}
