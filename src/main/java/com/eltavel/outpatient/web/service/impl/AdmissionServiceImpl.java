/*
 * Runs the outpatient admission workflow and its reports: registering, receiving, archiving,
 * updating and cancelling visits, plus revenue, workload and visit listings and Excel downloads.
 * Registration first calls checkPatient, which checks the ID card and inserts or updates the
 * patient. It then calls buildAdmissionEntity, which draws a per-doctor daily queue number from
 * Redis, inserts the admission and, when the outpatient type's fee is positive, creates a
 * registration order through OutOrderService. Registration, quick and direct reception, archiving
 * and updateById then republish the admission on a RocketMQ topic with status, medical type and
 * source labels filled in. cancelRegistration picks its path from the order's payment status and
 * refunds through OutPayService before retiring the visit.
 */
package com.eltavel.outpatient.web.service.impl;

import cn.hutool.core.util.PinyinUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import com.eltavel.outpatient.api.dto.order.SaveOrderDto;
import com.eltavel.outpatient.api.dto.patient.CheckCardNoCorrectnessDto;
import com.eltavel.outpatient.api.dto.pay.HsRefundDto;
import com.eltavel.outpatient.api.dto.pay.PayRefundDto;
import com.eltavel.outpatient.api.enums.AdmissionSourceEnum;
import com.eltavel.outpatient.api.enums.AdmissionStatusEnum;
import com.eltavel.outpatient.api.enums.OperationTypeEnum;
import com.eltavel.outpatient.api.enums.OrderTypeEnum;
import com.eltavel.outpatient.api.enums.OutpatientDataStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentMethodEnum;
import com.eltavel.outpatient.api.enums.PaymentRecordsStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionTypeEnum;
import com.eltavel.outpatient.api.enums.ReservationStatusEnum;
import com.eltavel.outpatient.api.enums.SettlementMethodEnum;
import com.eltavel.outpatient.api.enums.SourceEnum;
import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.hsSettlement.HsSettlementInfoEntity;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.order.OutOrderPayment;
import com.eltavel.outpatient.api.model.order.OutOrderPaymentRecord;
import com.eltavel.outpatient.api.model.outpatienType.OutpatientTypeEntity;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.model.reservation.ReservationEntity;
import com.eltavel.outpatient.api.model.treatment.OutTreatmentItems;
import com.eltavel.outpatient.api.sysModel.request.SysDeptDto;
import com.eltavel.outpatient.api.sysModel.request.SysDictValueDTO;
import com.eltavel.outpatient.api.sysModel.request.SysDoctorDto;
import com.eltavel.outpatient.api.sysModel.request.SysDrugEntity;
import com.eltavel.outpatient.api.sysModel.respones.SysDepartmentVo;
import com.eltavel.outpatient.api.sysModel.respones.SysDictValueVo;
import com.eltavel.outpatient.api.sysModel.respones.SysDoctorIdVo;
import com.eltavel.outpatient.api.util.BeanUtil;
import com.eltavel.outpatient.api.util.DateUtils;
import com.eltavel.outpatient.api.util.EasyExcelUtil;
import com.eltavel.outpatient.api.util.ExceptionUtils;
import com.eltavel.outpatient.api.util.HttpUtils;
import com.eltavel.outpatient.api.util.HyposensitizationUtil;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.RandomCodeUtils;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.util.UUIDUtils;
import com.eltavel.outpatient.api.vo.admission.AdmissionDetailVo;
import com.eltavel.outpatient.api.vo.admission.AdmissionPatientVo;
import com.eltavel.outpatient.api.vo.admission.ExportNewPatient;
import com.eltavel.outpatient.api.vo.admission.ExportOutpatientWorkloadVo;
import com.eltavel.outpatient.api.vo.admission.ExportPatientHistoryDiag;
import com.eltavel.outpatient.api.vo.admission.ExportRevenueVo;
import com.eltavel.outpatient.api.vo.admission.ExportVisitCount;
import com.eltavel.outpatient.api.vo.admission.OutVisitAllRecordVo;
import com.eltavel.outpatient.api.vo.admission.OutVisitRecordVo;
import com.eltavel.outpatient.api.vo.admission.OutpatientWorkloadVo;
import com.eltavel.outpatient.api.vo.admission.QueryReadyVisitVo;
import com.eltavel.outpatient.api.vo.admission.QueryRevenueVo;
import com.eltavel.outpatient.api.vo.admission.RegFormDataVo;
import com.eltavel.outpatient.api.vo.order.PayRefundVo;
import com.eltavel.outpatient.api.vo.patient.CheckCardNoCorrectnessVo;
import com.eltavel.outpatient.data.repository.AdmissionMapper;
import com.eltavel.outpatient.data.repository.OutHsSettlementInfoMapper;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentRecordMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionDrugMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionMapper;
import com.eltavel.outpatient.data.repository.OutTreatmentItemsMapper;
import com.eltavel.outpatient.data.repository.OutpatientTypeMapper;
import com.eltavel.outpatient.data.repository.PatientMapper;
import com.eltavel.outpatient.data.repository.ReservationMapper;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.mvc.controller.RocketMQProducerController;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.mvc.utils.RabbitMqUtils;
import com.eltavel.outpatient.web.mvc.utils.RedisUtil;
import com.eltavel.outpatient.web.rocket.RocketMQProducer;
import com.eltavel.outpatient.web.service.AdmissionService;
import com.eltavel.outpatient.web.service.OutOrderService;
import com.eltavel.outpatient.web.service.OutPayService;
import com.eltavel.outpatient.web.service.OutPrescriptionService;
import com.eltavel.outpatient.web.service.PatientService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.producer.SendCallback;
import org.apache.rocketmq.client.producer.SendResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Service
public class AdmissionServiceImpl implements AdmissionService {

    /**
     * Used for request, response and order traces inside this service's own methods.
     */
    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    /**
     * Named after RocketMQProducerController rather than this class, so the send callbacks log
     * under that controller's name; checkPatient also hands it to ExceptionUtils.
     */
    private static final Logger logger = LoggerFactory.getLogger(RocketMQProducerController.class);
    private static final String topic = "rocketMQ-out-doctor";
    /**
     * Patient-record topic; checkPatient sends each inserted or updated patient here with tag
     * TAG3, as a one-element JSON list.
     */
    private static final String patientTopic = "rocketMQ-out-patientTopic";
    /**
     * Admission topic; registration, quickTreatement, directReception, archiving and updateById
     * send here with tag TAG7 a one-element patient list whose admissionList holds the admission.
     */
    private static final String admissionTopic = "rocketMQ-out-admissionTopic";
    private static final String patientPaymentTopic = "rocketMQ-out-patientPaymentTopic";
    private static final String prescriptionDetailTopic = "rocketMQ-out-prescriptionDetailTopic";
    private static final String treatmentItemsTopic = "rocketMQ-out-treatmentItemsTopic";
    @Resource
    private RocketMQProducer rocketMQProducer;

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OutHsSettlementInfoMapper hsSettlementInfoMapper;
    @Autowired
    private OutOrderPaymentMapper outOrderPaymentMapper;
    @Autowired
    private OutOrderPaymentRecordMapper outOrderPaymentRecordMapper;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private PatientService patientService;
    @Autowired
    private OutOrderService outOrderService;
    @Autowired
    private OutOrderMapper outOrderMapper;
    @Autowired
    private OutPrescriptionService outPrescriptionService;
    @Resource
    private OutPrescriptionDrugMapper outPrescriptionDrugMapper;
    @Autowired
    private ReservationMapper reservationMapper;
    @Autowired
    private OutpatientTypeMapper outpatientTypeMapper;
    /**
     * Holds the per-doctor daily wait-number counters and, per outpatient number, the isPrintReg
     * flag that registration stores with expiry argument 30 * 60.
     */
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private SysServiceFeign sysServiceFeign;
    @Autowired
    private RabbitTemplate rabbitTemplate;
    @Resource
    private OutPrescriptionMapper outPrescriptionMapper;
    @Resource
    private OutTreatmentItemsMapper outTreatmentItemsMapper;
    @Autowired
    private OutPayService outPayService;
    /**
     * Prefix of the wait-number counter key; generateOutpatientNoAndWaitNo appends the yyyy-MM-dd
     * date, a '|' and the doctor id, giving keys like doctor_wait_no|<date>|42 for doctor 42.
     */
    public static final String WAIT_NO_PREX = "doctor_wait_no|";

    /**
     * When true, registration and quickTreatement hand the admission JSON to
     * RabbitMqUtils.sendOutpatientArchivingTimeout; registration does so before its insert and
     * quickTreatement after it.
     */
    @Value("${remote.invokeOutArchivingFlag}")
    private boolean invokeOutArchivingFlag;
    /**
     * Base address of the drug dispensing device service; registration and test append
     * /his/device/getdrugbycode to fetch a device's stock.
     */
    @Value("${medbox.baseUrl}")
    private String medboxBaseUrl;
    /**
     * Endpoint that refundHy posts refund requests to, for payments whose order source is the net
     * hospital.
     */
    @Value("${ihos.refundUrl}")
    private String ihosRefundUrl;

    @Override
    public void exportPatientHistoryDiag(HttpServletResponse response, OutVisitAllRecordDto dto) {
        // Writes the mapper's diagnosis rows straight into a one-sheet workbook whose sheet and
        // file share the same title.
        List<ExportPatientHistoryDiag> exportList = admissionMapper.selectPatientHistoryDiag(dto);
        EasyExcelUtil.exportExcelSheet(response, "患者历史诊断", "患者历史诊断", new ExportPatientHistoryDiag(), exportList, null);
    }

    /**
     * Streams a revenue workbook grouped by doctor (queryType "1") or department ("2") with a
     * total row appended. Any other queryType leaves the list empty and both labels blank, so the
     * file holds only a zero total row and the name column's second header row is blank.
     */
    @Override
    public void exportRevenue(HttpServletResponse response, QueryRevenueDto dto) {
        List<ExportRevenueVo> exportList = new ArrayList<>();
        String sheetName = "";
        String columnName = "";
        if("1".equals(dto.getQueryType())) {
            exportList = admissionMapper.exportRevenueListByDoctor(dto);
            sheetName = "医生收入明细";
            columnName = "医生姓名";
        }else if("2".equals(dto.getQueryType())) {
            exportList = admissionMapper.exportRevenueListByDept(dto);
            sheetName = "科室收入明细";
            columnName = "科室名称";
        }
        // Totals are summed row by row, so every row must carry non-null counts and amounts: +=
        // unboxes visitCount and BigDecimal.add rejects a null argument.
        int allVisitCount = 0;
        BigDecimal allTotalOutVisitAmount = BigDecimal.ZERO;
        BigDecimal allDrugAmount = BigDecimal.ZERO;
        BigDecimal allTreatmentAmount = BigDecimal.ZERO;
        BigDecimal allTotalAmount = BigDecimal.ZERO;

        for (ExportRevenueVo vo : exportList) {
            allVisitCount += vo.getVisitCount();
            allTotalOutVisitAmount = allTotalOutVisitAmount.add(vo.getOutpatVisitTotalAmount());
            allDrugAmount = allDrugAmount.add(vo.getDrugTotalAmount());
            allTreatmentAmount = allTreatmentAmount.add(vo.getTreatmentTotalAmount());
            allTotalAmount = allTotalAmount.add(vo.getTotalAmount());
        }

        // The total row labelled 总计 goes last; for example rows with visit counts 3 and 5 and drug
        // amounts 10.50 and 4.00 give a total row of 8 visits and 14.50.
        ExportRevenueVo exportVo = new ExportRevenueVo();
        exportVo.setName("总计");
        exportVo.setVisitCount(allVisitCount);
        exportVo.setOutpatVisitTotalAmount(allTotalOutVisitAmount);
        exportVo.setDrugTotalAmount(allDrugAmount);
        exportVo.setTreatmentTotalAmount(allTreatmentAmount);
        exportVo.setTotalAmount(allTotalAmount);

        exportList.add(exportVo);
        // Headers and content type are set before any bytes are written. Any failure, including
        // reflection errors from the header rewrite, is only printed, and the request still ends
        // normally.
        try(OutputStream out = response.getOutputStream()) {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时mm分ss秒");
            // The timestamp is taken at UTC+8 whatever the server zone; URLEncoder turns spaces
            // into '+', and the replace turns those into %20 so the filename* header decodes them
            // as spaces.
            String format = LocalDateTime.now(ZoneOffset.ofHours(8)).format(dateTimeFormatter);
            String fileName = URLEncoder.encode("收入报表" + format, "UTF-8").replaceAll("\\+", "%20");
            response.setHeader("Content-disposition", "attachment;filename*=utf-8''" + fileName + ".xlsx");
            try(ExcelWriter excelWriter = EasyExcelFactory.write(out).build()) {

                // Top header row shared by every column, e.g. '<start> 至 <end> 医生收入明细' for a
                // doctor query, built from the request's raw date strings.
                String newHeader = dto.getStartDate() + " 至 " + dto.getEndDate() + " " + sheetName;

                // Each call rewrites the annotation on the class itself, so the titles persist
                // into later exports until overwritten; these calls must run before
                // head(ExportRevenueVo.class) below reads the annotations.
                updateExcelPropertyAnnotation(ExportRevenueVo.class, "name", newHeader, true);
                updateExcelPropertyAnnotation(ExportRevenueVo.class, "visitCount", newHeader, true);
                updateExcelPropertyAnnotation(ExportRevenueVo.class, "outpatVisitTotalAmount", newHeader, true);
                updateExcelPropertyAnnotation(ExportRevenueVo.class, "drugTotalAmount", newHeader, true);
                updateExcelPropertyAnnotation(ExportRevenueVo.class, "treatmentTotalAmount", newHeader, true);
                updateExcelPropertyAnnotation(ExportRevenueVo.class, "totalAmount", newHeader, true);

                // Only the name column's second header row changes, to 医生姓名 or 科室名称; the other
                // columns keep the second-row labels their annotations declare.
                updateExcelPropertyAnnotation(ExportRevenueVo.class, "name", columnName, false);

                // One sheet at index 0 named after the query type; its two-row header comes from
                // the annotations as just rewritten.
                WriteSheet writeSheet = EasyExcelFactory.writerSheet(0, sheetName).head(ExportRevenueVo.class).build();
                excelWriter.write(exportList, writeSheet);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateExcelPropertyAnnotation(Class<?> clazz, String fieldName, String newHeader, boolean updateType) throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        ExcelProperty excelProperty = field.getAnnotation(ExcelProperty.class);

        InvocationHandler handler = Proxy.getInvocationHandler(excelProperty);
        Field memberValuesField = handler.getClass().getDeclaredField("memberValues");
        memberValuesField.setAccessible(true);

        @SuppressWarnings("unchecked")
        Map<String, Object> memberValues = (Map<String, Object>) memberValuesField.get(handler);
        // The array is taken straight from the handler's map rather than through the annotation
        // method, so writing into it changes the stored header values themselves; the put below
        // stores the same array back.
        String[] originalValue = (String[]) memberValues.get("value");
        if(updateType) {
            originalValue[0] = newHeader;
        }else {
            originalValue[1] = newHeader;
        }

        memberValues.put("value", originalValue);
    }

    /**
     * Revenue from 1 January to 31 December of the current year in the server's default zone;
     * lengthOfYear gives 365 or 366, so day 366 of a leap year is still 31 December. The dates
     * reach the mapper as yyyy-MM-dd strings.
     */
    @Override
    public BigDecimal getYearTotalRevenue(Integer tenantId) {
        LocalDate startDate = LocalDate.now().withDayOfYear(1); // 获取当年的第一天
        LocalDate endDate = LocalDate.now().withDayOfYear(LocalDate.now().lengthOfYear()); // 获取当年的最后一天

        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String startDateStr = startDate.format(dateTimeFormatter);
        String endDateStr = endDate.format(dateTimeFormatter);
        QueryRevenueDto dto = new QueryRevenueDto();
        dto.setStartDate(startDateStr);
        dto.setEndDate(endDateStr);
        dto.setTenantId(tenantId);
        return admissionMapper.getYearTotalRevenue(dto);
    }

    /**
     * Same queryType switch as exportRevenue: "1" groups by doctor, "2" by department, and any
     * other value returns an empty list without querying.
     */
    @Override
    public List<QueryRevenueVo> selectRevenueList(QueryRevenueDto dto) {
        List<QueryRevenueVo> list = new ArrayList<>();

        if("1".equals(dto.getQueryType())) {
            list = admissionMapper.selectRevenueListGroupByDoctor(dto);
        }else if("2".equals(dto.getQueryType())) {
            list = admissionMapper.selectselectRevenueListGroupByDept(dto);
        }
        return list;
    }

    @Override
    public List<QueryReadyVisitVo> selectReadyVisitList(QueryReadyVisitDto dto) {
        return admissionMapper.selectReadyVisitList(dto);
    }

    /**
     * Converts the workload rows into the export class with BeanUtil.copyList, then writes a
     * single-sheet workbook.
     */
    @Override
    public void exportOutpatientWorkload(HttpServletResponse response, OutpatientWorkloadDto dto) {
        List<OutpatientWorkloadVo> list = admissionMapper.selectOutpatientWorkload(dto);
        List<ExportOutpatientWorkloadVo> exportList = BeanUtil.copyList(list, ExportOutpatientWorkloadVo.class);
        EasyExcelUtil.exportExcelSheet(response, "门诊医生工作量", "门诊医生工作量", new ExportOutpatientWorkloadVo(), exportList, null);
    }

    @Override
    public List<OutpatientWorkloadVo> selectOutpatientWorkload(OutpatientWorkloadDto dto) {
        return admissionMapper.selectOutpatientWorkload(dto);
    }

    /**
     * Pages all visit records and expands the handling opinion of records whose data source is
     * HIS系统 with their prescriptions and treatment items. It then masks name, phone and card
     * number before returning. Prescriptions, drugs and items come from three batched queries
     * grouped in memory, not one query per record.
     */
    @Override
    public Page<OutVisitAllRecordVo> selectAllList(OutVisitAllRecordDto dto) {
        Page<OutVisitAllRecordVo> page = new Page<>(dto.getCurrent(), dto.getSize());
        List<OutVisitAllRecordVo> list = admissionMapper.selectAllList(page, dto);

        if(!list.isEmpty()) {
            // Only HIS records' outpatient numbers drive the lookups; other records find nothing
            // in the maps below, though a non-empty handling opinion still gains a trailing
            // newline.
            List<String> hisOutpatientNos = list.stream().filter(visitRecord -> "HIS系统".equals(visitRecord.getDataSource())).map(OutVisitAllRecordVo::getOutpatientNo).collect(Collectors.toList());
            LambdaQueryWrapper<OutPrescription> prescQuery = Wrappers.lambdaQuery();
            prescQuery.eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue());
            // The in/eq pair switches on emptiness: with no numbers the IN clause is dropped and
            // the query filters on the literal -1 instead of producing an empty IN list.
            prescQuery.in(!hisOutpatientNos.isEmpty(), OutPrescription::getOutpatientNo, hisOutpatientNos);
            prescQuery.eq(hisOutpatientNos.isEmpty(), OutPrescription::getOutpatientNo, "-1");
            List<OutPrescription> prescList = outPrescriptionMapper.selectList(prescQuery);

            // Prescription numbers are deduplicated and nulls removed before building the drug
            // query, which uses the same -1 fallback when none remain.
            List<String> prescNos = prescList.stream().map(OutPrescription::getPrescriptionNo).distinct().filter(Objects::nonNull).collect(Collectors.toList());
            LambdaQueryWrapper<OutPrescriptionDrug> prescDrugQuery = Wrappers.lambdaQuery();
            prescDrugQuery.eq(OutPrescriptionDrug::getStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue());
            prescDrugQuery.in(!prescNos.isEmpty(), OutPrescriptionDrug::getPrescriptionNo, prescNos);
            prescDrugQuery.eq(prescNos.isEmpty(), OutPrescriptionDrug::getPrescriptionNo, "-1");
            List<OutPrescriptionDrug> prescDrugList = outPrescriptionDrugMapper.selectList(prescDrugQuery);
            Map<String, List<OutPrescriptionDrug>> prescDrugMap = prescDrugList.stream().collect(Collectors.groupingBy(OutPrescriptionDrug::getPrescriptionNo));

            // Every prescription gets a drug list, empty when none matched, so the formatting
            // loops below can iterate without null checks.
            for (OutPrescription presc : prescList) {
                List<OutPrescriptionDrug> prescDrugs = Optional.ofNullable(prescDrugMap.get(presc.getPrescriptionNo())).orElse(new ArrayList<>());
                presc.setOutPrescriptionDrugList(prescDrugs);
            }

            Map<String, List<OutPrescription>> prescMap = prescList.stream().collect(Collectors.groupingBy(OutPrescription::getOutpatientNo));

            LambdaQueryWrapper<OutTreatmentItems> outTreatmentItemQuery = Wrappers.lambdaQuery();
            outTreatmentItemQuery.eq(OutTreatmentItems::getStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue());
            outTreatmentItemQuery.in(!hisOutpatientNos.isEmpty(), OutTreatmentItems::getOutpatientNo, hisOutpatientNos);
            outTreatmentItemQuery.eq(hisOutpatientNos.isEmpty(), OutTreatmentItems::getOutpatientNo, "-1");
            List<OutTreatmentItems> outTreatmentItemsList = outTreatmentItemsMapper.selectList(outTreatmentItemQuery);
            Map<String, List<OutTreatmentItems>> outTreatmentItemMap = outTreatmentItemsList.stream().collect(Collectors.groupingBy(OutTreatmentItems::getOutpatientNo));

            for (OutVisitAllRecordVo vo : list) {
                String handleOpinion = vo.getHandleOpinion();
                StringBuilder prescDrugNameBuilder = new StringBuilder();
                StringBuilder treatmentItemBuilder = new StringBuilder();

                // Treatment item names each get three tabs after them, e.g. items A and B give
                // 'A\t\t\tB\t\t\t'.
                outTreatmentItemMap.getOrDefault(vo.getOutpatientNo(), new ArrayList<>()).forEach(
                        outTreatmentItem -> treatmentItemBuilder
                                .append(outTreatmentItem.getName()).append("\t\t\t")
                );

                prescMap.getOrDefault(vo.getOutpatientNo(), new ArrayList<>()).forEach(prescription -> {
                    // Western-medicine prescriptions add one line per drug: name, spec in
                    // full-width brackets, 每次 dose and unit, frequency, usage, quantity and unit,
                    // then days. stripTrailingZeros().toPlainString() turns a dose of 0.50 into
                    // 0.5 and a quantity of 10.00 into 10 without scientific notation.
                    if(prescription.getPrescriptionType() == PrescriptionTypeEnum.WESTERN_MEDICINE.getValue().intValue()) {
                        prescription.getOutPrescriptionDrugList()
                                .forEach(prescDrug -> prescDrugNameBuilder
                                        .append(prescDrug.getDrugName()).append(" ")
                                        .append("（").append(prescDrug.getSpecification()).append("） ")
                                        .append("每次").append(prescDrug.getSingleDose().stripTrailingZeros().toPlainString()).append(prescDrug.getDoseUnit()).append(" ")
                                        .append(prescDrug.getFrequency()).append(" ")
                                        .append(prescDrug.getDrugUsage()).append(" ")
                                        .append(prescDrug.getQuantity().stripTrailingZeros().toPlainString()).append(prescDrug.getQuantityUnit()).append(" ")
                                        .append(prescDrug.getMedicationDays()).append("天\n")
                                );
                    } else if(prescription.getPrescriptionType() == PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue().intValue()) {
                        // Herbal decoction prescriptions list their drugs on one line as name,
                        // special usage and dose with unit, followed by a summary line of total
                        // doses, daily doses, per-dose usage, daily frequency and medication time.
                        // Other prescription types add nothing.
                        prescription.getOutPrescriptionDrugList()
                                .forEach(prescDrug -> prescDrugNameBuilder.append(prescDrug.getDrugName()).append("（").append(prescDrug.getSpecialUsageName()).append("） ")
                                        .append(prescDrug.getSingleDose().stripTrailingZeros().toPlainString()).append(prescDrug.getDoseUnit()).append(" ")
                                );
                        prescDrugNameBuilder.append("\n")
                                .append("共").append(prescription.getDosage()).append("剂 ")
                                .append("每日").append(prescription.getDailyDosage()).append("剂 ")
                                .append("每剂" + prescription.getSingleDoseUsage()).append(" ")
                                .append("每日").append(prescription.getDailyFrequency()).append("次 ")
                                .append(prescription.getMedicationTime())
                                .append("\n");
                    }
                });

                // The opinion becomes original text, a newline, 'Rp:' plus the drug block, then
                // '诊疗项目：' plus the items; an opinion 'rest' with one drug and no items gives
                // 'rest\nRp:\n<drug line>'. A null or empty opinion starts as an empty string.
                if(StrUtil.isNotEmpty(handleOpinion)) {
                    handleOpinion += "\n";
                }else {
                    handleOpinion = "";
                }

                String prescDrugName = prescDrugNameBuilder.toString();
                if(StrUtil.isNotEmpty(prescDrugName)) {
                    prescDrugName = "Rp:\n" + prescDrugName;
                    handleOpinion += prescDrugName;
                }

                String treatmentItenName = treatmentItemBuilder.toString();
                if(StrUtil.isNotEmpty(treatmentItenName)) {
                    treatmentItenName = "诊疗项目：\n" + treatmentItenName;
                    handleOpinion += treatmentItenName;
                }

                vo.setHandleOpinion(handleOpinion);
            }
        }

        // Masking runs on every returned record after enrichment, through HyposensitizationUtil
        // for name, phone and card number.
        for (OutVisitAllRecordVo record : list) {
            String patientName = HyposensitizationUtil.hyposensitizationForName(record.getPatientName());
            String phone = HyposensitizationUtil.hyposensitizationForPhone(record.getPhone());
            String cardNo = HyposensitizationUtil.hyposensitizationForCardNo(record.getCardNo());

            record.setPatientName(patientName);
            record.setPhone(phone);
            record.setCardNo(cardNo);
        }
        page.setRecords(list);
        return page;
    }

    @Override
    public void exportOutVisitCount(HttpServletResponse response, OutVisitRecordDto dto) {
        // Writes the mapper's per-doctor visit counts as a one-sheet workbook.
        List<ExportVisitCount> list = admissionMapper.selectVisitCount(dto);
        EasyExcelUtil.exportExcelSheet(response, "门诊医生接诊次数统计", "门诊医生接诊次数统计", new ExportVisitCount(), list, null);
    }

    /**
     * Exports every visit matching the filter, one row per prescribed drug, for identifying new
     * patients.
     */
    @Override
    public void exportNewPatientInfo(HttpServletResponse response, OutVisitRecordDto dto) {
        // A negative size makes the MyBatis-Plus page skip its row limit, so the mapper returns
        // all matching visits; the dto's own paging fields are overwritten for this.
        dto.setCurrent(1);
        dto.setSize(-1);
        Page<OutVisitRecordVo> page = new Page<>(dto.getCurrent(), dto.getSize());
        List<OutVisitRecordVo> list = admissionMapper.selectOutVisitRecordList(page, dto);

        List<String> outpatientNos = list.stream().map(OutVisitRecordVo::getOutpatientNo).collect(Collectors.toList());
        List<ExportNewPatient> exportNewPatientList = new ArrayList<>();

        // With no visits the drug lookup is skipped and the workbook holds only headers.
        if (!outpatientNos.isEmpty()) {
            List<OutPrescriptionDrug> outPrescriptionDrugList = outPrescriptionDrugMapper.selectListByOutpatientNos(outpatientNos);
            Map<String, List<OutPrescriptionDrug>> outPrescriptionDrugMap = outPrescriptionDrugList.stream().collect(Collectors.groupingBy(OutPrescriptionDrug::getOutpatientNo));

            for (OutVisitRecordVo vo : list) {
                List<OutPrescriptionDrug> outPrescriptionDrugs = Optional.ofNullable(outPrescriptionDrugMap.get(vo.getOutpatientNo())).orElse(new ArrayList<>());

                // A visit with three drugs yields three rows repeating its visit columns; a visit
                // without drugs still gets one row with the drug columns empty.
                if (!outPrescriptionDrugs.isEmpty()) {
                    for (OutPrescriptionDrug prescDrug : outPrescriptionDrugs) {
                        ExportNewPatient exportNewPatient = new ExportNewPatient();
                        exportNewPatient.setVisitTime(vo.getVisitTime());
                        exportNewPatient.setPatientId(vo.getPatientId());
                        exportNewPatient.setPatientName(vo.getPatientName());
                        exportNewPatient.setCardNo(vo.getCardNo());
                        exportNewPatient.setDoctorName(vo.getDoctorName());
                        exportNewPatient.setFirstVisitFlagLabel(vo.getFirstVisitFlagLabel());
                        exportNewPatient.setDiagNosis(vo.getDiagNosis());
                        exportNewPatient.setDrugName(prescDrug.getDrugName());
                        exportNewPatient.setDrugSpec(prescDrug.getSpecification());
                        exportNewPatient.setDrugNum(prescDrug.getQuantity());

                        exportNewPatientList.add(exportNewPatient);
                    }
                }else {
                    ExportNewPatient exportNewPatient = new ExportNewPatient();
                    exportNewPatient.setVisitTime(vo.getVisitTime());
                    exportNewPatient.setPatientId(vo.getPatientId());
                    exportNewPatient.setPatientName(vo.getPatientName());
                    exportNewPatient.setCardNo(vo.getCardNo());
                    exportNewPatient.setDoctorName(vo.getDoctorName());
                    exportNewPatient.setFirstVisitFlagLabel(vo.getFirstVisitFlagLabel());
                    exportNewPatient.setDiagNosis(vo.getDiagNosis());

                    exportNewPatientList.add(exportNewPatient);
                }
            }
        }

        EasyExcelUtil.exportExcelSheet(response, "新患者识别", "新患者识别", new ExportNewPatient(), exportNewPatientList, null);
    }

    @Override
    public Page<OutVisitRecordVo> selectOutVisitRecordList(OutVisitRecordDto dto) {
        // Unlike selectAllList, only name, card number and narrator name are masked here; the
        // phone is returned as stored.
        Page<OutVisitRecordVo> page = new Page<>(dto.getCurrent(), dto.getSize());
        List<OutVisitRecordVo> outVisitRecordVos = admissionMapper.selectOutVisitRecordList(page, dto);
        for (OutVisitRecordVo record : outVisitRecordVos) {
            String patientName = HyposensitizationUtil.hyposensitizationForName(record.getPatientName());
            String cardNo = HyposensitizationUtil.hyposensitizationForCardNo(record.getCardNo());
            String narratorName = HyposensitizationUtil.hyposensitizationForName(record.getNarratorName());

            record.setPatientName(patientName);
            record.setCardNo(cardNo);
            record.setNarratorName(narratorName);
        }

        page.setRecords(outVisitRecordVos);
        return page;
    }

    /**
     * 快速挂号
     *
     * @param quickTreatementDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public ResponseData registration(QuickTreatementDto quickTreatementDto) {
        // Looks up the doctor and then the department through the system service; failing either
        // returns an error response before anything is written.
        SysDoctorDto sysDoctorDto = new SysDoctorDto();
        sysDoctorDto.setId(quickTreatementDto.getDoctorId());
        ResponseData<SysDoctorIdVo> sysDoctorIdVoResponseData = sysServiceFeign.doctorById(sysDoctorDto);

        if(Objects.isNull(sysDoctorIdVoResponseData) || !sysDoctorIdVoResponseData.isSuccess()) {
            return ResponseData.error("查询医生信息失败{}", JSONObject.toJSONString(sysDoctorIdVoResponseData));
        }

        SysDoctorIdVo sysDoctorIdVo = sysDoctorIdVoResponseData.getData();
        SysDeptDto sysDeptDto = new SysDeptDto();
        sysDeptDto.setId(quickTreatementDto.getDeptId());
        ResponseData sysDepartmentVoResponseData = sysServiceFeign.deptInfoById(sysDeptDto);

        if(Objects.isNull(sysDepartmentVoResponseData) || !sysDepartmentVoResponseData.isSuccess()) {
            return ResponseData.error("查询部门信息失败{}", JSONObject.toJSONString(sysDepartmentVoResponseData));
        }

        // The department payload is untyped, so it is serialised and parsed back into
        // SysDepartmentVo; a null payload parses to null and is rejected.
        SysDepartmentVo sysDeptVo = JSON.parseObject(JSON.toJSONString(sysDepartmentVoResponseData.getData()), SysDepartmentVo.class);
        if(Objects.isNull(sysDeptVo)) {
            return ResponseData.error("查询部门信息为空{}", JSONObject.toJSONString(sysDepartmentVoResponseData));
        }

        // Names from the system service replace the ones the caller sent; the caller's doctor name
        // survives only when the doctor lookup returned no data.
        quickTreatementDto.setDeptName(Objects.nonNull(sysDeptVo) ? sysDeptVo.getDepartmentName() : quickTreatementDto.getDeptName());
        quickTreatementDto.setDoctorName(Objects.nonNull(sysDoctorIdVo) ? sysDoctorIdVo.getUserName() : quickTreatementDto.getDoctorName());
        // checkPatient inserts or updates the patient and sends it to the patient topic before the
        // admission exists. A thrown exception later rolls back those database writes, but the
        // message already sent stays sent.
        PatientEntity patientEntity = checkPatient(quickTreatementDto);

        // 如果是预约单，当预约单挂号后将预约单修改为已挂号
        if (!Objects.isNull(quickTreatementDto.getReservationId())) {
            // A partial entity carrying only id and status; with MyBatis-Plus's default update
            // strategy, updateById writes just these non-null columns.
            ReservationEntity reservation = new ReservationEntity();
            reservation.setId(quickTreatementDto.getReservationId());
            reservation.setStatus(ReservationStatusEnum.REGISTRATED.getValue());
            reservationMapper.updateById(reservation);
        }
        // 构建挂号信息
        AdmissionEntity admission = buildAdmissionEntity(quickTreatementDto, patientEntity);
        admission.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        // The outpatient type must exist for the admission's type and tenant, since its name is
        // copied here and its fee decides below whether an order is created.
        OutpatientTypeEntity outpatientTypeEntity = outpatientTypeMapper.queryOutpatientTypeByType(admission.getOutpatientType(), admission.getTenantId());
        admission.setOutpatientTypeName(outpatientTypeEntity.getOutpatientTypeName());
        admission.setVisitDeptPosition(sysDoctorIdVo.getVisitDeptPosition());

        // 按设备号从发药机同步药品
        String deviceNo = quickTreatementDto.getDeviceNo();
        // A device number replaces the caller's remark with 'deviceNo=<no>' and triggers a stock
        // sync from the dispensing device into the drug catalogue.
        if(StringUtil.isNotBlank(deviceNo)) {
            admission.setRemark("deviceNo="+deviceNo);
            JSONObject jsonObject = null;
            String url = "/his/device/getdrugbycode";
            HashMap<String, String> map = new HashMap<>();
            map.put("deviceNo",deviceNo);
            try {
                String reqJson = JSONObject.toJSONString(map);
                log.info("请求发药机库存入参========>{}",reqJson);
                // Transport, execution or interruption failures are only printed; jsonObject then
                // stays null, the sync is skipped and registration carries on.
                String post = HttpUtils.post( medboxBaseUrl + url, reqJson);
                log.info("请求发药机库存反参========>{}",post);
                jsonObject = JSON.parseObject(post);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String status = jsonObject == null ? null : jsonObject.getString("status");
            // Only a string status of "200" imports drugs. Each data entry becomes a catalogue
            // drug with fixed type, status, tenant and price values, the common name's pinyin, and
            // productIdHis as both device drug id and third-party code.
            if ("200".equals(status)) {
                List<SysDrugEntity> insertDrugList = new ArrayList<>();
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0;i < data.size();i++) {
                    JSONObject drugJson = data.getJSONObject(i);
                    String specifications = drugJson.getString("specs");
                    SysDrugEntity drug = new SysDrugEntity();
                    drug.setId(UUIDUtils.getRandom(5,true));
                    drug.setDrugsType("2");
                    drug.setDrugType("2");
                    drug.setDrugsName(drugJson.getString("commonname"));
                    drug.setSpecifications(specifications);
                    drug.setManufacturer(drugJson.getString("factory"));
                    drug.setDeviceDrugId(drugJson.getString("productIdHis"));
                    drug.setThirdCode(drugJson.getString("productIdHis"));
                    drug.setWarehouse("2025031715504724456");
                    drug.setStatus("0");
                    drug.setDelFlag("0");
                    drug.setRetailPrice(new BigDecimal(1));
                    drug.setDrugsNamePinyinCode(PinyinUtil.getPinYin(drugJson.getString("commonname")));
                    drug.setTenantId(1);
                    // parseSpecifications fetches the unit dictionary on each call, so a sync of n
                    // drugs makes n dictionary requests, and an exception from it aborts the
                    // registration.
                    parseSpecifications(drug);
                    insertDrugList.add(drug);
                }

                // The whole batch goes in one call and its response is not inspected.
                sysServiceFeign.importDeviceDrug(insertDrugList);
            }
        }

        // Sent before the insert, so the JSON carries no database-generated id yet.
        if(invokeOutArchivingFlag) {
            RabbitMqUtils.sendOutpatientArchivingTimeout(rabbitTemplate, JSON.toJSONString(admission));
        }

        // An order is created only when the insert affected a row and the fee is above zero;
        // BigDecimal.compareTo returns exactly 1 when greater. A fee of 0.00 compares as 0 and,
        // like a failed insert, falls through to the order-free path below.
        if (admissionMapper.insert(admission) > 0 && outpatientTypeEntity.getRegFee().compareTo(new BigDecimal(0)) == 1) {
            // 生成挂号订单
            SaveOrderDto saveOrderDto = new SaveOrderDto();
            saveOrderDto.setOperatorId(quickTreatementDto.getOperatorId());
            saveOrderDto.setOperatorName(quickTreatementDto.getOperatorName());
            saveOrderDto.setTenantId(quickTreatementDto.getTenantId());
            saveOrderDto.setAdmissionId(admission.getId());
            saveOrderDto.setOutpatientNo(admission.getOutpatientNo());
            saveOrderDto.setPatientId(admission.getPatientId());
            saveOrderDto.setPatientName(admission.getPatientName());
            saveOrderDto.setMedicalRecordNo(admission.getMedicalRecordNo());
            saveOrderDto.setOrderAmount(outpatientTypeEntity.getRegFee());
            saveOrderDto.setActualOtherPayment(new BigDecimal("0"));
            saveOrderDto.setRegTime(admission.getRegTime());
            saveOrderDto.setPhone(admission.getPhone());
            saveOrderDto.setPatientCardNo(admission.getPatientCardNo());
            saveOrderDto.setSource(quickTreatementDto.getSource());
            log.info("保存挂号订单入参{}", JSONObject.toJSONString(saveOrderDto));
            // The order amount is the outpatient type's registration fee, with other payments zero
            // and the caller's source passed through.
            outOrderService.saveOrder(OrderTypeEnum.REGISTERED_ORDINARY_ORDERS, saveOrderDto);

            admission.setIsPrintReg(quickTreatementDto.getIsPrintReg());
            // Remembers the print flag under '<outpatientNo>_isPrintReg' with expiry argument 30 *
            // 60.
            redisUtil.set(admission.getOutpatientNo() + "_isPrintReg", quickTreatementDto.getIsPrintReg(), 30 * 60);
            // Medical type 0/1, medical outpatient type 1/2 and source 1/2 get readable names;
            // unmatched or blank codes leave those names unset. An exception while labelling or
            // sending is printed and swallowed, so the registration still succeeds.
            try {
                Integer status = admission.getStatus();
                admission.setStatusName(AdmissionStatusEnum.getDesc(status));
                String medicalType = admission.getMedicalType();
                if (StringUtil.isNotBlank(medicalType)) {
                    switch (medicalType) {
                        case "0":
                            admission.setMedicalTypeName("否");
                            break;
                        case "1":
                            admission.setMedicalTypeName("南昌医保");
                            break;
                    }
                }
                String medicalOutpatientType = admission.getMedicalOutpatientType();
                if (StringUtil.isNotBlank(medicalOutpatientType)) {
                    switch (medicalOutpatientType) {
                        case "1":
                            admission.setMedicalOutpatientTypeName("普通门诊");
                            break;
                        case "2":
                            admission.setMedicalOutpatientTypeName("门诊慢特病");
                            break;
                    }
                }

                String source = admission.getSource();
                if (StringUtil.isNotBlank(source)) {
                    switch (source) {
                        case "1":
                            admission.setSourceName("线下");
                            break;
                        case "2":
                            admission.setSourceName("线上");
                            break;
                    }
                }
                List<PatientEntity> list = new ArrayList<>();
                List<AdmissionEntity> admissionEntityList = new ArrayList<>();
                admissionEntityList.add(admission);
                // Here the message carries the full patient returned by checkPatient; the other
                // flows send a patient holding only its id.
                patientEntity.setAdmissionList(admissionEntityList);
                String uuid = UUIDUtils.getRandom(15, true);
                list.add(patientEntity);
                String msg = JSONObject.toJSONString(list);
                System.out.println("开始发送门诊信息");
                // The send is asynchronous and its callbacks only log, so a broker failure does
                // not change the response.
                rocketMQProducer.asyncSendCallbackTimeoutLevel(admissionTopic, "TAG7", msg, new SendCallback() {
                    @Override
                    public void onSuccess(SendResult sendResult) {
                        logger.info("rocketMQ[发送【门诊】异步消息]成功" + " \n" + sendResult);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        logger.info("rocketMQ[发送【门诊】异步消息]失败" + " \n" + throwable);
                    }
                }, 5000, 1, uuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ResponseData.success(admission);
        }

        // Reached when the fee is zero or the insert affected no rows; the print flag, labels and
        // message are handled the same way but no order is created.
        admission.setIsPrintReg(quickTreatementDto.getIsPrintReg());
        redisUtil.set(admission.getOutpatientNo() + "_isPrintReg", quickTreatementDto.getIsPrintReg(), 30 * 60);
        try {
            Integer status = admission.getStatus();
            admission.setStatusName(AdmissionStatusEnum.getDesc(status));
            String medicalType = admission.getMedicalType();
            if (StringUtil.isNotBlank(medicalType)) {
                switch (medicalType) {
                    case "0":
                        admission.setMedicalTypeName("否");
                        break;
                    case "1":
                        admission.setMedicalTypeName("南昌医保");
                        break;
                }
            }
            String medicalOutpatientType = admission.getMedicalOutpatientType();
            if (StringUtil.isNotBlank(medicalOutpatientType)) {
                switch (medicalOutpatientType) {
                    case "1":
                        admission.setMedicalOutpatientTypeName("普通门诊");
                        break;
                    case "2":
                        admission.setMedicalOutpatientTypeName("门诊慢特病");
                        break;
                }
            }

            String source = admission.getSource();
            if (StringUtil.isNotBlank(source)) {
                switch (source) {
                    case "1":
                        admission.setSourceName("线下");
                        break;
                    case "2":
                        admission.setSourceName("线上");
                        break;
                }
            }
            List<PatientEntity> list = new ArrayList<>();
            List<AdmissionEntity> admissionEntityList = new ArrayList<>();
            admissionEntityList.add(admission);
            patientEntity.setAdmissionList(admissionEntityList);
            String uuid = UUIDUtils.getRandom(15, true);
            list.add(patientEntity);
            String msg = JSONObject.toJSONString(list);
            System.out.println("开始发送门诊信息");
            rocketMQProducer.asyncSendCallbackTimeoutLevel(admissionTopic, "TAG7", msg, new SendCallback() {
                @Override
                public void onSuccess(SendResult sendResult) {
                    logger.info("rocketMQ[发送【门诊】异步消息]成功" + " \n" + sendResult);
                }

                @Override
                public void onException(Throwable throwable) {
                    logger.info("rocketMQ[发送【门诊】异步消息]失败" + " \n" + throwable);
                }
            }, 5000, 1, uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseData.success(admission);
    }

    /**
     * Runs the same dispensing-device stock sync as registration without creating an admission.
     * Unlike registration, an interruption during the HTTP call restores the thread's interrupt
     * flag.
     */
    @Override
    public void test(String deviceNo) {
        if(StringUtil.isNotBlank(deviceNo)) {
            JSONObject jsonObject = null;
            String url = "/his/device/getdrugbycode";
            HashMap<String, String> map = new HashMap<>();
            map.put("deviceNo",deviceNo);

            try {
                String reqJson = JSONObject.toJSONString(map);
                log.info("请求发药机库存入参========>{}",reqJson);
                String post = HttpUtils.post( medboxBaseUrl + url, reqJson);
                log.info("请求发药机库存反参========>{}",post);
                jsonObject = JSON.parseObject(post);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            String status = jsonObject == null ? null : jsonObject.getString("status");
            if ("200".equals(status)) {
                List<SysDrugEntity> insertDrugList = new ArrayList<>();
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0;i < data.size();i++) {
                    JSONObject drugJson = data.getJSONObject(i);
                    String specifications = drugJson.getString("specs");
                    SysDrugEntity drug = new SysDrugEntity();
                    drug.setId(UUIDUtils.getRandom(5,true));
                    drug.setDrugsType("2");
                    drug.setDrugType("2");
                    drug.setDrugsName(drugJson.getString("commonname"));
                    drug.setSpecifications(specifications);
                    drug.setManufacturer(drugJson.getString("factory"));
                    drug.setDeviceDrugId(drugJson.getString("productIdHis"));
                    drug.setThirdCode(drugJson.getString("productIdHis"));
                    drug.setWarehouse("2025031715504724456");
                    drug.setStatus("0");
                    drug.setDelFlag("0");
                    drug.setRetailPrice(new BigDecimal(1));
                    drug.setDrugsNamePinyinCode(PinyinUtil.getPinYin(drugJson.getString("commonname")));
                    drug.setTenantId(1);
                    parseSpecifications(drug);
                    insertDrugList.add(drug);
                }

                sysServiceFeign.importDeviceDrug(insertDrugList);
            }
        }
    }

    /*
        解析规格
     */
    public void parseSpecifications(SysDrugEntity drug){

        // 从service查出数据，得到Map<字典名，字典值>
        SysDictValueDTO sysDictValueDTO = new SysDictValueDTO();
        // Derives a drug's default dose, dose unit, small and large pack units and pack count from
        // its free-text specification. Units are recognised against the we_pack_units dictionary,
        // fetched as one page of up to 9999 entries; the response and its data must be non-null.
        sysDictValueDTO.setType("we_pack_units");
        sysDictValueDTO.setCurrent(1);
        sysDictValueDTO.setSize(9999);
        ResponseData<Page<SysDictValueVo>> dictRsp = sysServiceFeign.sysDictValueById(sysDictValueDTO,"1");
        List<SysDictValueVo> wePackUnits = dictRsp.getData().getRecords();
        // Maps label to stored value; Collectors.toMap throws on two entries with the same label,
        // so dictionary labels must be unique.
        Map<String, String> unitsMap = wePackUnits.stream().collect(Collectors.toMap(SysDictValueVo::getLabel, SysDictValueVo::getValue));
        Set<String> unitsLabelSet = unitsMap.keySet();
        List<String> unitsLabelList = new ArrayList<>();
        unitsLabelList.addAll(unitsLabelSet);
        // 按字典长度排序
        Collections.sort(unitsLabelList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.length() - o1.length();
            }
        });

        // 获取规格数据
        String specifications = drug.getSpecifications();
        // s will hold the segment before the first separator, doseUnit a unit guess and
        // defaultUsage the numeric dose text; the pack-unit strings start empty and are filled per
        // separator.
        String defaultUsage ="";
        String  doseUnit = "";
        String packSmallUnitsLabel="";
        String packLargeUnits="";
        String s="";
        try {
            String[] unitArr=  new String[2];
            // Separators are tried in the order ':', '*', 'x', '×', '/', '['; the first one
            // present splits the text, and doseUnit is guessed as the last two characters of the
            // first segment. For '0.5g*24片', s is '0.5g' and the guess '5g'. A first segment
            // shorter than two characters makes substring throw.
            if(specifications.contains(":")){
                unitArr = specifications.split(":");
                s =specifications.split(":")[0];
                doseUnit =  s.substring(s.length()-2,s.length());
            }else if(specifications.contains("*")){
                unitArr = specifications.split("\\*");
                s=unitArr[0];
                doseUnit =  s.substring(s.length()-2,s.length());
            }else if(specifications.contains("x")){
                unitArr = specifications.split("x");
                s=unitArr[0];
                doseUnit =  s.substring(s.length()-2,s.length());
            }else if(specifications.contains("×")){
                unitArr = specifications.split("×");
                s=unitArr[0];
                doseUnit =  s.substring(s.length()-2,s.length());
            }else if(specifications.contains("/")){
                unitArr = specifications.split("/");
                s=unitArr[0];
                doseUnit =  s.substring(s.length()-2,s.length());
            }else if(specifications.contains("[")){
                unitArr = specifications.split("\\[");
                s=unitArr[0];
                doseUnit =  s.substring(s.length()-2,s.length());
            }

            //处理0.5ml规格
            if(!StringUtils.isBlank(doseUnit)){
                // A guess starting with a digit, '*', '/' or space keeps only its second
                // character, so '5g' becomes 'g', and defaultUsage is s with that unit removed,
                // here '0.5'.
                String substring = doseUnit.substring(0, 1);
                if(substring.matches("-?\\d+(\\.\\d+)?")||substring.contains("*") ||substring.contains("/")||substring.contains(" ")){
                    doseUnit = doseUnit.substring(1,2);
                }
                defaultUsage = s.replace(doseUnit, "").trim();
            }else {
                // No separator: the unit is the text with digits and dots removed and the dose is
                // the rest, so '100ml' gives unit 'ml' and dose '100'.
                doseUnit = specifications.replaceAll("[0-9.]","");
                s = doseUnit;
                defaultUsage = specifications.replace(doseUnit, "").trim();
            }


     //处理默认包装单位
            if(specifications.contains("/")){
                // With '/', the large unit is the text after the last '/'. The small unit is the
                // last two characters of the segment before it, or of the first segment when that
                // one is a single character. For '10mg/片' the large unit is '片' and the small unit
                // 'mg'.
                String[] split = specifications.split("/");
                packLargeUnits=split[split.length-1];
                //长度为1的特殊处理
                if(split[split.length-2].length()==1){
                    packSmallUnitsLabel=split[0].substring(split[0].length()-2, split[0].length());
                }else{
                    packSmallUnitsLabel=split[split.length-2].substring(split[split.length-2].length()-2, split[split.length-2].length());
                }

                //处理30ml(6ml:1ml/支)这种情况
                if(packSmallUnitsLabel.equals(")") || packSmallUnitsLabel.equals("）")||packSmallUnitsLabel.equals(" ")){
                    packSmallUnitsLabel= split[split.length - 2].substring(split[split.length - 2].length() - 2, split[split.length - 2].length() - 1);
                }
                //处理"0.4g:20mg/支"情况
                if(packSmallUnitsLabel.substring(0, 1).matches("-?\\d+(\\.\\d+)?")||packSmallUnitsLabel.substring(0, 1).contains("*") ||packSmallUnitsLabel.substring(0, 1).contains("/")||packSmallUnitsLabel.substring(0, 1).contains(" ")){
                    packSmallUnitsLabel =  packSmallUnitsLabel.substring(1,2);
                }
                // When the large unit contains a space its first character is dropped, which
                // removes a leading space such as in ' 盒'.
                if(packLargeUnits.contains(" ")){
                    packLargeUnits=packLargeUnits.substring(1, packLargeUnits.length());
                }
            }else if(specifications.contains("[")){
              // With '[', both pack units start as the last two characters before the '[' and are
              // then trimmed to their second character by the same digit, star, slash and space
              // test.
              packSmallUnitsLabel=unitArr[0].substring(unitArr[0].length()-2,unitArr[0].length());
              packLargeUnits=unitArr[0].substring(unitArr[0].length()-2,unitArr[0].length());

              //处理0.3ml规格
              if(packSmallUnitsLabel.substring(0, 1).matches("-?\\d+(\\.\\d+)?")||packSmallUnitsLabel.substring(0, 1).contains("*") ||packSmallUnitsLabel.substring(0, 1).contains("/")||packSmallUnitsLabel.substring(0, 1).contains(" ")){
                  packSmallUnitsLabel =  packSmallUnitsLabel.substring(1,2);
              }

              if(packLargeUnits.substring(0, 1).matches("-?\\d+(\\.\\d+)?")||packLargeUnits.contains("*") ||packLargeUnits.contains("/")||packLargeUnits.contains(" ")){
                  packLargeUnits =  packLargeUnits.substring(1,2);
              }
            }else {
                // Handles ':', '*', 'x', '×' and the no-separator case. The small unit comes from
                // the end of the first part and the large unit from the end of the second, so
                // '0.5g*24片' splits into '0.5g' and '24片' and gives 'g' and '片' after trimming. A
                // one-character second part takes the third part's ending when there is one, else
                // itself.
                if(unitArr[0]!=null){
                    packSmallUnitsLabel=unitArr[0].substring(unitArr[0].length()-2,unitArr[0].length());
                    if(unitArr[1].length()==1){
                        packLargeUnits=unitArr.length>2 ? unitArr[2].substring(unitArr[2].length()-2,unitArr[2].length()) : unitArr[1];
                    }else{
                        packLargeUnits=unitArr[1].substring(unitArr[1].length()-2,unitArr[1].length());
                    }


                    if(packSmallUnitsLabel.substring(0, 1).matches("-?\\d+(\\.\\d+)?")||packSmallUnitsLabel.substring(0, 1).contains("*") ||packSmallUnitsLabel.substring(0, 1).contains("/")||packSmallUnitsLabel.substring(0, 1).contains(" ")){
                        packSmallUnitsLabel =  packSmallUnitsLabel.substring(1,2);

                    }

                    if(packLargeUnits.substring(0, 1).matches("-?\\d+(\\.\\d+)?")||packLargeUnits.substring(0, 1).contains("*") ||packLargeUnits.substring(0, 1).contains("/")||packLargeUnits.substring(0, 1).contains(" ")){
                        packLargeUnits =  packLargeUnits.substring(1);
                    }
                }else{
                    // Reached when no separator split the text: both pack units are the
                    // specification without digits, e.g. '100ml' gives 'ml'.
                    packSmallUnitsLabel = specifications.replaceAll("[0-9]","");
                    packLargeUnits= specifications.replaceAll("[0-9]","");
                }
            }
        } catch (Exception e) {
            // Prints the offending specification and rethrows, so the caller sees the original
            // exception.
            System.out.println(specifications);
            throw e;
        }


        // 处理单个单位和默认使用单位
        if(!unitsLabelList.contains(doseUnit)){
            // If the guessed dose unit is not a dictionary label, the longest label found anywhere
            // in s replaces it; with no match the guess stays and its value lookup below yields
            // null.
            for(String label : unitsLabelList){
                if(s.contains(label)){
                    doseUnit = label;
                    break;
                }
            }
        }
        // 处理小包装单位,找到匹配的规则
        if(!unitsLabelList.contains(packSmallUnitsLabel)){
            // For the small unit the search text widens to everything before the first '/', when
            // present, before labels are tried longest first.
            if(specifications.contains("/")){
                packSmallUnitsLabel=specifications.split("/")[0];
            }

            for(String label : unitsLabelList){
                if(packSmallUnitsLabel.contains(label)){
                    packSmallUnitsLabel = label;
                    break;
                }
            }
        }
        // 处理大包装单位
        if(!unitsLabelList.contains(packLargeUnits)){
            // The large unit is matched the same way, searching only its own text.
            for(String label : unitsLabelList){
                if(packLargeUnits.contains(label)){
                    packLargeUnits = label;
                    break;
                }
            }
        }
        // 处理包装规格
        String packSpecification = "";
        // Pack count: for '*', 'x' or '×' the separator plus at most three following characters,
        // for '/' the text before it, otherwise '1'; every non-digit is then removed. '0.5g*24片'
        // gives '*24片' and then '24'; '10ml/支' gives '10ml' and then '10'.
        if(specifications.contains("*")){
            packSpecification = specifications.substring(specifications.indexOf('*'),specifications.indexOf('*')+4>specifications.length()?specifications.length():specifications.indexOf('*')+4);

        }else if(specifications.contains("x")){
            packSpecification = specifications.substring(specifications.indexOf('x'),specifications.indexOf('x')+4>specifications.length()?specifications.length():specifications.indexOf('x')+4);
        }else if(specifications.contains("×")){
            packSpecification = specifications.substring(specifications.indexOf('×'),specifications.indexOf('×')+4>specifications.length()?specifications.length():specifications.indexOf('×')+4);
        }else if(specifications.contains("/")){
            packSpecification = specifications.substring(0,specifications.indexOf('/'));
        }else if(specifications.contains("[")){
            packSpecification ="1";
        }else if(specifications.contains(":")){
            packSpecification ="1";
        }else {
            packSpecification ="1";
        }
        packSpecification = packSpecification.replaceAll("[^0-9]","");

        // 更新实体
        drug.setDefaultUsage(defaultUsage);
        // Units are stored as dictionary values looked up by label, so an unmatched label stores
        // null while packSmallUnitsLabel keeps the raw text.
        drug.setDefaultUsageUnit(unitsMap.get(doseUnit));
        drug.setDefaultSingleDoseUnit(unitsMap.get(doseUnit));;
        drug.setPackSmallUnits(unitsMap.get(packSmallUnitsLabel));;
        drug.setPackSmallUnitsLabel(packSmallUnitsLabel);
        drug.setPackLargeUnits(unitsMap.get(packLargeUnits));
        drug.setPackSpecification(packSpecification);
    }

    /**
     * 快速接诊，挂号并且接诊
     *
     * @param quickTreatementDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData<AdmissionPatientVo> quickTreatement(QuickTreatementDto quickTreatementDto) {

        // Registers and receives in one step: the admission is stored as received with the visit
        // time set to now. No doctor or department lookup is made, so those names come from the
        // caller.
        PatientEntity patient = checkPatient(quickTreatementDto);
        AdmissionEntity admission = buildAdmissionEntity(quickTreatementDto, patient);
        admission.setStatus(AdmissionStatusEnum.TREATNENTED.getValue());
        admission.setVisitTime(DateUtils.getCurrentDate());
        OutpatientTypeEntity outpatientTypeEntity = outpatientTypeMapper.queryOutpatientTypeByType(admission.getOutpatientType(), admission.getTenantId());
        admission.setOutpatientTypeName(outpatientTypeEntity.getOutpatientTypeName());
        // An insert that does not affect exactly one row returns an error response; returning an
        // error does not roll back the patient writes, since rollback follows only a thrown
        // exception.
        int insert = admissionMapper.insert(admission);
        if (insert != 1){
            return ResponseData.error("接诊失败！");
        }
        // Same labels and admission message as registration, but sent before the order is created
        // and with a patient holding only its id.
        try {
            Integer status = admission.getStatus();
            admission.setStatusName(AdmissionStatusEnum.getDesc(status));
            String medicalType = admission.getMedicalType();
            if (StringUtil.isNotBlank(medicalType)) {
                switch (medicalType) {
                    case "0":
                        admission.setMedicalTypeName("否");
                        break;
                    case "1":
                        admission.setMedicalTypeName("南昌医保");
                        break;
                }
            }
            String medicalOutpatientType = admission.getMedicalOutpatientType();
            if (StringUtil.isNotBlank(medicalOutpatientType)) {
                switch (medicalOutpatientType) {
                    case "1":
                        admission.setMedicalOutpatientTypeName("普通门诊");
                        break;
                    case "2":
                        admission.setMedicalOutpatientTypeName("门诊慢特病");
                        break;
                }
            }

            String source = admission.getSource();
            if (StringUtil.isNotBlank(source)) {
                switch (source) {
                    case "1":
                        admission.setSourceName("线下");
                        break;
                    case "2":
                        admission.setSourceName("线上");
                        break;
                }
            }
            List<PatientEntity> list = new ArrayList<>();
            List<AdmissionEntity> admissionEntityList =new ArrayList<>();
            admissionEntityList.add(admission);
            PatientEntity patientEntity = new PatientEntity();
            patientEntity.setId(admission.getPatientId());
            patientEntity.setAdmissionList(admissionEntityList);
            String uuid = UUIDUtils.getRandom(15,true);
            list.add(patientEntity);
            String msg = JSONObject.toJSONString(list);
            System.out.println("开始发送门诊信息");
            rocketMQProducer.asyncSendCallbackTimeoutLevel( admissionTopic,"TAG7", msg, new SendCallback() {
                @Override
                public void onSuccess(SendResult sendResult) {
                    logger.info("rocketMQ[发送【门诊】异步消息]成功"+" \n"+sendResult);
                }
                @Override
                public void onException(Throwable throwable) {
                    logger.info("rocketMQ[发送【门诊】异步消息]失败"+" \n"+throwable);
                }
            },5000,1,uuid);
        }catch (Exception  e){
            e.printStackTrace();
        }
        // Same order as registration for a fee above zero, except that no source is set on the
        // order.
        if (outpatientTypeEntity.getRegFee().compareTo(new BigDecimal(0)) == 1) {
            // 生成挂号订单
            SaveOrderDto saveOrderDto = new SaveOrderDto();
            saveOrderDto.setOperatorId(quickTreatementDto.getOperatorId());
            saveOrderDto.setOperatorName(quickTreatementDto.getOperatorName());
            saveOrderDto.setTenantId(quickTreatementDto.getTenantId());
            saveOrderDto.setAdmissionId(admission.getId());
            saveOrderDto.setOutpatientNo(admission.getOutpatientNo());
            saveOrderDto.setPatientId(admission.getPatientId());
            saveOrderDto.setPatientName(admission.getPatientName());
            saveOrderDto.setMedicalRecordNo(admission.getMedicalRecordNo());
            saveOrderDto.setOrderAmount(outpatientTypeEntity.getRegFee());
            saveOrderDto.setActualOtherPayment(new BigDecimal("0"));
            saveOrderDto.setRegTime(admission.getRegTime());
            saveOrderDto.setPhone(admission.getPhone());
            saveOrderDto.setPatientCardNo(admission.getPatientCardNo());
            log.info("保存挂号订单入参{}",JSONObject.toJSONString(saveOrderDto));
            outOrderService.saveOrder(OrderTypeEnum.REGISTERED_ORDINARY_ORDERS, saveOrderDto);
        }
        AdmissionPatientVo quickTreatementVo = new AdmissionPatientVo();
        quickTreatementVo.setAge(patient.getAge());
        quickTreatementVo.setBirthday(patient.getBirthday());
        quickTreatementVo.setMedicalRecordNo(patient.getMedicalRecordNo());
        quickTreatementVo.setPhone(patient.getPhone());
        quickTreatementVo.setPatientId(patient.getId());
        // Sex code '1' maps to 男; any other value, null included, maps to 女.
        quickTreatementVo.setSex("1".equals(patient.getSex()) ? "男" : "女");
        quickTreatementVo.setPatientName(patient.getName());
        quickTreatementVo.setPatientCardNo(patient.getCardNo());
        quickTreatementVo.setOutpatientType(admission.getOutpatientType());
        quickTreatementVo.setMedicalType(admission.getMedicalType());
        quickTreatementVo.setOutpatientNo(admission.getOutpatientNo());
        quickTreatementVo.setWaitNo(admission.getWaitNo());
        quickTreatementVo.setChronicDisease(patient.getChronicDisease());
        quickTreatementVo.setMedicalOutpatientType(admission.getMedicalOutpatientType());
        // Sent after the insert, so unlike registration the JSON can carry the id set by the
        // insert.
        if(invokeOutArchivingFlag) {
            RabbitMqUtils.sendOutpatientArchivingTimeout(rabbitTemplate, JSON.toJSONString(admission));
        }
        return ResponseData.success(quickTreatementVo);
    }

    /**
     * 查询当日挂号信息
     *
     * @param queryAdmissionPatientDto
     * @return
     */
    @Override
    public ResponseData queryTodayAdmissionPatient(QueryAdmissionPatientDto queryAdmissionPatientDto) {
        // Returns the mapper's list as is, without paging or masking.
        List<AdmissionPatientVo> admissionPatientVos = admissionMapper.queryTodayAdmissionPatient(queryAdmissionPatientDto);
        return ResponseData.success(admissionPatientVos);
    }

    /**
     * 查询历史挂号信息
     *
     * @param queryAdmissionDto
     * @return
     */
    @Override
    public ResponseData<PageResult<AdmissionPatientVo>> queryHistoryAdmissionPatient(QueryAdmissionDto queryAdmissionDto) {
        // PageHelper.startPage applies only to the next query on this thread, so the mapper call
        // must follow it directly; PageInfo then reads the total from the paged result.
        PageHelper.startPage(queryAdmissionDto.getCurrent(), queryAdmissionDto.getSize());
        List<AdmissionPatientVo> admissionList = admissionMapper.queryHistoryAdmissionPatient(queryAdmissionDto);
        PageInfo<AdmissionPatientVo> pageInfo = new PageInfo<>(admissionList);
        PageResult<AdmissionPatientVo> pageResult = new PageResult<>(queryAdmissionDto.getCurrent(), queryAdmissionDto.getSize());
        // The long total is narrowed by parsing its string form, so a total above
        // Integer.MAX_VALUE would throw.
        pageResult.setTotal(Integer.parseInt(String.valueOf(pageInfo.getTotal())));
        pageResult.setPages(pageInfo.getPages());
        pageResult.setRecords(admissionList);
        pageResult.setCurrent(queryAdmissionDto.getCurrent());
        pageResult.setSize(queryAdmissionDto.getSize());
        return ResponseData.success(pageResult);
    }

    /**
     * 直接接诊接口,修改挂号信息
     *
     * @param directReceptionDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData<String> directReception(DirectReceptionDto directReceptionDto) {
        // Looked up by outpatient number alone, without tenant; selectOne fails when more than one
        // row matches, so the number must be unique across tenants.
        QueryWrapper<AdmissionEntity> queryWrapperAdmission = new QueryWrapper<>();
        queryWrapperAdmission.eq("outpatient_no", directReceptionDto.getOutpatientNo());
        AdmissionEntity admissionEntity =admissionMapper.selectOne(queryWrapperAdmission);
        if (ObjectUtils.isEmpty(admissionEntity)){
            return ResponseData.error("挂号信息查询失败！");
        }
        // Archived or already received visits return success with a message and change nothing, so
        // repeated calls are harmless.
        if (AdmissionStatusEnum.ARCHIVED.getValue().equals(admissionEntity.getStatus())) {
            return ResponseData.success(AdmissionStatusEnum.ARCHIVED.getDesc());
        }
        if (AdmissionStatusEnum.TREATNENTED.getValue().equals(admissionEntity.getStatus())) {
            return ResponseData.success("已经接诊");
        }
        // An online registration can be received only by a caller whose source is also online.
        if (AdmissionSourceEnum.ONLINE.getValue().equals(admissionEntity.getSource()) && !AdmissionSourceEnum.ONLINE.getValue().equals(directReceptionDto.getSource())) {
            return ResponseData.error("此挂号单为线上单,暂时不能在线下接诊,请勿操作!");
        }
        admissionEntity.setStatus(AdmissionStatusEnum.TREATNENTED.getValue());
        admissionEntity.setVisitTime(DateUtils.getCurrentDate());
        // Writes the whole loaded entity back with the new status and visit time.
        admissionMapper.updateById(admissionEntity);
        // 如果是预约单，当预约单接诊后将预约单修改为已接诊
        if (!Objects.isNull(admissionEntity.getReservationId())) {
            // A linked reservation is marked received through a partial update of its status.
            ReservationEntity reservation = new ReservationEntity();
            reservation.setId(admissionEntity.getReservationId());
            reservation.setStatus(ReservationStatusEnum.TREATNENTED.getValue());
            reservationMapper.updateById(reservation);
        }
        try {
            Integer status = admissionEntity.getStatus();
            admissionEntity.setStatusName(AdmissionStatusEnum.getDesc(status));
            String medicalType = admissionEntity.getMedicalType();
            if (StringUtil.isNotBlank(medicalType)) {
                switch (medicalType) {
                    case "0":
                        admissionEntity.setMedicalTypeName("否");
                        break;
                    case "1":
                        admissionEntity.setMedicalTypeName("南昌医保");
                        break;
                }
            }
            String medicalOutpatientType = admissionEntity.getMedicalOutpatientType();
            if (StringUtil.isNotBlank(medicalOutpatientType)) {
                switch (medicalOutpatientType) {
                    case "1":
                        admissionEntity.setMedicalOutpatientTypeName("普通门诊");
                        break;
                    case "2":
                        admissionEntity.setMedicalOutpatientTypeName("门诊慢特病");
                        break;
                }
            }

            String source = admissionEntity.getSource();
            if (StringUtil.isNotBlank(source)) {
                switch (source) {
                    case "1":
                        admissionEntity.setSourceName("线下");
                        break;
                    case "2":
                        admissionEntity.setSourceName("线上");
                        break;
                }
            }
            List<PatientEntity> list = new ArrayList<>();
            List<AdmissionEntity> admissionEntityList =new ArrayList<>();
            admissionEntityList.add(admissionEntity);
            PatientEntity patientEntity = new PatientEntity();
            patientEntity.setId(admissionEntity.getPatientId());
            patientEntity.setAdmissionList(admissionEntityList);
            String uuid = UUIDUtils.getRandom(15,true);
            list.add(patientEntity);
            String msg = JSONObject.toJSONString(list);
            System.out.println("开始发送门诊信息");
            rocketMQProducer.asyncSendCallbackTimeoutLevel( admissionTopic,"TAG7", msg, new SendCallback() {
                @Override
                public void onSuccess(SendResult sendResult) {
                    logger.info("rocketMQ[发送【门诊】异步消息]成功"+" \n"+sendResult);
                }
                @Override
                public void onException(Throwable throwable) {
                    logger.info("rocketMQ[发送【门诊】异步消息]失败"+" \n"+throwable);
                }
            },5000,1,uuid);
        }catch (Exception  e){
            e.printStackTrace();
        }
        return ResponseData.success("接诊完成");
    }

    /**
     * 归档
     * -----------------------根据就诊标识（门诊号）查询就诊信息将就诊信息表状态改为已归档---------------------
     *
     * @param parameter
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData<String> archiving(OutpatientInfomationDto parameter) {
        // Archives a visit by outpatient number; an already archived visit is refused with an
        // error, whereas directReception answers it with success.
        QueryWrapper<AdmissionEntity> query = new QueryWrapper<AdmissionEntity>();
        query.eq("outpatient_no", parameter.getOutpatientNo());
        AdmissionEntity admissionEntity = admissionMapper.selectOne(query);
        if (admissionEntity == null) {
            return ResponseData.error("挂号信息查询失败!");
        }
        if (AdmissionStatusEnum.ARCHIVED.getValue().equals(admissionEntity.getStatus())) {
            return ResponseData.error(AdmissionStatusEnum.ARCHIVED.getDesc() + "不允许操作！");
        }
        // Checks SourceEnum against the operator source, where the reception paths use
        // AdmissionSourceEnum.
        if (SourceEnum.ONLINE.getValue().equals(admissionEntity.getSource()) && !SourceEnum.ONLINE.getValue().equals(parameter.getOperatorSource())) {
            return ResponseData.error("抱歉，线上挂号单暂时无法在线下操作！");
        }
        admissionEntity.setStatus(AdmissionStatusEnum.ARCHIVED.getValue());
        admissionEntity.setUpdateId(parameter.getOperatorId());
        int size = admissionMapper.updateById(admissionEntity);
        // A zero-row update throws RunDisplayException, which rolls back the transaction because
        // rollbackFor covers every Exception.
        if (size < 1) {
            throw new RunDisplayException("归档失败！");
        }
        try {
            Integer status = admissionEntity.getStatus();
            admissionEntity.setStatusName(AdmissionStatusEnum.getDesc(status));
            String medicalType = admissionEntity.getMedicalType();
            if (StringUtil.isNotBlank(medicalType)) {
                switch (medicalType) {
                    case "0":
                        admissionEntity.setMedicalTypeName("否");
                        break;
                    case "1":
                        admissionEntity.setMedicalTypeName("南昌医保");
                        break;
                }
            }
            String medicalOutpatientType = admissionEntity.getMedicalOutpatientType();
            if (StringUtil.isNotBlank(medicalOutpatientType)) {
                switch (medicalOutpatientType) {
                    case "1":
                        admissionEntity.setMedicalOutpatientTypeName("普通门诊");
                        break;
                    case "2":
                        admissionEntity.setMedicalOutpatientTypeName("门诊慢特病");
                        break;
                }
            }

            String source = admissionEntity.getSource();
            if (StringUtil.isNotBlank(source)) {
                switch (source) {
                    case "1":
                        admissionEntity.setSourceName("线下");
                        break;
                    case "2":
                        admissionEntity.setSourceName("线上");
                        break;
                }
            }
            List<PatientEntity> list = new ArrayList<>();
            List<AdmissionEntity> admissionEntityList =new ArrayList<>();
            admissionEntityList.add(admissionEntity);
            PatientEntity patientEntity = new PatientEntity();
            patientEntity.setId(admissionEntity.getPatientId());
            patientEntity.setAdmissionList(admissionEntityList);
            String uuid = UUIDUtils.getRandom(15,true);
            list.add(patientEntity);
            String msg = JSONObject.toJSONString(list);
            System.out.println("开始发送门诊信息");
            rocketMQProducer.asyncSendCallbackTimeoutLevel( admissionTopic,"TAG7", msg, new SendCallback() {
                @Override
                public void onSuccess(SendResult sendResult) {
                    logger.info("rocketMQ[发送【门诊】异步消息]成功"+" \n"+sendResult);
                }
                @Override
                public void onException(Throwable throwable) {
                    logger.info("rocketMQ[发送【门诊】异步消息]失败"+" \n"+throwable);
                }
            },5000,1,uuid);
        }catch (Exception  e){
            e.printStackTrace();
        }
        return ResponseData.success("归档完成!");
    }

    @Override
    public ResponseData<String> archivingByDate(Date currentDate) {
        return null;
    }

    @Override
    public ResponseData<RegFormDataVo> regFormData(String admIdOrOutpatientNo, Integer tenantId) {
        // Builds the registration form: admission fields first, then the fee from the active
        // order, then payment figures and, for medical-insurance settlements, settlement figures.
        AdmissionEntity admission = admissionMapper.queryAdmissionByIdOrOutpatientNo(admIdOrOutpatientNo, tenantId);
        if (Objects.isNull(admission)) {
            return ResponseData.error("查询挂号数据失败，请检查参数！");
        }

        RegFormDataVo regFormDataVo = new RegFormDataVo();
        BeanUtils.copyProperties(admission, regFormDataVo);

        QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue()).eq("order_no", admission.getOrderNo());
        OutOrder order = outOrderMapper.selectOne(queryWrapper);
        // No active order means a fee of 0.
        if (Objects.isNull(order)) {
            regFormDataVo.setRegFee(new BigDecimal(0d));
        } else {
            regFormDataVo.setRegFee(order.getOrderAmount());
            // Payment details load only for a completed payment with a pay order number; otherwise
            // the form keeps the order amount as its fee and carries no payment figures.
            if (PaymentStatusEnum.PAYMENT_COMPLETED.getValue().equals(order.getPaymentStatus()) && !Objects.isNull(order.getPayOrderNo())) {
                QueryWrapper<OutOrderPayment> queryOrderWrapper = new QueryWrapper<>();
                queryOrderWrapper.eq("status", PaymentRecordsStatusEnum.STATUS_NORMAL.getValue()).eq("pay_order_no", order.getPayOrderNo());
                OutOrderPayment outOrderPayment = outOrderPaymentMapper.selectOne(queryOrderWrapper);

                regFormDataVo.setCheckerName(outOrderPayment.getCheckerName());
                regFormDataVo.setPaymentStatus(outOrderPayment.getPaymentStatus());
                regFormDataVo.setOwnPayAmt(outOrderPayment.getTotalAmount());
                // copyProperties runs after the explicit setters, so any same-named readable
                // property on the payment, null included, overwrites them.
                BeanUtils.copyProperties(outOrderPayment, regFormDataVo);
                // For either medicare settlement method, the settlement record found by setlId
                // supplies medical type, balance and personal cash payment.
                if (SettlementMethodEnum.STATUS_MEDICARE_STTLE.getValue().equals(outOrderPayment.getSettlementMethod()) || SettlementMethodEnum.STATUS_MEDICARE_STTLE_PRVN.getValue().equals(outOrderPayment.getSettlementMethod())) {
                    HsSettlementInfoEntity hsSettlementInfoEntity = hsSettlementInfoMapper.queryHsSettlmentInfo(outOrderPayment.getSetlId());
                    regFormDataVo.setMedicalType(hsSettlementInfoEntity.getMed_type());
                    regFormDataVo.setBalc(hsSettlementInfoEntity.getBalc());
                    regFormDataVo.setOwnPayAmt(hsSettlementInfoEntity.getPsn_cash_pay());
                }
                // Total fee is balance plus own payment, e.g. 10.00 + 2.50 gives 12.50; both must
                // be non-null here, so a self-pay form relies on the payment copy supplying a
                // balance.
                regFormDataVo.setRegFeeTotal(regFormDataVo.getBalc().add(regFormDataVo.getOwnPayAmt()));
            }
        }
        return ResponseData.success(regFormDataVo);
    }

    /**
     * 根据门诊号查询就诊记录
     *
     * @param outpatientNo
     * @return
     */
    @Override
    public ResponseData<AdmissionDetailVo> queryByOutpatientNo(String outpatientNo, Integer tenantId) {
        AdmissionDetailVo admissionDetailVo = new AdmissionDetailVo();
        // Tenant-scoped lookup; the patient record is loaded separately by id and attached.
        AdmissionEntity admissionEntity = admissionMapper.queryAdmissionByOutpatientNo(outpatientNo, tenantId);
        if (admissionEntity == null) {
            return ResponseData.error("挂号信息查询失败！");
        }
        BeanUtils.copyProperties(admissionEntity, admissionDetailVo);
        PatientEntity patientEntity = patientMapper.queryById(admissionEntity.getPatientId());
        admissionDetailVo.setPatientEntity(patientEntity);
        return ResponseData.success(admissionDetailVo);
    }

    /**
     * 查询挂号费
     *
     * @param outpatientType
     * @param tenantId
     * @return
     */
    @Override
    public ResponseData queryRegFee(String outpatientType, Integer tenantId) {
        // Returns the whole outpatient type, whose regFee the other flows use as the registration
        // fee.
        OutpatientTypeEntity outpatientTypeEntity = outpatientTypeMapper.queryOutpatientTypeByType(outpatientType, tenantId);
        return ResponseData.success(outpatientTypeEntity);
    }

    /**
     * Copies visit fields from the request and patient identity from the stored patient.
     * generateOutpatientNoAndWaitNo runs after setDoctorId because the wait-number counter key
     * includes the doctor id.
     */
    private AdmissionEntity buildAdmissionEntity(QuickTreatementDto quickTreatementDto, PatientEntity patient) {
        AdmissionEntity admission = new AdmissionEntity();
        admission.setDeptId(quickTreatementDto.getDeptId());
        admission.setDeptName(quickTreatementDto.getDeptName());
        admission.setDoctorId(quickTreatementDto.getDoctorId());
        generateOutpatientNoAndWaitNo(admission);
        admission.setDoctorName(quickTreatementDto.getDoctorName());
        admission.setMedicalRecordNo(patient.getMedicalRecordNo());
        admission.setMedicalType(quickTreatementDto.getMedicalType());
        admission.setMedicalOutpatientType(quickTreatementDto.getMedicalOutpatientType());
        admission.setOutpatientTypeName(quickTreatementDto.getOutpatientTypeName());
        admission.setPatientName(patient.getName());
        admission.setPatientCardNo(patient.getCardNo());
        admission.setPhone(patient.getPhone());
        admission.setPatientId(patient.getId());
        admission.setOutpatientType(quickTreatementDto.getOutpatientType());
        admission.setMedicalRecordNo(patient.getMedicalRecordNo());
        admission.setRemark(quickTreatementDto.getRemark());
        admission.setTenantId(quickTreatementDto.getTenantId());
        // Source defaults to offline and is replaced only for ONLINE, PUBLIC_ACCOUNT or
        // NET_HOSPITAL; any other value, null included, stays offline.
        admission.setSource(AdmissionSourceEnum.OFFINE.getValue());
        admission.setReadyVisitCount(quickTreatementDto.getReadyVisitCount());
        // 有操作人时记录创建人ID及名称
        if (quickTreatementDto.getOperatorId() != null && quickTreatementDto.getOperatorId() != 0) {
            // Creator fields are set only for a non-null, non-zero operator id.
            admission.setCreateId(quickTreatementDto.getOperatorId());
            admission.setCreateName(quickTreatementDto.getOperatorName());
        }
        if (AdmissionSourceEnum.ONLINE.getValue().equals(quickTreatementDto.getSource())) {
            admission.setSource(AdmissionSourceEnum.ONLINE.getValue());
        } else if (AdmissionSourceEnum.PUBLIC_ACCOUNT.getValue().equals(quickTreatementDto.getSource())) {
            admission.setSource(AdmissionSourceEnum.PUBLIC_ACCOUNT.getValue());
        } else if (AdmissionSourceEnum.NET_HOSPITAL.getValue().equals(quickTreatementDto.getSource())) {
            admission.setSource(AdmissionSourceEnum.NET_HOSPITAL.getValue());
        }
        admission.setReservationId(quickTreatementDto.getReservationId());
        //来诊医院
        admission.setHospitalName(quickTreatementDto.getHospitalName());
        admission.setPatientAge(quickTreatementDto.getAge());
        admission.setPatientSex(quickTreatementDto.getSex());
        return admission;
    }

    @Override
    public PatientEntity createPatient(QuickTreatementDto quickTreatementDto) {
        return checkPatient(quickTreatementDto);
    }

    /**
     * Validates name and ID card, then updates the patient found by card number and tenant or
     * inserts a new one, and sends the result to the patient topic in both cases.
     */
    private PatientEntity checkPatient(QuickTreatementDto quickTreatementDto) {
        CheckCardNoCorrectnessDto dto = new CheckCardNoCorrectnessDto();
        dto.setName(quickTreatementDto.getName());
        dto.setCardNo(quickTreatementDto.getCardNo());
        CheckCardNoCorrectnessVo vo = patientService.checkCardNoCorrectness(dto);
        // Any status code other than "01" is reported through ExceptionUtils.createException with
        // the check's message.
        if (!"01".equals(vo.getStatusCode())) {
            ExceptionUtils.createException(logger, true, "500", vo.getMessage());
        }
        PatientEntity patientEntity = patientMapper.queryPatientByCardNoAndTenantId(quickTreatementDto.getCardNo(), quickTreatementDto.getTenantId());
        PatientEntity entity = new PatientEntity();
        if (!Objects.isNull(patientEntity)) {
            // An existing patient must have exactly the requested name; the request name must be
            // non-null because equals is called on it.
            if (!quickTreatementDto.getName().equals(patientEntity.getName())) {
                ExceptionUtils.createException(logger, true, "500", "患者姓名和身份证号码不匹配！");
            }
            // Every profile field is set from the request; with MyBatis-Plus's default update
            // strategy, fields the request leaves null keep their stored values.
            patientEntity.setTenantId(quickTreatementDto.getTenantId());
            patientEntity.setName(quickTreatementDto.getName());
            patientEntity.setPhone(quickTreatementDto.getPhone());
            patientEntity.setSex(quickTreatementDto.getSex());
            patientEntity.setCardType(quickTreatementDto.getCardType());
            patientEntity.setCardNo(quickTreatementDto.getCardNo());
            patientEntity.setAge(quickTreatementDto.getAge());
            patientEntity.setRemark(quickTreatementDto.getPatientRemark());
            patientEntity.setBirthday(quickTreatementDto.getBirthday());
            patientEntity.setCardSn(quickTreatementDto.getCardSn());
            patientEntity.setSocialCardNo(quickTreatementDto.getSocialCardNo());
            patientEntity.setSocialCardInfo(quickTreatementDto.getSocialCardInfo());
            patientEntity.setChronicDiseaseCode(quickTreatementDto.getChronicDiseaseCode());
            patientEntity.setChronicDisease(quickTreatementDto.getChronicDisease());
            patientEntity.setUpdateTime(new Date());

            patientMapper.updateById(patientEntity);
            String uuid = UUIDUtils.getRandom(15, true);
            List<PatientEntity> patientList = new ArrayList<>();
            patientList.add(patientEntity);
            String msg = JSONObject.toJSONString(patientList);
            rocketMQProducer.asyncSendCallbackTimeoutLevel(patientTopic, "TAG3", msg, new SendCallback() {
                @Override
                public void onSuccess(SendResult sendResult) {
                    logger.info("rocketMQ[发送【患者档案】异步消息]成功" + " \n" + sendResult);
                }

                @Override
                public void onException(Throwable throwable) {
                    logger.info("rocketMQ[发送【患者档案】异步消息]失败" + " \n" + throwable);
                }
            }, 5000, 1, uuid);
            return patientEntity;
        }
        entity.setTenantId(quickTreatementDto.getTenantId());
        entity.setName(quickTreatementDto.getName());
        entity.setPhone(quickTreatementDto.getPhone());
        entity.setSex(quickTreatementDto.getSex());
        entity.setCardType(quickTreatementDto.getCardType());
        entity.setCardNo(quickTreatementDto.getCardNo());
        entity.setAge(quickTreatementDto.getAge());
        entity.setRemark(quickTreatementDto.getPatientRemark());
        entity.setBirthday(quickTreatementDto.getBirthday());
        entity.setCardSn(quickTreatementDto.getCardSn());
        entity.setSocialCardNo(quickTreatementDto.getSocialCardNo());
        entity.setSocialCardInfo(quickTreatementDto.getSocialCardInfo());
        entity.setChronicDiseaseCode(quickTreatementDto.getChronicDiseaseCode());
        entity.setChronicDisease(quickTreatementDto.getChronicDisease());
        entity.setSource(quickTreatementDto.getSource());

        // The new patient is inserted through PatientService; createTime is set afterwards on the
        // in-memory object, for the message only.
        patientService.insert(entity);
        entity.setCreateTime(new Date());
        String uuid = UUIDUtils.getRandom(15, true);
        List<PatientEntity> patientList = new ArrayList<>();
        patientList.add(entity);
        String msg = JSONObject.toJSONString(patientList);
        rocketMQProducer.asyncSendCallbackTimeoutLevel(patientTopic, "TAG3", msg, new SendCallback() {
            @Override
            public void onSuccess(SendResult sendResult) {
                logger.info("rocketMQ[发送【患者档案】异步消息]成功" + " \n" + sendResult);
            }

            @Override
            public void onException(Throwable throwable) {
                logger.info("rocketMQ[发送【患者档案】异步消息]失败" + " \n" + throwable);
            }
        }, 5000, 1, uuid);
        return entity;
    }

    /**
     * Issues a new outpatient number and the next wait number in the doctor's daily queue. A
     * missing counter starts at 0, so the first patient of the day gets 1 and the third gets 3.
     * Each write resets the key's expiry argument to 60 * 60 * 24.
     */
    private AdmissionEntity generateOutpatientNoAndWaitNo(AdmissionEntity admission) {
        admission.setOutpatientNo(RandomCodeUtils.getOutPatientNo());
        Object waitNoObj = redisUtil.get(WAIT_NO_PREX + DateUtils.getCurrentDate("yyyy-MM-dd") + "|" + admission.getDoctorId());
        if (Objects.isNull(waitNoObj)) {
            waitNoObj = 0;
            redisUtil.set(WAIT_NO_PREX + DateUtils.getCurrentDate("yyyy-MM-dd") + "|" + admission.getDoctorId(), 0, 60 * 60 * 24L);
        }
        Integer waitNo = Integer.parseInt(waitNoObj.toString()) + 1;
        admission.setWaitNo(waitNo);
        redisUtil.set(WAIT_NO_PREX + DateUtils.getCurrentDate("yyyy-MM-dd") + "|" + admission.getDoctorId(), waitNo, 60 * 60 * 24L);
        return admission;
    }

    /**
     * 根据id（门诊流水号）删除挂号信息
     *
     * @param id
     * @return
     */
    @Override
    public ResponseData deleteById(int id) {
        // Deletes the admission by id, then its order rows by order_no; an unknown id or zero
        // deleted rows returns an error before orders are touched.
        AdmissionEntity admission = admissionMapper.selectById(id);
        if (admission == null || admissionMapper.deleteById(id) < 1) {
            return ResponseData.error("操作失败，请检查参数！");
        }
        Map<String,Object> map = new HashMap<>();
        map.put("order_no",admission.getOrderNo());
        outOrderMapper.deleteByMap(map);
        return ResponseData.success();
    }

    /**
     * 修改挂号信息，退号时需先完成退款
     *
     * @param admission
     * @return
     */
    @Override
    public ResponseData updateById(AdmissionEntity admission) {
        // 1.先查询挂号是否为线上订单
        AdmissionEntity orderAdm = admissionMapper.selectById(admission.getId());
        // Online registrations may be changed only by an online caller; the stored row must exist
        // for these checks.
        if (AdmissionSourceEnum.ONLINE.getValue().equals(orderAdm.getSource()) && !AdmissionSourceEnum.ONLINE.getValue().equals(admission.getOperatorSource())) {
            return ResponseData.error("此挂号单为线上单，暂时无法在线下操作！");

        }
        // 挂号费为0时取消挂号直接记录取消时间
        OutpatientTypeEntity outpatientTypeEntity = outpatientTypeMapper.queryOutpatientTypeByType(orderAdm.getOutpatientType(), orderAdm.getTenantId());
        // With a zero fee, a doctor or patient cancel only stamps the cancel time and keeps the
        // requested status.
        if (0 == outpatientTypeEntity.getRegFee().compareTo(BigDecimal.ZERO)) {
            if (AdmissionStatusEnum.DOCTOR_CANCEL.getValue().equals(admission.getStatus())
                    || AdmissionStatusEnum.PATIENT_CANCEL.getValue().equals(admission.getStatus())) {
                admission.setCancelTime(DateUtils.getCurrentDate());
            }
        } else {
            // 取消挂号时需已有退款记录
            if (AdmissionStatusEnum.DOCTOR_CANCEL.getValue().equals(admission.getStatus())
                    || AdmissionStatusEnum.PATIENT_CANCEL.getValue().equals(admission.getStatus())) {
                // With a fee, a cancel needs a normal refund record on the order unless the
                // admission has no order number, and the status is then rewritten to RETIRMENT.
                // DOCTOR_CANCEL on a paid visit with a refund record is stored as RETIRMENT with a
                // cancel time.
                QueryWrapper<OutOrderPaymentRecord> outOrderPaymentRecordQueryWrapper = new QueryWrapper<>();
                outOrderPaymentRecordQueryWrapper.eq("status", PaymentRecordsStatusEnum.STATUS_NORMAL.getValue());
                outOrderPaymentRecordQueryWrapper.eq("operation_type", OperationTypeEnum.PAYMENT_REFUND.getValue());
                outOrderPaymentRecordQueryWrapper.eq("order_no", orderAdm.getOrderNo());
                OutOrderPaymentRecord outOrderPaymentRecord = outOrderPaymentRecordMapper.selectOne(outOrderPaymentRecordQueryWrapper);

                String orderNo = orderAdm.getOrderNo();
                if (Objects.isNull(outOrderPaymentRecord) && StringUtil.isNotBlank(orderNo)) {
                    return ResponseData.error("操作失败，请先退款！");
                }
                admission.setCancelTime(DateUtils.getCurrentDate());
                admission.setStatus(AdmissionStatusEnum.RETIRMENT.getValue());
            }
        }
        // Other statuses pass straight to updateById, which writes only the non-null fields of the
        // request entity.
        int size = admissionMapper.updateById(admission);
        if (size > 0) {
            try {
                // The full row is reloaded for the message because the request entity may be
                // partial; the fields just written are then laid over it.
                AdmissionEntity admissionEntity = admissionMapper.selectOne(Wrappers.<AdmissionEntity>lambdaQuery().eq(AdmissionEntity::getId,admission.getId()));
                admissionEntity.setCancelTime(admission.getCancelTime());
                admissionEntity.setStatus(admission.getStatus());
                admissionEntity.setUpdateId(admission.getUpdateId());
                admissionEntity.setUpdateName(admission.getUpdateName());
                Integer status = admissionEntity.getStatus();
                admissionEntity.setStatusName(AdmissionStatusEnum.getDesc(status));
                String medicalType = admissionEntity.getMedicalType();
                if (StringUtil.isNotBlank(medicalType)) {
                    switch (medicalType) {
                        case "0":
                            admissionEntity.setMedicalTypeName("否");
                            break;
                        case "1":
                            admissionEntity.setMedicalTypeName("南昌医保");
                            break;
                    }
                }
                String medicalOutpatientType = admissionEntity.getMedicalOutpatientType();
                if (StringUtil.isNotBlank(medicalOutpatientType)) {
                    switch (medicalOutpatientType) {
                        case "1":
                            admissionEntity.setMedicalOutpatientTypeName("普通门诊");
                            break;
                        case "2":
                            admissionEntity.setMedicalOutpatientTypeName("门诊慢特病");
                            break;
                    }
                }

                String source = admissionEntity.getSource();
                if (StringUtil.isNotBlank(source)) {
                    switch (source) {
                        case "1":
                            admissionEntity.setSourceName("线下");
                            break;
                        case "2":
                            admissionEntity.setSourceName("线上");
                            break;
                    }
                }
                List<PatientEntity> list = new ArrayList<>();
                List<AdmissionEntity> admissionEntityList =new ArrayList<>();
                admissionEntityList.add(admissionEntity);
                PatientEntity patientEntity = new PatientEntity();
                patientEntity.setId(admissionEntity.getPatientId());
                patientEntity.setAdmissionList(admissionEntityList);
                String uuid = UUIDUtils.getRandom(15,true);
                list.add(patientEntity);
                String msg = JSONObject.toJSONString(list);
                System.out.println("开始发送门诊信息");
                rocketMQProducer.asyncSendCallbackTimeoutLevel( admissionTopic,"TAG7", msg, new SendCallback() {
                    @Override
                    public void onSuccess(SendResult sendResult) {
                        logger.info("rocketMQ[发送【门诊】异步消息]成功"+" \n"+sendResult);
                    }
                    @Override
                    public void onException(Throwable throwable) {
                        logger.info("rocketMQ[发送【门诊】异步消息]失败"+" \n"+throwable);
                    }
                },5000,1,uuid);
            }catch (Exception  e){
                e.printStackTrace();
            }

            return ResponseData.success();
        }
        return ResponseData.error("操作失败，请检查参数！");
    }

    /**
     * 根据id（门诊流水号）查询就诊信息(单个就诊信息)
     *
     * @param id
     * @return
     */
    @Override
    public ResponseData<AdmissionDetailVo> queryById(int id) {
        // Copies the admission found by id and attaches its patient.
        AdmissionDetailVo admissionDetailVo = new AdmissionDetailVo();
        AdmissionEntity admission = admissionMapper.selectById(id);
        BeanUtils.copyProperties(admission, admissionDetailVo);
        PatientEntity patientEntity = patientMapper.queryById(admission.getPatientId());
        admissionDetailVo.setPatientEntity(patientEntity);
        return ResponseData.success(admissionDetailVo);
    }

    @Override
    public ResponseData<PageResult<AdmissionPatientVo>> queryAdmission(QueryAdmissionDto queryAdmissionDto) {
        // Paged the same way as queryHistoryAdmissionPatient.
        PageHelper.startPage(queryAdmissionDto.getCurrent(), queryAdmissionDto.getSize());
        List<AdmissionPatientVo> admissionPatientVos = admissionMapper.queryAdmission(queryAdmissionDto);
        PageInfo<AdmissionPatientVo> pageInfo = new PageInfo<>(admissionPatientVos);
        PageResult<AdmissionPatientVo> pageResult = new PageResult<>(queryAdmissionDto.getCurrent(), queryAdmissionDto.getSize());
        pageResult.setTotal(Integer.parseInt(String.valueOf(pageInfo.getTotal())));
        pageResult.setPages(pageInfo.getPages());
        pageResult.setRecords(admissionPatientVos);
        pageResult.setCurrent(queryAdmissionDto.getCurrent());
        pageResult.setSize(queryAdmissionDto.getSize());
        return ResponseData.success(pageResult);
    }

    @Override
    public AdmissionEntity queryAdmissionByOutpatient(AdmissionEntity param) {
        // Matches outpatient number and tenant.
        return admissionMapper.selectOne(Wrappers.<AdmissionEntity>lambdaQuery().eq(AdmissionEntity::getOutpatientNo, param.getOutpatientNo()).eq(AdmissionEntity::getTenantId, param.getTenantId()));
    }

    @Override
    @Transactional
    public Integer cancelRegist(AdmissionEntity admission) {
        // Cancels a registration outright: the order is soft-deleted by order number and the
        // admission row is deleted. A zero-row result throws BusinessException, which is unchecked
        // here and rolls back both writes.
        AdmissionEntity orderAdm = admissionMapper.selectById(admission.getId());
        // 当线上问诊才判断
        if (AdmissionSourceEnum.ONLINE.getValue().equals(orderAdm.getSource()) && !AdmissionSourceEnum.ONLINE.getValue().equals(admission.getOperatorSource())) {
            throw new BusinessException("此挂号单为线上单，暂时无法在线下操作！");
        }

        OutOrder order = new OutOrder();
        order.setOrderNo(orderAdm.getOrderNo());
        order.setStatus(OutpatientDataStatusEnum.DELETE.getValue());

        int orderUpdateRows = outOrderMapper.updateByOrderNo(order);
        if (orderUpdateRows == 0) {
            throw new BusinessException("取消登记失败");
        }

        int admissionUpdateRows = admissionMapper.deleteById(admission.getId());
        if (admissionUpdateRows == 0) {
            throw new BusinessException("取消登记失败");
        }

        return 1;
    }

    /**
     * 门诊取消挂号退款
     *
     * @param admission
     */
    @Override
    @Transactional
    public Integer cancelRegistration(AdmissionEntity admission) {
        // Chooses by the payment status of the admission's active order, which must exist. Pending
        // orders are removed together with the admission and reservation, while completed ones are
        // refunded and the visit retired. Any other payment status changes nothing, yet 1 is still
        // returned.
        AdmissionEntity orderAdm = admissionMapper.selectById(admission.getId());
        // -----------------------------查询是否已支付--------------------------------
        QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderAdm.getOrderNo());
        queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        OutOrder outOrder = outOrderMapper.selectOne(queryWrapper);
        if (PaymentStatusEnum.PAYMENT_PENDING.getValue().equals(outOrder.getPaymentStatus())) {
            OutOrder order = new OutOrder();
            order.setOrderNo(orderAdm.getOrderNo());
            order.setStatus(OutpatientDataStatusEnum.DELETE.getValue());
            // Soft-deletes the order, hard-deletes the admission and, when linked, deletes the
            // reservation row.
            int orderUpdateRows = outOrderMapper.updateByOrderNo(order);
            if (orderUpdateRows == 0) {
                throw new BusinessException("取消登记失败");
            }
            int admissionDeleteRows = admissionMapper.deleteById(admission.getId());
            if (admissionDeleteRows == 0) {
                throw new BusinessException("取消登记失败");
            }
            // 如果有预约单，预约单也要删除
            if (orderAdm.getReservationId() != null) {
                reservationMapper.deleteById(orderAdm.getReservationId());
            }
        } else if (PaymentStatusEnum.PAYMENT_COMPLETED.getValue().equals(outOrder.getPaymentStatus())) {
            // 已支付
            // 1、判断是否已就诊
            if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(orderAdm.getStatus())) {
                // A paid visit can be refunded only while still waiting to be received.
                throw new BusinessException("已就诊,退号失败！");
            }
            // 2、查询支付方式
            LambdaQueryWrapper<OutOrderPayment> outOrderPaymentLambdaQueryWrapper = Wrappers.lambdaQuery();
            // The completed, normal payment for the order's pay order number must exist.
            outOrderPaymentLambdaQueryWrapper.eq(OutOrderPayment::getPayOrderNo, outOrder.getPayOrderNo());
            outOrderPaymentLambdaQueryWrapper.eq(OutOrderPayment::getStatus, PaymentRecordsStatusEnum.STATUS_NORMAL.getValue());
            outOrderPaymentLambdaQueryWrapper.eq(OutOrderPayment::getPaymentStatus, PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
            OutOrderPayment outOrderPayment = outOrderPaymentMapper.selectOne(outOrderPaymentLambdaQueryWrapper);
            // PAY_WECHAT payments are refunded in full through firstPayRefund, with the order's
            // actual payment as both refundable and refund amount; a failed response throws
            // BusinessException and rolls back the transaction.
            if (PaymentMethodEnum.PAY_WECHAT.getValue().equals(outOrderPayment.getPaymentMethod())) {
                PayRefundDto payRefundDto = new PayRefundDto();
                payRefundDto.setTenantId(1);
                payRefundDto.setPayOrderNo(outOrderPayment.getPayOrderNo());
                payRefundDto.setRefundableAmount(outOrder.getActualPayment());
                payRefundDto.setRefundAmount(outOrder.getActualPayment());
                payRefundDto.setRefundMethod(1);
                payRefundDto.setReasonForRefund("线上退号");
                payRefundDto.setSource("1");
                payRefundDto.setOperatorSource("1");
                List<String> orderNoList =new ArrayList<>();
                orderNoList.add(outOrder.getOrderNo());
                payRefundDto.setOrderNoList(orderNoList);
                ResponseData<PayRefundVo> responseData = outPayService.firstPayRefund(payRefundDto);
                logger.info("自费线上退号：{}", responseData);
                if(!responseData.isSuccess()) {
                    throw new BusinessException("自费退号失败！");
                }
            } else if(PaymentMethodEnum.PAY_MEDICAL_INSURANCE.getValue().equals(outOrderPayment.getPaymentMethod())){
                // 医保支付退款
                HsRefundDto hsRefundDto = new HsRefundDto();
                // Medical-insurance payments go through hsRefund, then refundHy with the payment
                // row reloaded by id, so it sees the row as stored after hsRefund returned.
                hsRefundDto.setPayOrderNo(outOrderPayment.getPayOrderNo());
                hsRefundDto.setTenantId(1);
                hsRefundDto.setOpterType("1");
                hsRefundDto.setOpter("76");
                hsRefundDto.setOpterName("SYSOP");
                hsRefundDto.setSign_no("99999");
                ResponseData<?> responseData = outPayService.hsRefund(hsRefundDto);
                logger.info("医保线上退号：{}", responseData);
                if(!responseData.isSuccess()) {
                    throw new BusinessException("医保退号失败！");
                }
                //互医中心退号
                refundHy(outOrderPaymentMapper.selectById(outOrderPayment.getId()));

            }
            // Any completed payment, including methods with no refund branch, ends with the visit
            // marked RETIRMENT and a linked reservation cancelled.
            AdmissionEntity ae = new AdmissionEntity();
            ae.setId(admission.getId());
            ae.setStatus(AdmissionStatusEnum.RETIRMENT.getValue());
            admissionMapper.updateById(ae);
            // 如果有预约单，预约单也要取消
            if (orderAdm.getReservationId() != null) {
                ReservationEntity reservation = new ReservationEntity();
                reservation.setId(orderAdm.getReservationId());
                reservation.setStatus(ReservationStatusEnum.CANCEL.getValue());
                reservationMapper.updateById(reservation);
            }
        }
        return 1;
    }
    /**
     * Posts a refund to the net-hospital endpoint for a payment, then records a refund checker on
     * it. The source comes from the first order sharing the payment's outpatient and pay order
     * numbers.
     */
    public void refundHy(OutOrderPayment outOrderPayment){
        // ----------------------互医中心退号------------------------------------
        QueryWrapper<OutOrder> outOrderQueryWrapper = new QueryWrapper<>();
        outOrderQueryWrapper.eq("outpatient_no",outOrderPayment.getOutpatientNo());
        outOrderQueryWrapper.eq("pay_order_no",outOrderPayment.getPayOrderNo());
        List<OutOrder> orderList = outOrderMapper.selectList(outOrderQueryWrapper);
        String source ="";
        if(!orderList.isEmpty()){
            source = orderList.get(0).getSource();
        }
        // Nothing happens when the source is empty or not NET_HOSPITAL (case-insensitive), or the
        // payment's refund amount is null or not above zero; a refund amount of 0.00 skips the
        // call.
        if (StringUtils.isEmpty(source) || !(source.equalsIgnoreCase(AdmissionSourceEnum.NET_HOSPITAL.getValue())) || Objects.isNull(outOrderPayment.getRefundAmount()) || outOrderPayment.getRefundAmount().compareTo(BigDecimal.ZERO) <= 0) {
        }else {
            // The request carries the pay order number, a fixed payChannel, the refund amount, the
            // payment transaction number as refund serial and trans type 2.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo",outOrderPayment.getPayOrderNo());
            jsonObject.put("payChannel","WECHAT");
            jsonObject.put("refundFee", outOrderPayment.getRefundAmount());
            jsonObject.put("refundSerialNo", outOrderPayment.getPaymentTransactionNo());
            jsonObject.put("transType","2");
            logger.info("互医退费参数2--:{}",jsonObject.toJSONString());
            String body = HttpRequest.post(ihosRefundUrl).contentType("application/json").body(jsonObject.toJSONString()).execute().body();
            JSONObject refundResJson = JSONObject.parseObject(body);
            logger.info("互医退费返回2--:{}",refundResJson.toJSONString());
            // 退款处理
            if (!refundResJson.getString("code").equals("200")) {
                // A response code other than "200" throws with the service's message; the response
                // must contain a code, since equals is called on it.
                throw new RunDisplayException(refundResJson.getString("message"));
            }
            // 根据退款信息更新结算
            OutOrderPayment refundCheckUpdate = new OutOrderPayment();
            // Partial update that sets only the refund checker fields on the payment.
            refundCheckUpdate.setId(outOrderPayment.getId());
            // 退款审核人
            refundCheckUpdate.setRefundCheckerId(76);
            refundCheckUpdate.setRefundCheckerName("SYSOP");
            outOrderPaymentMapper.updateById(refundCheckUpdate);
        }
    }
    /**
     * 根据门诊号查询就诊记录
     *
     * @param outpatientNo
     * @return
     */
    @Override
    public AdmissionEntity queryAdmissionByOutpatientNo(String outpatientNo, Integer tenantId) {
        // Delegates to the tenant-scoped mapper query.
        return admissionMapper.queryAdmissionByOutpatientNo(outpatientNo,tenantId);
    }

    /**
     * 根据处方单号查询就诊记录
     * @param prescriptionNo 处方单号
     * @return
     */
    @Override
    public AdmissionEntity queryAdmissionByPrescriptionNo(String prescriptionNo) {
        // Resolves the visit that owns a prescription number.
        return admissionMapper.queryAdmissionByPrescriptionNo(prescriptionNo);
    }

    /**
     * 将就诊状态从待接诊转为已接诊
     * @param jsonObject
     * @return
     */
    @Override
    public ResponseData updateOutAdmission(JSONObject jsonObject) {
        // Marks a visit received from a JSON body with an outpatientNo key; unlike directReception
        // there is no source check, reservation update or admission message.
        QueryWrapper<AdmissionEntity> queryWrapperAdmission = new QueryWrapper<>();
        queryWrapperAdmission.eq("outpatient_no", jsonObject.getString("outpatientNo"));
        AdmissionEntity admissionEntity = admissionMapper.selectOne(queryWrapperAdmission);
        if (ObjectUtils.isEmpty(admissionEntity)) {
            return ResponseData.error("挂号信息查询失败！");
        }
        if (AdmissionStatusEnum.ARCHIVED.getValue().equals(admissionEntity.getStatus())) {
            return ResponseData.success(AdmissionStatusEnum.ARCHIVED.getDesc());
        }
        if (AdmissionStatusEnum.TREATNENTED.getValue().equals(admissionEntity.getStatus())) {
            return ResponseData.success("已经接诊");
        }
        admissionEntity.setStatus(AdmissionStatusEnum.TREATNENTED.getValue());
        admissionEntity.setVisitTime(DateUtils.getCurrentDate());
        admissionMapper.updateById(admissionEntity);
        return ResponseData.success();
    }

}
