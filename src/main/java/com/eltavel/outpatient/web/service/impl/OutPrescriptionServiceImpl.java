/*
 * Keeps outpatient prescription records in step with their orders and with pharmacy stock. Saving
 * a prescription writes its header and drugs, has the drug service deduct stock into an outbound
 * document whose number is stored on the header, then asks the order service for a pending-payment
 * order; deleting, or voiding on a timer, undoes these for prescriptions whose order is unpaid.
 * Dispensing and drug returns need a paid order and an outbound number and go through the drug
 * service. The other methods read prescriptions, attach their active drugs and orders through
 * shared map helpers, page results with PageHelper, or record print, push and review state.
 * Pharmacy failures thrown as IllegalStateException become display exceptions, so the surrounding
 * transaction rolls back.
 */
package com.eltavel.outpatient.web.service.impl;

import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.medicalRecord.OutpatientInfomationDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QueryHistoricalPrescriptionListDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QueryWesternMedicinePrescriptionDto;
import com.eltavel.outpatient.api.dto.medicalRecord.WisQueryHistoricalPrescriptionListDto;
import com.eltavel.outpatient.api.dto.netHospital.NetPrescriptionDto;
import com.eltavel.outpatient.api.dto.netHospital.PatientInfoDto;
import com.eltavel.outpatient.api.dto.netHospital.PrescriptionsDTO;
import com.eltavel.outpatient.api.dto.netHospital.QueryDTO;
import com.eltavel.outpatient.api.dto.order.SaveOrderDto;
import com.eltavel.outpatient.api.dto.prescription.CheckObtainDrugDto;
import com.eltavel.outpatient.api.dto.prescription.OnlinePrescriptionCheckDto;
import com.eltavel.outpatient.api.dto.prescription.OutPrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.QueryOutMedicationListDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDrugsDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.VoidPrescriptionDto;
import com.eltavel.outpatient.api.enums.InsurancePrescriptionTypeEnum;
import com.eltavel.outpatient.api.enums.OrderTypeEnum;
import com.eltavel.outpatient.api.enums.OutpatientDataStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionTypeEnum;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.model.prescription.OutTisanePrescription;
import com.eltavel.outpatient.api.model.prescription.OutTisaneUpdatePrescription;
import com.eltavel.outpatient.api.util.BeanUtil;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.util.UUIDUtils;
import com.eltavel.outpatient.api.vo.netHospital.DrugDetailsVo;
import com.eltavel.outpatient.api.vo.netHospital.DrugPatientVo;
import com.eltavel.outpatient.api.vo.netHospital.DrugStatisticsVo;
import com.eltavel.outpatient.api.vo.netHospital.KeyValueQueryVo;
import com.eltavel.outpatient.api.vo.prescription.MyPrescriptionVo;
import com.eltavel.outpatient.api.vo.prescription.PatientDrugByOutpatientVo;
import com.eltavel.outpatient.api.vo.prescription.PrescriptionHistoryVo;
import com.eltavel.outpatient.api.vo.prescription.PrescriptionInfoVo;
import com.eltavel.outpatient.api.vo.prescription.QueryMedicationVo;
import com.eltavel.outpatient.api.vo.prescription.QueryOutMedicationListVo;
import com.eltavel.outpatient.api.vo.prescription.QueryOutpatientDispensedVo;
import com.eltavel.outpatient.api.vo.prescription.QueryPrescriptionPrintingDataVo;
import com.eltavel.outpatient.api.vo.prescription.QueryPrescriptionsListVo;
import com.eltavel.outpatient.api.vo.prescription.QueryPrescriptionsVo;
import com.eltavel.outpatient.api.vo.prescription.QueryWesternMedicinePrescriptionsVo;
import com.eltavel.outpatient.api.vo.prescription.WesternMedicinePrescriptionVo;
import com.eltavel.outpatient.api.vo.prescription.WesternMedicinePrescriptionsVo;
import com.eltavel.outpatient.api.vo.prescription.WisPrescriptionHistoryVo;
import com.eltavel.outpatient.api.vo.thirdUseDrugVerify.RationDrugUseVo;
import com.eltavel.outpatient.data.repository.AdmissionMapper;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionDrugMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionMapper;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.service.OutOrderService;
import com.eltavel.outpatient.web.service.OutPrescriptionDrugService;
import com.eltavel.outpatient.web.service.OutPrescriptionService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 门诊处方服务
 * <p>处方开具后生成订单（待缴费）并在药房预出库；未缴费的处方可删除或到期作废（返还库存、作废订单），
 * 缴费后可发药/退药。处方当日有效：定时任务作废开具日之前仍未缴费的处方。</p>
 */
@Service
public class OutPrescriptionServiceImpl implements OutPrescriptionService {

    private static final Logger log = LoggerFactory.getLogger(OutPrescriptionServiceImpl.class);

    /** 审方状态：待审核 */
    private static final Integer AUDIT_PENDING = 0;

    /** 审方状态：通过 */
    private static final Integer AUDIT_PASSED = 1;

    /** 审方状态：驳回 */
    private static final Integer AUDIT_REJECTED = 2;

    /** 推送状态：已推送 */
    private static final Integer EXAMINE_PUSHED = 1;

    /** 线上来源 */
    private static final String SOURCE_ONLINE = "2";

    /** 极速开方 */
    private static final Integer CLASSIFY_FAST = 2;

    /** 返还库存方式：删除出库单 */
    private static final Integer RETURN_DELETE = 1;

    /** 返还库存方式：作废出库单 */
    private static final Integer RETURN_VOID = 2;

    /** 出库单作废的审核状态 */
    private static final String PHARMACY_OUT_VOID = "2";

    /** 开药记录默认校验天数 */
    private static final int DEFAULT_OBTAIN_DAYS = 30;

    /**
     * Prescription headers. Nearly every read here filters on the normal prescription status, so
     * deleted and voided headers stay hidden; the lookup in returnOfDrugInventoryQuantity is the
     * one exception.
     */
    @Resource
    private OutPrescriptionMapper outPrescriptionMapper;

    /**
     * Prescription drug rows are matched to headers by prescription number, not by id, and are
     * only read with the normal data status.
     */
    @Resource
    private OutPrescriptionDrugMapper outPrescriptionDrugMapper;

    /**
     * Orders link to prescriptions through their prescription number; only rows with the normal
     * data status count as a prescription's order.
     */
    @Resource
    private OutOrderMapper outOrderMapper;

    /**
     * Registration records, looked up by tenant and outpatient number; they supply patient details
     * and the default department.
     */
    @Resource
    private AdmissionMapper admissionMapper;

    /**
     * Edits prescription drug rows and works with pharmacy outbound documents; most of its stock
     * calls are wrapped in pharmacy() so that an IllegalStateException becomes a display error.
     */
    @Resource
    private OutPrescriptionDrugService outPrescriptionDrugService;

    /**
     * Creates the pending-payment order at the end of savePrescription.
     */
    @Resource
    private OutOrderService outOrderService;

    /**
     * Used only by voidPrescriptionByDate, to give each prescription its own transaction so that
     * one failure does not undo the others.
     */
    @Resource
    private TransactionTemplate transactionTemplate;

    /** 代煎供应商接收处方的地址 */
    @Value("${tisane.url}")
    private String tisaneUrl;

    @Override
    public void timingVoidPrescription() {
        // 处方当日有效：作废今天之前开具、仍未缴费的处方（全部租户）
        VoidPrescriptionDto dto = new VoidPrescriptionDto();
        // The cut-off is midnight at the start of today in the server's default time zone. Run at
        // 01:00, it voids prescriptions created before 00:00 of the same day, so anything
        // prescribed today stays open. No tenant is set, so the tenant condition in
        // voidPrescriptionByDate is skipped and every tenant is covered.
        dto.setVoidTime(Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()));
        voidPrescriptionByDate(dto);
    }

    @Override
    public void voidPrescriptionByDate(VoidPrescriptionDto voidPrescriptionDto) {
        // The cut-off is required here; only timingVoidPrescription fills it in automatically.
        if (voidPrescriptionDto.getVoidTime() == null) {
            throw new RunDisplayException("作废时间不能为空");
        }
        // Candidates are normal prescriptions created strictly before the cut-off, for one tenant
        // only when tenantId is set. Payment state is not stored on the header, so it is judged
        // from the orders map next.
        List<OutPrescription> prescriptions = outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(voidPrescriptionDto.getTenantId() != null, OutPrescription::getTenantId, voidPrescriptionDto.getTenantId())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .lt(OutPrescription::getCreateTime, voidPrescriptionDto.getVoidTime()));
        // One order query covers all candidates instead of one query per prescription; if a
        // prescription has several active orders, the one read last is used.
        Map<String, OutOrder> orders = ordersOf(prescriptions.stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList()));
        int count = 0;
        for (OutPrescription prescription : prescriptions) {
            // Only prescriptions with an unpaid active order qualify; a paid order or a missing
            // one leaves the prescription untouched.
            OutOrder order = orders.get(prescription.getPrescriptionNo());
            // 只作废有待缴费订单的处方
            if (order == null || !isUnpaid(order)) {
                continue;
            }
            // removePrescription is private and calls returnOfDrugInventoryQuantity from inside
            // this class, which bypasses the Spring proxy, so that method's @Transactional does
            // not apply on this path; the template supplies the transaction that groups the
            // status, drug, stock and order changes.
            try {
                // 每张处方一个事务：出库单作废失败时处方、药品与订单保持原状，下次作废时重试
                transactionTemplate.executeWithoutResult(status -> removePrescription(prescription, null, RETURN_VOID, order));
                // Counts only prescriptions whose transaction committed.
                count++;
            } catch (RuntimeException e) {
                // The exception is logged and swallowed so the loop moves on to the next
                // prescription; the failed one keeps its normal status and is picked up again by
                // the next run.
                log.error("作废处方失败，处方号：{}", prescription.getPrescriptionNo(), e);
            }
        }
        log.info("作废{}之前开具的待缴费处方{}张", voidPrescriptionDto.getVoidTime(), count);
    }

    @Override
    public ResponseData<QueryWesternMedicinePrescriptionsVo> queryPrescriptions(OutpatientInfomationDto outpatientInfomationDto) {
        // Normal prescriptions of one visit in creation (id) order.
        List<OutPrescription> prescriptions = outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, outpatientInfomationDto.getTenantId())
                .eq(OutPrescription::getOutpatientNo, outpatientInfomationDto.getOutpatientNo())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .orderByAsc(OutPrescription::getId));
        QueryWesternMedicinePrescriptionsVo vo = new QueryWesternMedicinePrescriptionsVo();
        vo.setOutpatientNo(outpatientInfomationDto.getOutpatientNo());
        // The patient name comes from the first prescription; a visit with none gives a null name
        // and an empty list.
        vo.setPatientName(prescriptions.isEmpty() ? null : prescriptions.get(0).getPatientName());
        // toPrescriptionVos adds each prescription's active drugs and, when it has an active
        // order, the order number and payment status.
        vo.setPrescriptionList(toPrescriptionVos(prescriptions));
        return ResponseData.success(vo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData<RationDrugUseVo> savePrescription(SavePrescriptionDto savePrescriptionDto) {
        // Runs in one transaction, writing the header, the drugs, the stock and the order in that
        // sequence. Every early error return below comes before the first write, so returning an
        // error instead of throwing leaves nothing half-saved.
        Integer tenantId = savePrescriptionDto.getTenantId();
        // The visit must be registered; its record supplies patient identity, registration time
        // and phone to both the header and the order.
        AdmissionEntity admission = admissionMapper.selectOne(Wrappers.<AdmissionEntity>lambdaQuery()
                .eq(AdmissionEntity::getTenantId, tenantId)
                .eq(AdmissionEntity::getOutpatientNo, savePrescriptionDto.getOutpatientNo()));
        if (admission == null) {
            return ResponseData.error("挂号信息不存在，门诊号：" + savePrescriptionDto.getOutpatientNo());
        }
        // 开方科室默认挂号科室
        if (savePrescriptionDto.getPrescribingDepartmentId() == null) {
            savePrescriptionDto.setPrescribingDepartmentId(admission.getDeptId());
            savePrescriptionDto.setPrescribingDepartmentName(admission.getDeptName());
        }
        // Only the decoction type counts as Chinese here. For it the dosage (number of doses) must
        // be at least 1, because drug quantities are per dose and are multiplied by the dosage.
        boolean chinese = PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue().equals(savePrescriptionDto.getPrescriptionType());
        if (chinese && (savePrescriptionDto.getDosage() == null || savePrescriptionDto.getDosage() < 1)) {
            return ResponseData.error("中药处方剂数不能为空");
        }
        for (SavePrescriptionDrugsDto drug : savePrescriptionDto.getDrugList()) {
            // Rejects a null, zero or negative quantity; the first bad drug ends the save, with
            // its name in the message.
            if (drug.getQuantity() == null || drug.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
                return ResponseData.error("药品数量必须大于0：" + drug.getDrugName());
            }
            // 中药数量为每剂用量
            BigDecimal quantity = chinese ? drug.getQuantity().multiply(new BigDecimal(savePrescriptionDto.getDosage())) : drug.getQuantity();
            // Line total = unit price × quantity, rounded to 2 places half-up. Chinese example:
            // price 0.35, 12 per dose, 7 doses gives 0.35 × 84 = 29.40. Western example: price
            // 12.50 and quantity 3 gives 37.50. buildPrescriptionParameter sums these totals, so
            // they must be set before it runs.
            drug.setTotalDrugAmount(drug.getDrugPriceAmount().multiply(quantity).setScale(2, RoundingMode.HALF_UP));
        }

        OutPrescription old = null;
        // A blank number means a new prescription, which is numbered here before anything is
        // written.
        if (StringUtil.isBlank(savePrescriptionDto.getPrescriptionNo())) {
            savePrescriptionDto.setPrescriptionNo(UUIDUtils.getPrescriptionNo());
        } else {
            // An edit needs the prescription to exist with normal status in this tenant;
            // findPrescription hides deleted and voided ones.
            old = findPrescription(tenantId, savePrescriptionDto.getPrescriptionNo());
            if (old == null) {
                return ResponseData.error("处方不存在：" + savePrescriptionDto.getPrescriptionNo());
            }
            OutOrder order = ordersOf(Collections.singletonList(old.getPrescriptionNo())).get(old.getPrescriptionNo());
            // A paid order locks the prescription; one with no active order, or with an unpaid
            // order, may still be edited.
            if (order != null && !isUnpaid(order)) {
                return ResponseData.error("处方已缴费，不能修改：" + old.getPrescriptionNo());
            }
        }
        String prescriptionNo = savePrescriptionDto.getPrescriptionNo();
        log.info("保存处方，门诊号：{}，处方号：{}", savePrescriptionDto.getOutpatientNo(), prescriptionNo);

        // 处方表头
        buildPrescriptionParameter(savePrescriptionDto, admission);
        // 处方药品
        outPrescriptionDrugService.updatePrescriptionDrugs(savePrescriptionDto);
        // 库存：修改时先返还原出库单，再按新药品出库
        if (old != null && StringUtil.isNotBlank(old.getLnventoryNumber())) {
            // The warehouse is read from the header loaded before buildPrescriptionParameter
            // rewrote it from the first drug. The old stock therefore goes back to the pharmacy it
            // came from, even if the new drugs use another one.
            String oldWarehouse = old.getWarehouse();
            pharmacy(() -> outPrescriptionDrugService.returnOfDrugInventoryQuantity(prescriptionNo, oldWarehouse, tenantId));
        }
        // A lambda cannot assign a local variable, so the outbound number comes out through a
        // one-element array.
        String[] outbound = new String[1];
        // Deduction comes after the return above, so on an edit the old quantities are released
        // before the new ones are taken.
        pharmacy(() -> outbound[0] = outPrescriptionDrugService.deductionOfDrugInventoryQuantity(savePrescriptionDto));
        String lnventoryNumber = outbound[0];
        // The outbound number is stored on the header. paidPrescription needs it for dispensing
        // and returns, and returnOfDrugInventoryQuantity checks for it to decide whether there is
        // stock to give back.
        outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(OutPrescription::getTenantId, tenantId)
                .eq(OutPrescription::getPrescriptionNo, prescriptionNo)
                .set(OutPrescription::getLnventoryNumber, lnventoryNumber));

        // 订单
        OutPrescription prescription = findPrescription(tenantId, prescriptionNo);
        // The header is read again because the order amount must be the total that
        // buildPrescriptionParameter computed and saved: drugs plus any decoction fee.
        SaveOrderDto saveOrderDto = new SaveOrderDto();
        saveOrderDto.setOperatorId(savePrescriptionDto.getOperatorId());
        saveOrderDto.setOperatorName(savePrescriptionDto.getOperatorName());
        saveOrderDto.setTenantId(tenantId);
        saveOrderDto.setAdmissionId(admission.getId());
        saveOrderDto.setOutpatientNo(admission.getOutpatientNo());
        saveOrderDto.setPatientId(admission.getPatientId());
        saveOrderDto.setPatientName(admission.getPatientName());
        saveOrderDto.setMedicalRecordNo(admission.getMedicalRecordNo());
        saveOrderDto.setPrescriptionNo(prescriptionNo);
        // The order stores the prescription type as text.
        saveOrderDto.setPrescriptionType(String.valueOf(savePrescriptionDto.getPrescriptionType()));
        // The order amount equals the prescription total, with no other payment counted at
        // creation.
        saveOrderDto.setOrderAmount(prescription.getTotalPrescriptionAmount());
        saveOrderDto.setActualOtherPayment(BigDecimal.ZERO);
        saveOrderDto.setRegTime(admission.getRegTime());
        saveOrderDto.setPhone(admission.getPhone());
        saveOrderDto.setPatientCardNo(admission.getPatientCardNo());
        saveOrderDto.setSource(savePrescriptionDto.getSource());
        saveOrderDto.setSettleTypeCode(savePrescriptionDto.getSettleTypeCode());
        saveOrderDto.setSettleTypeName(savePrescriptionDto.getSettleTypeName());
        // Decoction prescriptions get the Chinese drug order type and all others the western one.
        // Both are in drugOrderTypes, which queryOutMedicationList uses to list paid drug orders.
        outOrderService.saveOrder(chinese ? OrderTypeEnum.REGISTERED_CHINESE_PATENT_DRUG_ORDERS
                : OrderTypeEnum.PRESCRIPTION_WESTERN_MEDICINE_ORDERS, saveOrderDto);

        // 合理用药检查结果
        return checkPrescription(savePrescriptionDto);
    }

    @Override
    public ResponseData updateExamineStatus(OutPrescription outPrescription) {
        // Both the number and the new push status are required. The tenant is optional; when it is
        // null, the update matches the number in any tenant.
        if (StringUtil.isBlank(outPrescription.getPrescriptionNo()) || outPrescription.getExamineStatus() == null) {
            return ResponseData.error("处方编号和推送状态不能为空");
        }
        int size = outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(outPrescription.getTenantId() != null, OutPrescription::getTenantId, outPrescription.getTenantId())
                .eq(OutPrescription::getPrescriptionNo, outPrescription.getPrescriptionNo())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .set(OutPrescription::getExamineStatus, outPrescription.getExamineStatus()));
        // Zero rows means no normal prescription has that number, so deleted or voided
        // prescriptions are also reported as missing.
        if (size < 1) {
            return ResponseData.error("处方不存在：" + outPrescription.getPrescriptionNo());
        }
        return ResponseData.success();
    }

    @Override
    public ResponseData<QueryPrescriptionsVo> queryPrescriptionsByNo(OutPrescriptionDto outPrescriptionDto) {
        if (StringUtil.isBlank(outPrescriptionDto.getPrescriptionNo())) {
            return ResponseData.error("处方编号不能为空");
        }
        OutPrescription prescription = findPrescription(outPrescriptionDto.getTenantId(), outPrescriptionDto.getPrescriptionNo());
        if (prescription == null) {
            return ResponseData.error("处方不存在：" + outPrescriptionDto.getPrescriptionNo());
        }
        // Patient id and name come from the header. The list holds only this prescription, with
        // drugs and order details filled in by toPrescriptionVos.
        QueryPrescriptionsVo vo = new QueryPrescriptionsVo();
        vo.setPatientId(prescription.getPatientId());
        vo.setPatientName(prescription.getPatientName());
        vo.setPrescriptionList(toPrescriptionVos(Collections.singletonList(prescription)));
        return ResponseData.success(vo);
    }

    @Override
    public ResponseData<PrescriptionInfoVo> queryPrescriptionsByJSKFNo(String prescriptionNo) {
        // Looks up a fast-prescribing prescription by number alone, with no tenant condition;
        // selectOne expects at most one normal row with that number.
        OutPrescription prescription = outPrescriptionMapper.selectOne(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getPrescriptionNo, prescriptionNo)
                .eq(OutPrescription::getPrescriptionClassifyType, CLASSIFY_FAST)
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue()));
        if (prescription == null) {
            return ResponseData.error("极速开方处方不存在：" + prescriptionNo);
        }
        return ResponseData.success(toInfoVo(prescription));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData<String> deletePrescriptionsByNo(OutPrescriptionDto outPrescriptionDto) {
        if (StringUtil.isBlank(outPrescriptionDto.getPrescriptionNo())) {
            return ResponseData.error("处方编号不能为空");
        }
        OutPrescription prescription = findPrescription(outPrescriptionDto.getTenantId(), outPrescriptionDto.getPrescriptionNo());
        if (prescription == null) {
            return ResponseData.error("处方不存在：" + outPrescriptionDto.getPrescriptionNo());
        }
        // Deletion is refused once the order is paid; without an active order, the prescription
        // can still be deleted.
        OutOrder order = ordersOf(Collections.singletonList(prescription.getPrescriptionNo())).get(prescription.getPrescriptionNo());
        if (order != null && !isUnpaid(order)) {
            return ResponseData.error("处方已缴费，不能删除：" + prescription.getPrescriptionNo());
        }
        // RETURN_DELETE makes removePrescription give the stock back through the drug service
        // rather than void the outbound document. All writes share this method's transaction, so a
        // pharmacy failure becomes an exception that undoes the status changes.
        removePrescription(prescription, outPrescriptionDto.getOperatorId(), RETURN_DELETE, order);
        return ResponseData.success("删除成功");
    }

    @Override
    public ResponseData deleteRationDrugUse(OutPrescription outPrescription, List<OutPrescriptionDrug> outPrescriptionDrug, AdmissionEntity admissionEntity) {
        // 合理用药第三方（撤销其处方记录）在本系统中没有对接地址
        throw new UnsupportedOperationException("deleteRationDrugUse");
    }

    @Override
    public ResponseData<PageResult<PrescriptionHistoryVo>> queryHistoricalPrescriptionList(QueryHistoricalPrescriptionListDto queryHistoricalPrescriptionListDto) {
        QueryHistoricalPrescriptionListDto dto = queryHistoricalPrescriptionListDto;
        // page() runs this query under PageHelper, newest prescriptions first (id descending).
        Page<OutPrescription> page = page(dto.getCurrent(), dto.getSize(), () -> outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, dto.getTenantId())
                .eq(OutPrescription::getPatientId, dto.getPatientId())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .orderByDesc(OutPrescription::getId)));
        // One drug query covers the whole page; prescriptions without active drugs get an empty
        // list.
        Map<String, List<OutPrescriptionDrug>> drugs = drugsOf(page.getRecords());
        PageResult<PrescriptionHistoryVo> result = new PageResult<>(dto.getCurrent(), dto.getSize());
        // Total and page count are narrowed from long to int for PageResult.
        result.setTotal((int) page.getTotal());
        result.setPages((int) page.getPages());
        result.setRecords(page.getRecords().stream().map(prescription -> {
            PrescriptionHistoryVo vo = BeanUtil.copy(prescription, PrescriptionHistoryVo.class);
            vo.setDrugList(drugs.getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
            return vo;
        }).collect(Collectors.toList()));
        return ResponseData.success(result);
    }

    @Override
    public ResponseData<List<WisPrescriptionHistoryVo>> wisdomQueryHistoricalPrescriptionList(WisQueryHistoricalPrescriptionListDto wisQueryHistoricalPrescriptionListDto) {
        // 患者待缴费的处方订单
        List<OutOrder> orders = outOrderMapper.selectList(Wrappers.<OutOrder>lambdaQuery()
                .eq(OutOrder::getTenantId, wisQueryHistoricalPrescriptionListDto.getTenantId())
                .eq(OutOrder::getPatientId, wisQueryHistoricalPrescriptionListDto.getPatientId())
                .eq(OutOrder::getStatus, OutpatientDataStatusEnum.NORMAL.getValue())
                .in(OutOrder::getPaymentStatus, PaymentStatusEnum.PAYMENT_REQUIRED.getValue(), PaymentStatusEnum.PAYMENT_PENDING.getValue())
                .isNotNull(OutOrder::getPrescriptionNo));
        // Without unpaid orders there is nothing to show, and the prescription query below would
        // have no numbers for its IN list.
        if (orders.isEmpty()) {
            return ResponseData.success(new ArrayList<>());
        }
        // Keyed by prescription number; when two unpaid orders share a number, the later one in
        // the list is kept.
        Map<String, OutOrder> orderMap = orders.stream().collect(Collectors.toMap(OutOrder::getPrescriptionNo, Function.identity(), (a, b) -> b));
        // No tenant or patient condition here, because the numbers already come from this tenant's
        // and this patient's orders; only normal prescriptions are kept.
        List<OutPrescription> prescriptions = outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .in(OutPrescription::getPrescriptionNo, orderMap.keySet())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .orderByDesc(OutPrescription::getId));
        Map<String, List<OutPrescriptionDrug>> drugs = drugsOf(prescriptions);
        List<WisPrescriptionHistoryVo> list = prescriptions.stream().map(prescription -> {
            // Never null, because every prescription was selected by a key of orderMap.
            OutOrder order = orderMap.get(prescription.getPrescriptionNo());
            WisPrescriptionHistoryVo vo = BeanUtil.copy(prescription, WisPrescriptionHistoryVo.class);
            vo.setOrderNo(order.getOrderNo());
            vo.setPaymentStatus(order.getPaymentStatus());
            vo.setDrugList(drugs.getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
            return vo;
        }).collect(Collectors.toList());
        return ResponseData.success(list);
    }

    @Override
    public Integer prescriptionArchiving(OutpatientInfomationDto outpatientInfomationDto) {
        // 处方没有归档状态，代码中看不出归档要做什么
        throw new UnsupportedOperationException("prescriptionArchiving");
    }

    @Override
    public ResponseData<PageResult<QueryOutMedicationListVo>> queryOutMedicationList(QueryOutMedicationListDto queryOutMedicationListDto) {
        QueryOutMedicationListDto dto = queryOutMedicationListDto;
        // 已缴费的药品订单
        Page<OutOrder> page = page(dto.getCurrent(), dto.getSize(), () -> outOrderMapper.selectList(Wrappers.<OutOrder>lambdaQuery()
                .eq(OutOrder::getTenantId, dto.getTenantId())
                .eq(OutOrder::getStatus, OutpatientDataStatusEnum.NORMAL.getValue())
                .eq(OutOrder::getPaymentStatus, PaymentStatusEnum.PAYMENT_COMPLETED.getValue())
                .in(OutOrder::getOrderType, drugOrderTypes())
                .eq(StringUtil.isNotBlank(dto.getOutpatientNo()), OutOrder::getOutpatientNo, dto.getOutpatientNo())
                .like(StringUtil.isNotBlank(dto.getPatientName()), OutOrder::getPatientName, dto.getPatientName())
                .orderByDesc(OutOrder::getId)));
        // Paging runs over paid drug orders, so the total counts orders. An order whose
        // prescription is no longer normal is skipped below, and the page may then hold fewer
        // records than its size.
        Map<String, OutPrescription> prescriptions = prescriptionsOf(page.getRecords().stream().map(OutOrder::getPrescriptionNo).collect(Collectors.toList()));
        PageResult<QueryOutMedicationListVo> result = new PageResult<>(dto.getCurrent(), dto.getSize());
        result.setTotal((int) page.getTotal());
        result.setPages((int) page.getPages());
        for (OutOrder order : page.getRecords()) {
            OutPrescription prescription = prescriptions.get(order.getPrescriptionNo());
            if (prescription == null) {
                continue;
            }
            // Most fields come from the prescription; the order number and payment status come
            // from the order.
            QueryOutMedicationListVo vo = BeanUtil.copy(prescription, QueryOutMedicationListVo.class);
            vo.setOrderNo(order.getOrderNo());
            vo.setPaymentStatus(order.getPaymentStatus());
            result.getRecords().add(vo);
        }
        return ResponseData.success(result);
    }

    @Override
    public ResponseData<QueryOutpatientDispensedVo> queryOutpatientDispensed(QueryOutMedicationListDto queryOutMedicationListDto) {
        // 发药与库存明细在药房服务，代码中看不出“重点无库存药物”的口径
        throw new UnsupportedOperationException("queryOutpatientDispensed");
    }

    @Override
    public ResponseData<List<QueryMedicationVo>> queryMedicationDetails(OutpatientInfomationDto outpatientInfomationDto) {
        // All normal prescriptions of the visit, of any type.
        List<OutPrescription> prescriptions = visitPrescriptions(outpatientInfomationDto.getTenantId(), outpatientInfomationDto.getOutpatientNo(), null);
        List<OutPrescriptionDrug> drugs = new ArrayList<>();
        // drugsOf groups into a HashMap, so drugs of different prescriptions come out in no fixed
        // order; within one prescription they stay in id order.
        drugsOf(prescriptions).values().forEach(drugs::addAll);
        return ResponseData.success(BeanUtil.copyList(drugs, QueryMedicationVo.class));
    }

    @Override
    public ResponseData<String> dispenseMedicine(OutPrescriptionDto outPrescriptionDto) {
        // Dispensing needs a paid active order and an outbound number; paidPrescription throws
        // otherwise.
        OutPrescription prescription = paidPrescription(outPrescriptionDto);
        pharmacy(() -> outPrescriptionDrugService.confirmOutbound(prescription.getLnventoryNumber(), outPrescriptionDto.getTenantId(), outPrescriptionDto));
        return ResponseData.success("发药成功");
    }

    @Override
    public ResponseData<String> withdrawalOfMedication(OutPrescriptionDto outPrescriptionDto) {
        OutPrescription prescription = paidPrescription(outPrescriptionDto);
        // A drug return uses the same checks as dispensing and hands the outbound number to the
        // drug service's return call.
        pharmacy(() -> outPrescriptionDrugService.confirmOutack(prescription.getLnventoryNumber(), outPrescriptionDto.getTenantId(), outPrescriptionDto));
        return ResponseData.success("退药成功");
    }

    @Override
    public ResponseData<List<WesternMedicinePrescriptionVo>> queryWesternMedicine(QueryWesternMedicinePrescriptionDto queryWesternMedicinePrescriptionDto) {
        // With no type given, the type defaults to western medicine; any given type is matched
        // exactly.
        Integer type = queryWesternMedicinePrescriptionDto.getPrescriptionType() == null
                ? PrescriptionTypeEnum.WESTERN_MEDICINE.getValue() : queryWesternMedicinePrescriptionDto.getPrescriptionType();
        List<OutPrescription> prescriptions = visitPrescriptions(queryWesternMedicinePrescriptionDto.getTenantId(),
                queryWesternMedicinePrescriptionDto.getOutpatientNo(), type);
        return ResponseData.success(toPrescriptionVos(prescriptions));
    }

    @Override
    public ResponseData<QueryPrescriptionPrintingDataVo> queryPrescriptionPrintingData(OutPrescriptionDto outPrescriptionDto) {
        OutPrescription prescription = findPrescription(outPrescriptionDto.getTenantId(), outPrescriptionDto.getPrescriptionNo());
        if (prescription == null) {
            return ResponseData.error("处方不存在：" + outPrescriptionDto.getPrescriptionNo());
        }
        // 打印次数 +1
        outPrescriptionMapper.update(null, new UpdateWrapper<OutPrescription>()
                .eq("id", prescription.getId())
                .setSql("print_count = IFNULL(print_count, 0) + 1"));
        QueryPrescriptionPrintingDataVo vo = BeanUtil.copy(prescription, QueryPrescriptionPrintingDataVo.class);
        // The count in the reply is the value read before the update plus one, with null treated
        // as 0; a stored 2 is shown as 3.
        vo.setPrintCount((prescription.getPrintCount() == null ? 0 : prescription.getPrintCount()) + 1);
        // Sex and age come from the registration record; if it is missing they stay unset and
        // printing still goes ahead.
        AdmissionEntity admission = admissionMapper.selectOne(Wrappers.<AdmissionEntity>lambdaQuery()
                .eq(AdmissionEntity::getTenantId, prescription.getTenantId())
                .eq(AdmissionEntity::getOutpatientNo, prescription.getOutpatientNo()));
        if (admission != null) {
            vo.setPatientSex(admission.getPatientSex());
            vo.setPatientAge(admission.getPatientAge());
        }
        vo.setDrugList(drugsOf(Collections.singletonList(prescription)).getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
        return ResponseData.success(vo);
    }

    @Override
    public ResponseData<String> buildPrescriptionParameter(SavePrescriptionDto savePrescriptionDto, AdmissionEntity admissionEntity) {
        SavePrescriptionDto dto = savePrescriptionDto;
        // Upsert by tenant and number: an existing normal prescription is updated, otherwise a new
        // row is built. From savePrescription, a freshly generated number has no row yet, so it
        // takes the insert branch.
        OutPrescription prescription = findPrescription(dto.getTenantId(), dto.getPrescriptionNo());
        boolean isNew = prescription == null;
        // Defaults set only at creation: creator, print count 0, issue time now and the regular
        // insurance type. Only the online source starts in pending review, which
        // queryPrescriptionCheckList and onlinePrescriptionCheck look for; other sources leave the
        // review status null.
        if (isNew) {
            prescription = new OutPrescription();
            prescription.setCreateId(dto.getOperatorId());
            prescription.setPrintCount(0);
            prescription.setIssueTime(new Date());
            prescription.setInsurancePrescriptionType(InsurancePrescriptionTypeEnum.REGULAR_PRESCRIPTION.getValue());
            prescription.setPrescriptionAuditStatus(SOURCE_ONLINE.equals(dto.getSource()) ? AUDIT_PENDING : null);
        }
        // Copies matching fields from the request onto the entity. The lines after it overwrite
        // tenant, updater, status, patient and doctor fields, so values for these in the request
        // do not survive.
        BeanUtil.copy(dto, prescription);
        prescription.setTenantId(dto.getTenantId());
        prescription.setUpdateId(dto.getOperatorId());
        prescription.setPrescriptionStatus(PrescriptionStatusEnum.STATUS_NORMAL.getValue());
        // 患者信息取挂号记录
        prescription.setPatientId(admissionEntity.getPatientId());
        prescription.setPatientName(admissionEntity.getPatientName());
        prescription.setMedicalRecordNo(admissionEntity.getMedicalRecordNo());
        prescription.setPatientIdentificationNumber(admissionEntity.getPatientCardNo());
        prescription.setPatientMobileNumber(admissionEntity.getPhone());
        // 开方医生为当前操作人，科室默认挂号科室
        prescription.setPrescribingDoctorId(dto.getOperatorId());
        prescription.setPrescribingDoctorName(dto.getOperatorName());
        // savePrescription has already filled the department from registration, so this fallback
        // matters only to direct callers.
        if (dto.getPrescribingDepartmentId() == null) {
            prescription.setPrescribingDepartmentId(admissionEntity.getDeptId());
            prescription.setPrescribingDepartmentName(admissionEntity.getDeptName());
        }
        // 出库药房取第一个药品的药房
        prescription.setWarehouse(dto.getDrugList().get(0).getPharmacyId());

        // The totals assume each drug's totalDrugAmount is already set, as savePrescription does.
        // The warehouse line above also needs at least one drug, since it reads the first element.
        boolean chinese = PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue().equals(dto.getPrescriptionType());
        BigDecimal totalDrugAmount = dto.getDrugList().stream().map(SavePrescriptionDrugsDto::getTotalDrugAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        prescription.setTotalDrugCategories(dto.getDrugList().size());
        // For Chinese prescriptions the total quantity is the number of herbs, whatever their
        // weights: 12 herbs give 12. Western prescriptions sum the quantities, so 2 and 3 give 5.
        prescription.setTotalDrugQuantity(chinese ? new BigDecimal(dto.getDrugList().size())
                : dto.getDrugList().stream().map(SavePrescriptionDrugsDto::getQuantity).reduce(BigDecimal.ZERO, BigDecimal::add));
        // totalDrugsAmount excludes the decoction fee. For Chinese prescriptions the single-dose
        // price is this sum divided by the dosage, rounded to 2 places half-up (205.80 over 7
        // doses is 29.40); for others it is the whole sum.
        prescription.setTotalDrugsAmount(totalDrugAmount);
        // The decoction fee may come from the request copy or from the stored row; when present it
        // is added, so drugs 205.80 plus decoction 30.00 gives 235.80.
        prescription.setTotalPrescriptionAmount(prescription.getTotalDecoctionAmount() == null
                ? totalDrugAmount : totalDrugAmount.add(prescription.getTotalDecoctionAmount()));
        // 单帖价格
        prescription.setSingleDoseAmount(chinese ? totalDrugAmount.divide(new BigDecimal(dto.getDosage()), 2, RoundingMode.HALF_UP) : totalDrugAmount);
        // insert or updateById, depending on whether the earlier lookup found a row; the reply
        // carries the prescription number.
        if (isNew) {
            outPrescriptionMapper.insert(prescription);
        } else {
            outPrescriptionMapper.updateById(prescription);
        }
        return ResponseData.success(prescription.getPrescriptionNo());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData<String> returnOfDrugInventoryQuantity(Integer type, List<OutOrder> orderInfo, String prescriptionNo, Integer hospitalId) {
        // No status condition here, because removePrescription marks the header deleted before
        // calling this method and the outbound number must still be readable afterwards.
        OutPrescription prescription = outPrescriptionMapper.selectOne(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, hospitalId)
                .eq(OutPrescription::getPrescriptionNo, prescriptionNo));
        // Without a header or an outbound number there is no stock to release, but the orders are
        // still voided below.
        if (prescription != null && StringUtil.isNotBlank(prescription.getLnventoryNumber())) {
            // RETURN_VOID (timed voiding) sets the outbound document to the void audit status;
            // every other type, including RETURN_DELETE, asks the drug service to return the
            // stock.
            if (RETURN_VOID.equals(type)) {
                ResponseData<String> result = outPrescriptionDrugService.sysDrugPharmacyOutUpdateStatus(
                        prescription.getLnventoryNumber(), prescription.getWarehouse(), PHARMACY_OUT_VOID, hospitalId);
                // A failed status update is raised as an exception, so the caller's transaction
                // rolls back rather than leaving the orders voided while the stock stays out.
                if (!result.isSuccess()) {
                    throw new RunDisplayException("作废出库单失败：" + result.getMsg());
                }
            } else {
                pharmacy(() -> outPrescriptionDrugService.returnOfDrugInventoryQuantity(prescriptionNo, prescription.getWarehouse(), hospitalId));
            }
        }
        // 作废处方对应的订单
        for (OutOrder order : orderInfo) {
            // Each order is marked deleted by id; an empty list, as when the prescription had no
            // active order, voids nothing.
            outOrderMapper.update(null, Wrappers.<OutOrder>lambdaUpdate()
                    .eq(OutOrder::getId, order.getId())
                    .set(OutOrder::getStatus, OutpatientDataStatusEnum.DELETE.getValue()));
        }
        return ResponseData.success();
    }

    @Override
    public IPage<OutPrescription> queryPrescriptionSelect(Page page, OutPrescriptionDto outPrescriptionDto) {
        OutPrescriptionDto dto = outPrescriptionDto;
        // Optional filters apply only when their value is non-blank or non-null; page number and
        // size are narrowed to int for PageHelper.
        Page<OutPrescription> result = page((int) page.getCurrent(), (int) page.getSize(), () -> outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, dto.getTenantId())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .eq(StringUtil.isNotBlank(dto.getPrescriptionNo()), OutPrescription::getPrescriptionNo, dto.getPrescriptionNo())
                .eq(StringUtil.isNotBlank(dto.getOutpatientNo()), OutPrescription::getOutpatientNo, dto.getOutpatientNo())
                .eq(StringUtil.isNotBlank(dto.getMainId()), OutPrescription::getMainId, dto.getMainId())
                .eq(dto.getPrescriptionType() != null, OutPrescription::getPrescriptionType, dto.getPrescriptionType())
                .like(StringUtil.isNotBlank(dto.getPatientName()), OutPrescription::getPatientName, dto.getPatientName())
                .orderByDesc(OutPrescription::getId)));
        Map<String, List<OutPrescriptionDrug>> drugs = drugsOf(result.getRecords());
        // Drug lists are set on the entities themselves, so the returned page holds headers with
        // their active drugs.
        result.getRecords().forEach(prescription -> prescription.setOutPrescriptionDrugList(
                drugs.getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>())));
        return result;
    }

    @Override
    public IPage<MyPrescriptionVo> queryPrescriptionByDoctor(Page page, OutPrescriptionDto outPrescriptionDto) {
        OutPrescriptionDto dto = outPrescriptionDto;
        // The doctor filter uses operatorId; without it, the list covers every doctor in the
        // tenant.
        Page<OutPrescription> prescriptions = page((int) page.getCurrent(), (int) page.getSize(), () -> outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, dto.getTenantId())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .eq(dto.getOperatorId() != null, OutPrescription::getPrescribingDoctorId, dto.getOperatorId())
                .eq(StringUtil.isNotBlank(dto.getOutpatientNo()), OutPrescription::getOutpatientNo, dto.getOutpatientNo())
                .like(StringUtil.isNotBlank(dto.getPatientName()), OutPrescription::getPatientName, dto.getPatientName())
                .orderByDesc(OutPrescription::getId)));
        Map<String, OutOrder> orders = ordersOf(prescriptions.getRecords().stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList()));
        return convert(prescriptions, prescription -> {
            MyPrescriptionVo vo = BeanUtil.copy(prescription, MyPrescriptionVo.class);
            OutOrder order = orders.get(prescription.getPrescriptionNo());
            // Payment status is null when the prescription has no active order.
            vo.setPaymentStatus(order == null ? null : order.getPaymentStatus());
            return vo;
        });
    }

    @Override
    public IPage<PatientDrugByOutpatientVo> queryPatientDrugByOutpatient(Page page, OutPrescriptionDto outPrescriptionDto) {
        // Paging here runs over the drug rows of the visit, not over prescriptions.
        List<String> prescriptionNos = visitPrescriptions(outPrescriptionDto.getTenantId(), outPrescriptionDto.getOutpatientNo(), null)
                .stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList());
        // A visit without prescriptions returns an empty page without querying drugs, which also
        // avoids an empty IN list.
        if (prescriptionNos.isEmpty()) {
            return new Page<>(page.getCurrent(), page.getSize());
        }
        Page<OutPrescriptionDrug> drugs = page((int) page.getCurrent(), (int) page.getSize(), () -> outPrescriptionDrugMapper.selectList(Wrappers.<OutPrescriptionDrug>lambdaQuery()
                .in(OutPrescriptionDrug::getPrescriptionNo, prescriptionNos)
                .eq(OutPrescriptionDrug::getStatus, OutpatientDataStatusEnum.NORMAL.getValue())
                .orderByAsc(OutPrescriptionDrug::getId)));
        return convert(drugs, drug -> BeanUtil.copy(drug, PatientDrugByOutpatientVo.class));
    }

    @Override
    public IPage<OutTisanePrescription> queryPrescriptionTisaneSelect(Page<OutPrescription> page, OutPrescriptionDto outPrescriptionDto) {
        // A page of normal decoction prescriptions filtered as in tisaneQuery, each with its
        // active order's number and payment status but no drug list.
        Page<OutPrescription> prescriptions = page((int) page.getCurrent(), (int) page.getSize(),
                () -> outPrescriptionMapper.selectList(tisaneQuery(outPrescriptionDto)));
        return toTisanePage(prescriptions);
    }

    @Override
    public IPage<OutTisanePrescription> queryFaceSheetSelectByItem(Page<OutPrescription> page, OutPrescriptionDto outPrescription) {
        // 收费小项的统计口径在代码中看不出
        throw new UnsupportedOperationException("queryFaceSheetSelectByItem");
    }

    @Override
    public IPage<OutTisanePrescription> queryFaceSheetSelect(Page<OutPrescription> page, OutPrescriptionDto outPrescription) {
        // 已缴费的代煎处方才打印面单；printStatus：0 未打印，1 已打印
        QueryWrapper<OutPrescription> query = tisaneQuery(outPrescription);
        // The subquery keeps only prescriptions with an active paid order; the enum values are
        // written straight into the SQL text.
        query.inSql("prescription_no", "SELECT prescription_no FROM out_order WHERE status = "
                + OutpatientDataStatusEnum.NORMAL.getValue() + " AND payment_status = " + PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        // A printStatus other than "0" or "1", including null, applies neither print condition.
        query.isNull("0".equals(outPrescription.getPrintStatus()), "print_time");
        query.isNotNull("1".equals(outPrescription.getPrintStatus()), "print_time");
        Page<OutPrescription> prescriptions = page((int) page.getCurrent(), (int) page.getSize(), () -> outPrescriptionMapper.selectList(query));
        return toTisanePage(prescriptions);
    }

    @Override
    public Integer updatePrintTime(OutPrescriptionDto outPrescription) {
        // A blank number updates nothing and returns 0.
        if (StringUtil.isBlank(outPrescription.getPrescriptionNo())) {
            return 0;
        }
        // Stamps the print time and client ip and increments print_count inside the SQL, so each
        // print adds one even when prints overlap. Returns the number of rows changed, which is 0
        // when no normal prescription in that tenant matches.
        return outPrescriptionMapper.update(null, new UpdateWrapper<OutPrescription>()
                .eq("tenant_id", outPrescription.getTenantId())
                .eq("prescription_no", outPrescription.getPrescriptionNo())
                .eq("prescription_status", PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .set("print_time", new Date())
                .set("print_ip", outPrescription.getIp())
                .setSql("print_count = IFNULL(print_count, 0) + 1"));
    }

    @Override
    public void queryPrescriptionTisaneReview(OutTisaneUpdatePrescription outTisaneUpdatePrescription) {
        OutTisaneUpdatePrescription dto = outTisaneUpdatePrescription;
        // Only pass or reject are accepted; the pending value cannot be set here.
        if (!AUDIT_PASSED.equals(dto.getPrescriptionAuditStatus()) && !AUDIT_REJECTED.equals(dto.getPrescriptionAuditStatus())) {
            throw new RunDisplayException("审核状态应为1（通过）或2（驳回）");
        }
        // Limited to normal decoction prescriptions of the tenant. Unlike onlinePrescriptionCheck
        // there is no pending condition, so an already reviewed prescription can be reviewed again
        // and its reviewer fields are overwritten.
        int size = outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(OutPrescription::getTenantId, dto.getTenantId())
                .eq(OutPrescription::getPrescriptionNo, dto.getPrescriptionNo())
                .eq(OutPrescription::getPrescriptionType, PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .set(OutPrescription::getPrescriptionAuditStatus, dto.getPrescriptionAuditStatus())
                .set(OutPrescription::getReviewerId, dto.getReviewerId())
                .set(OutPrescription::getReviewerName, dto.getReviewerName())
                .set(OutPrescription::getReviewerRemark, dto.getReviewerRemark())
                .set(OutPrescription::getReviewerTime, new Date()));
        // No matching row means a wrong number, a non-decoction prescription, or one that is no
        // longer normal.
        if (size < 1) {
            throw new RunDisplayException("处方编号错误：" + dto.getPrescriptionNo());
        }
    }

    @Override
    public OutTisanePrescription queryPrescriptionTisaneSelectDetail(OutPrescriptionDto outPrescription) {
        // Reuses the batch loader with one number; returns null when that number is not a normal
        // decoction prescription of the tenant.
        List<OutTisanePrescription> list = tisaneDetails(outPrescription, Collections.singletonList(outPrescription.getPrescriptionNo()));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public OutTisanePrescription queryPrescriptionTisaneSelectPrintDetail(OutPrescriptionDto outPrescription) {
        // The print detail is the same data as the plain detail.
        return queryPrescriptionTisaneSelectDetail(outPrescription);
    }

    @Override
    public List<OutTisanePrescription> queryPrescriptionTisaneSelectPrintDetailAll(OutPrescriptionDto outPrescription) {
        // Loads several at once; results come newest first (id descending), not in the order of
        // the given numbers.
        return tisaneDetails(outPrescription, outPrescription.getPrescriptionNos());
    }

    @Override
    public ResponseData<RationDrugUseVo> checkPrescription(SavePrescriptionDto savePrescriptionDto) {
        // 本地合理用药检查：药品重复、数量、单次剂量与用药天数
        List<String> messages = new ArrayList<>();
        // Duplicates are detected by drug number: the first occurrence passes and each later one
        // adds a message, so A, B, A gives one message for the second A. A null drug number counts
        // as a value too, so two drugs without numbers are reported as well.
        Set<String> drugNos = new HashSet<>();
        for (SavePrescriptionDrugsDto drug : savePrescriptionDto.getDrugList()) {
            if (!drugNos.add(drug.getDrugNo())) {
                messages.add("重复用药：" + drug.getDrugName());
            }
            // Repeats the quantity rule from savePrescription, so direct callers of this method
            // get the same check.
            if (drug.getQuantity() == null || drug.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
                messages.add("药品数量必须大于0：" + drug.getDrugName());
            }
            // Single dose and medication days are optional: null passes, and only a value of zero
            // or less is reported.
            if (drug.getSingleDose() != null && drug.getSingleDose().compareTo(BigDecimal.ZERO) <= 0) {
                messages.add("单次剂量必须大于0：" + drug.getDrugName());
            }
            if (drug.getMedicationDays() != null && drug.getMedicationDays() < 1) {
                messages.add("用药天数必须大于0：" + drug.getDrugName());
            }
        }
        RationDrugUseVo vo = new RationDrugUseVo();
        vo.setPrescriptionNo(savePrescriptionDto.getPrescriptionNo());
        // The response is always a success; the outcome is in checkResult, "1" with no messages
        // and "0" otherwise. When called from savePrescription, the prescription is already saved
        // and a "0" result does not undo it.
        vo.setCheckResult(messages.isEmpty() ? "1" : "0");
        vo.setMessageList(messages);
        return ResponseData.success(vo);
    }

    @Override
    public String pushPrescription(String orderNo, Integer hospitalId) {
        // The order must be active in this hospital's tenant and fully paid before anything is
        // sent out.
        OutOrder order = outOrderMapper.selectOne(Wrappers.<OutOrder>lambdaQuery()
                .eq(OutOrder::getTenantId, hospitalId)
                .eq(OutOrder::getOrderNo, orderNo)
                .eq(OutOrder::getStatus, OutpatientDataStatusEnum.NORMAL.getValue()));
        if (order == null) {
            throw new RunDisplayException("订单不存在：" + orderNo);
        }
        if (!PaymentStatusEnum.PAYMENT_COMPLETED.getValue().equals(order.getPaymentStatus())) {
            throw new RunDisplayException("订单未缴费，不能推送：" + orderNo);
        }
        OutPrescription prescription = findPrescription(hospitalId, order.getPrescriptionNo());
        // Only decoction prescriptions (isDecoction 1) whose review passed are pushed.
        if (prescription == null || !Integer.valueOf(1).equals(prescription.getIsDecoction())) {
            throw new RunDisplayException("订单不是代煎处方：" + orderNo);
        }
        if (!AUDIT_PASSED.equals(prescription.getPrescriptionAuditStatus())) {
            throw new RunDisplayException("处方未审核通过，不能推送：" + prescription.getPrescriptionNo());
        }
        // 推送处方详情（患者、剂数、草药）给代煎供应商，供应商接收后记录为已推送
        OutPrescriptionDto detailDto = new OutPrescriptionDto();
        detailDto.setTenantId(hospitalId);
        detailDto.setPrescriptionNo(prescription.getPrescriptionNo());
        // The body is the tisane detail built by queryPrescriptionTisaneSelectDetail: header
        // fields, order number, payment status and active drugs.
        String body = JSON.toJSONString(queryPrescriptionTisaneSelectDetail(detailDto));
        JSONObject reply = JSONObject.parseObject(HttpUtil.post(tisaneUrl, body));
        // Any reply code other than "200" is treated as a refusal, and the push status stays
        // unchanged.
        if (!"200".equals(reply.getString("code"))) {
            throw new RunDisplayException("代煎供应商拒绝接收：" + reply.getString("msg"));
        }
        // The pushed status is written only after the supplier accepted the prescription.
        outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(OutPrescription::getId, prescription.getId())
                .set(OutPrescription::getExamineStatus, EXAMINE_PUSHED));
        log.info("代煎处方已推送，订单号：{}，处方号：{}", orderNo, prescription.getPrescriptionNo());
        return prescription.getPrescriptionNo();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData<String> deletePrescriptionsByMainId(OutPrescriptionDto outPrescriptionDto) {
        if (StringUtil.isBlank(outPrescriptionDto.getMainId())) {
            return ResponseData.error("mainId不能为空");
        }
        // All normal prescriptions sharing the mainId in this tenant, narrowed to one visit when
        // an outpatient number is given.
        List<OutPrescription> prescriptions = outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, outPrescriptionDto.getTenantId())
                .eq(OutPrescription::getMainId, outPrescriptionDto.getMainId())
                .eq(StringUtil.isNotBlank(outPrescriptionDto.getOutpatientNo()), OutPrescription::getOutpatientNo, outPrescriptionDto.getOutpatientNo())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue()));
        if (prescriptions.isEmpty()) {
            return ResponseData.error("处方不存在，mainId：" + outPrescriptionDto.getMainId());
        }
        Map<String, OutOrder> orders = ordersOf(prescriptions.stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList()));
        // Every prescription is checked before any is removed, so one paid order leaves the whole
        // group untouched.
        for (OutPrescription prescription : prescriptions) {
            OutOrder order = orders.get(prescription.getPrescriptionNo());
            if (order != null && !isUnpaid(order)) {
                return ResponseData.error("处方已缴费，不能删除：" + prescription.getPrescriptionNo());
            }
        }
        // All removals share this method's transaction; a pharmacy failure on any prescription
        // rolls back the ones already removed.
        for (OutPrescription prescription : prescriptions) {
            removePrescription(prescription, outPrescriptionDto.getOperatorId(), RETURN_DELETE, orders.get(prescription.getPrescriptionNo()));
        }
        return ResponseData.success("删除成功");
    }

    @Override
    public ResponseData<QueryPrescriptionsVo> queryPrescriptionsByPatientId(PatientInfoDto patientInfoDto) {
        if (patientInfoDto.getPatientId() == null) {
            return ResponseData.error("患者ID不能为空");
        }
        // Covers all tenants, newest first, so the name shown comes from the patient's latest
        // prescription.
        List<OutPrescription> prescriptions = patientPrescriptions(patientInfoDto.getPatientId());
        QueryPrescriptionsVo vo = new QueryPrescriptionsVo();
        vo.setPatientId(patientInfoDto.getPatientId());
        vo.setPatientName(prescriptions.isEmpty() ? null : prescriptions.get(0).getPatientName());
        vo.setPrescriptionList(toPrescriptionVos(prescriptions));
        return ResponseData.success(vo);
    }

    @Override
    public ResponseData checkObtainDrug(CheckObtainDrugDto checkObtainDrugDto) {
        CheckObtainDrugDto dto = checkObtainDrugDto;
        if (dto.getPatientId() == null) {
            return ResponseData.error("患者ID不能为空");
        }
        // The window defaults to 30 days. since is midnight at the start of the day that many days
        // back, so with 30 the check covers the past 30 full days plus today.
        int days = dto.getDays() == null ? DEFAULT_OBTAIN_DAYS : dto.getDays();
        Date since = Date.from(LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
        List<String> prescriptionNos = outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                        .eq(OutPrescription::getTenantId, dto.getTenantId())
                        .eq(OutPrescription::getPatientId, dto.getPatientId())
                        .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                        .ge(OutPrescription::getCreateTime, since))
                .stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList());
        // An empty number list skips the drug query; otherwise a given drug number narrows the
        // search.
        List<OutPrescriptionDrug> drugs = prescriptionNos.isEmpty() ? new ArrayList<>()
                : outPrescriptionDrugMapper.selectList(Wrappers.<OutPrescriptionDrug>lambdaQuery()
                .in(OutPrescriptionDrug::getPrescriptionNo, prescriptionNos)
                .eq(OutPrescriptionDrug::getStatus, OutpatientDataStatusEnum.NORMAL.getValue())
                .eq(StringUtil.isNotBlank(dto.getDrugNo()), OutPrescriptionDrug::getDrugNo, dto.getDrugNo())
                .orderByDesc(OutPrescriptionDrug::getId));
        String msg = drugs.isEmpty() ? "近" + days + "天无开药记录" : "近" + days + "天已有开药记录";
        // Always a success code; the message says whether records were found, and the data holds
        // the matching drug rows, newest first.
        return new ResponseData<>(ResponseData.SUCCESS_CODE, msg, drugs);
    }

    @Override
    public DrugStatisticsVo queryDrugSell(String startDate, String endDate) {
        // 统计口径在代码中看不出
        throw new UnsupportedOperationException("queryDrugSell");
    }

    @Override
    public List<KeyValueQueryVo> purchaseMedicine(QueryDTO queryDTO) {
        throw new UnsupportedOperationException("purchaseMedicine");
    }

    @Override
    public IPage<DrugDetailsVo> pageList(Page<DrugDetailsVo> page, QueryDTO queryDTO) {
        throw new UnsupportedOperationException("pageList");
    }

    @Override
    public List<DrugPatientVo> selectPatientList(String drugId) {
        throw new UnsupportedOperationException("selectPatientList");
    }

    @Override
    public List<QueryPrescriptionsListVo> queryPrescriptionsList(PatientInfoDto patientInfoDto) {
        // Copies the patient's normal prescriptions, newest first, without drugs.
        return BeanUtil.copyList(patientPrescriptions(patientInfoDto.getPatientId()), QueryPrescriptionsListVo.class);
    }

    @Override
    public List<QueryPrescriptionsListVo> queryPrescriptionsList2(PatientInfoDto patientInfoDto) {
        // 同 queryPrescriptionsList，并带出药品
        List<OutPrescription> prescriptions = patientPrescriptions(patientInfoDto.getPatientId());
        Map<String, List<OutPrescriptionDrug>> drugs = drugsOf(prescriptions);
        return prescriptions.stream().map(prescription -> {
            QueryPrescriptionsListVo vo = BeanUtil.copy(prescription, QueryPrescriptionsListVo.class);
            vo.setDrugList(drugs.getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public List<WesternMedicinePrescriptionsVo> queryPrescriptionCheckList() {
        // Pending-review prescriptions of every tenant, oldest first, each with its active drugs.
        List<OutPrescription> prescriptions = outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getPrescriptionAuditStatus, AUDIT_PENDING)
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .orderByAsc(OutPrescription::getId));
        Map<String, List<OutPrescriptionDrug>> drugs = drugsOf(prescriptions);
        return prescriptions.stream().map(prescription -> {
            WesternMedicinePrescriptionsVo vo = BeanUtil.copy(prescription, WesternMedicinePrescriptionsVo.class);
            vo.setDrugList(drugs.getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public ResponseData onlinePrescriptionCheck(OnlinePrescriptionCheckDto onlinePrescriptionCheckDto) {
        OnlinePrescriptionCheckDto dto = onlinePrescriptionCheckDto;
        if (StringUtil.isBlank(dto.getPrescriptionNo())) {
            return ResponseData.error("处方编号不能为空");
        }
        // Only pass or reject are accepted.
        if (!AUDIT_PASSED.equals(dto.getPrescriptionAuditStatus()) && !AUDIT_REJECTED.equals(dto.getPrescriptionAuditStatus())) {
            return ResponseData.error("审核状态应为1（通过）或2（驳回）");
        }
        // The pending condition makes the review one-time: a second call finds no pending row and
        // gets the error below.
        int size = outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(OutPrescription::getPrescriptionNo, dto.getPrescriptionNo())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .eq(OutPrescription::getPrescriptionAuditStatus, AUDIT_PENDING)
                .set(OutPrescription::getPrescriptionAuditStatus, dto.getPrescriptionAuditStatus())
                .set(OutPrescription::getReviewerId, dto.getReviewerId())
                .set(OutPrescription::getReviewerName, dto.getReviewerName())
                .set(OutPrescription::getReviewerRemark, dto.getReviewerRemark())
                .set(OutPrescription::getReviewerTime, new Date()));
        if (size < 1) {
            return ResponseData.error("处方不存在或已审核：" + dto.getPrescriptionNo());
        }
        return ResponseData.success("审核完成");
    }

    @Override
    public ResponseData queryPrescriptionInfo(String prescriptionNo) {
        // Looks up the prescription by number alone, across tenants.
        OutPrescription prescription = outPrescriptionMapper.selectOne(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getPrescriptionNo, prescriptionNo)
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue()));
        if (prescription == null) {
            return ResponseData.error("处方不存在：" + prescriptionNo);
        }
        return ResponseData.success(toInfoVo(prescription));
    }

    /**
     * Audit status and signature are written only when given, but the review time is always set to
     * now. Matches by number across tenants and returns the number of rows changed.
     */
    @Override
    public int updatePrescription(NetPrescriptionDto netPrescriptionDto) {
        // 药师审核完成后：写入审方结果与药师签名
        return outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(OutPrescription::getPrescriptionNo, netPrescriptionDto.getPrescriptionNo())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .set(netPrescriptionDto.getPrescriptionAuditStatus() != null, OutPrescription::getPrescriptionAuditStatus, netPrescriptionDto.getPrescriptionAuditStatus())
                .set(netPrescriptionDto.getReviewerSignature() != null, OutPrescription::getReviewerSignature, netPrescriptionDto.getReviewerSignature())
                .set(OutPrescription::getReviewerTime, new Date()));
    }

    @Override
    public List<QueryPrescriptionsListVo> queryPrescriptionsByDoctorId(PrescriptionsDTO prescriptionsDTO) {
        // Without a doctor id, returns an empty list rather than every doctor's prescriptions.
        if (prescriptionsDTO.getDoctorId() == null) {
            return new ArrayList<>();
        }
        List<OutPrescription> prescriptions = outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getPrescribingDoctorId, prescriptionsDTO.getDoctorId())
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .orderByDesc(OutPrescription::getId));
        return BeanUtil.copyList(prescriptions, QueryPrescriptionsListVo.class);
    }

    /**
     * 删除（或作废）一张未缴费处方：处方与药品置为删除，返还库存并作废订单
     */
    private void removePrescription(OutPrescription prescription, Integer operatorId, Integer type, OutOrder order) {
        // The header goes first: its status becomes the deleted value. updateId is written only
        // when an operator is given, which the timed void does not do.
        outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(OutPrescription::getId, prescription.getId())
                .set(OutPrescription::getPrescriptionStatus, OutpatientDataStatusEnum.DELETE.getValue())
                .set(operatorId != null, OutPrescription::getUpdateId, operatorId));
        // Only active drug rows are collected; their ids go to the mapper's bulk delete together
        // with the number and the operator.
        List<Integer> drugIds = outPrescriptionDrugMapper.selectList(Wrappers.<OutPrescriptionDrug>lambdaQuery()
                        .eq(OutPrescriptionDrug::getPrescriptionNo, prescription.getPrescriptionNo())
                        .eq(OutPrescriptionDrug::getStatus, OutpatientDataStatusEnum.NORMAL.getValue()))
                .stream().map(OutPrescriptionDrug::getId).collect(Collectors.toList());
        if (!drugIds.isEmpty()) {
            outPrescriptionDrugMapper.updateByIdsToDelete(drugIds, prescription.getPrescriptionNo(), operatorId);
        }
        // Stock and orders come last; the lookup inside still finds the header by number despite
        // its new status. Every step runs in the caller's transaction, so a failure here undoes
        // the status changes above.
        returnOfDrugInventoryQuantity(type, order == null ? new ArrayList<>() : Collections.singletonList(order),
                prescription.getPrescriptionNo(), prescription.getTenantId());
        log.info("处方{}：{}", RETURN_VOID.equals(type) ? "已作废" : "已删除", prescription.getPrescriptionNo());
    }

    /**
     * 已缴费、已出库的处方（发药、退药用）
     */
    private OutPrescription paidPrescription(OutPrescriptionDto dto) {
        OutPrescription prescription = findPrescription(dto.getTenantId(), dto.getPrescriptionNo());
        if (prescription == null) {
            throw new RunDisplayException("处方不存在：" + dto.getPrescriptionNo());
        }
        OutOrder order = ordersOf(Collections.singletonList(prescription.getPrescriptionNo())).get(prescription.getPrescriptionNo());
        // Unlike isUnpaid, only the completed status counts here; a missing order counts as
        // unpaid.
        if (order == null || !PaymentStatusEnum.PAYMENT_COMPLETED.getValue().equals(order.getPaymentStatus())) {
            throw new RunDisplayException("处方未缴费：" + prescription.getPrescriptionNo());
        }
        // An outbound number is required because dispensing and returns act on that document.
        if (StringUtil.isBlank(prescription.getLnventoryNumber())) {
            throw new RunDisplayException("处方没有出库单：" + prescription.getPrescriptionNo());
        }
        return prescription;
    }

    /**
     * 药房服务调用：失败信息（IllegalStateException）转为展示给调用方的异常
     */
    private void pharmacy(Runnable call) {
        try {
            call.run();
        } catch (IllegalStateException e) {
            throw new RunDisplayException("药房库存操作失败：" + e.getMessage());
        }
    }

    private boolean isUnpaid(OutOrder order) {
        // "Payment required" and "payment pending" both count as unpaid. Any other status, such as
        // completed, blocks edits and deletes and makes the timed void skip the prescription.
        return PaymentStatusEnum.PAYMENT_REQUIRED.getValue().equals(order.getPaymentStatus())
                || PaymentStatusEnum.PAYMENT_PENDING.getValue().equals(order.getPaymentStatus());
    }

    private List<String> drugOrderTypes() {
        // Order types listed as paid medication; savePrescription creates only the first two.
        return Arrays.asList(OrderTypeEnum.PRESCRIPTION_WESTERN_MEDICINE_ORDERS.getValue(),
                OrderTypeEnum.REGISTERED_CHINESE_PATENT_DRUG_ORDERS.getValue(),
                OrderTypeEnum.REGISTERED_TRADITIONAL_ORDERS.getValue());
    }

    private OutPrescription findPrescription(Integer tenantId, String prescriptionNo) {
        // A blank number returns null without a query, so callers treat it the same as a missing
        // prescription.
        if (StringUtil.isBlank(prescriptionNo)) {
            return null;
        }
        return outPrescriptionMapper.selectOne(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, tenantId)
                .eq(OutPrescription::getPrescriptionNo, prescriptionNo)
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue()));
    }

    private List<OutPrescription> visitPrescriptions(Integer tenantId, String outpatientNo, Integer prescriptionType) {
        // A null type drops the type condition and returns every type; results come oldest first.
        return outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getTenantId, tenantId)
                .eq(OutPrescription::getOutpatientNo, outpatientNo)
                .eq(prescriptionType != null, OutPrescription::getPrescriptionType, prescriptionType)
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .orderByAsc(OutPrescription::getId));
    }

    private List<OutPrescription> patientPrescriptions(Integer patientId) {
        // A null patient returns an empty list instead of matching every patient.
        if (patientId == null) {
            return new ArrayList<>();
        }
        return outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                .eq(OutPrescription::getPatientId, patientId)
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .orderByDesc(OutPrescription::getId));
    }

    /**
     * 处方号 -> 有效订单
     */
    private Map<String, OutOrder> ordersOf(Collection<String> prescriptionNos) {
        // Empty input returns an empty map without a query, which avoids an empty IN list.
        if (prescriptionNos.isEmpty()) {
            return Collections.emptyMap();
        }
        // Only active orders; if several share a prescription number, toMap keeps the last one
        // read.
        return outOrderMapper.selectList(Wrappers.<OutOrder>lambdaQuery()
                        .in(OutOrder::getPrescriptionNo, prescriptionNos)
                        .eq(OutOrder::getStatus, OutpatientDataStatusEnum.NORMAL.getValue()))
                .stream().collect(Collectors.toMap(OutOrder::getPrescriptionNo, Function.identity(), (a, b) -> b));
    }

    /**
     * 处方号 -> 有效处方
     */
    private Map<String, OutPrescription> prescriptionsOf(Collection<String> prescriptionNos) {
        if (prescriptionNos.isEmpty()) {
            return Collections.emptyMap();
        }
        // Same shape as ordersOf, for normal prescriptions; duplicate numbers keep the last row
        // read.
        return outPrescriptionMapper.selectList(Wrappers.<OutPrescription>lambdaQuery()
                        .in(OutPrescription::getPrescriptionNo, prescriptionNos)
                        .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue()))
                .stream().collect(Collectors.toMap(OutPrescription::getPrescriptionNo, Function.identity(), (a, b) -> b));
    }

    /**
     * 处方号 -> 有效药品
     */
    private Map<String, List<OutPrescriptionDrug>> drugsOf(List<OutPrescription> prescriptions) {
        // No prescriptions means no query.
        if (prescriptions.isEmpty()) {
            return Collections.emptyMap();
        }
        // Prescriptions with no active drugs get no key, so callers use getOrDefault with an empty
        // list.
        return outPrescriptionDrugMapper.selectList(Wrappers.<OutPrescriptionDrug>lambdaQuery()
                        .in(OutPrescriptionDrug::getPrescriptionNo, prescriptions.stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList()))
                        .eq(OutPrescriptionDrug::getStatus, OutpatientDataStatusEnum.NORMAL.getValue())
                        .orderByAsc(OutPrescriptionDrug::getId))
                .stream().collect(Collectors.groupingBy(OutPrescriptionDrug::getPrescriptionNo));
    }

    private List<WesternMedicinePrescriptionVo> toPrescriptionVos(List<OutPrescription> prescriptions) {
        // Two batch queries for all prescriptions, then one pass that joins them by number; the
        // payment fields stay unset when there is no active order.
        Map<String, List<OutPrescriptionDrug>> drugs = drugsOf(prescriptions);
        Map<String, OutOrder> orders = ordersOf(prescriptions.stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList()));
        return prescriptions.stream().map(prescription -> {
            WesternMedicinePrescriptionVo vo = BeanUtil.copy(prescription, WesternMedicinePrescriptionVo.class);
            OutOrder order = orders.get(prescription.getPrescriptionNo());
            if (order != null) {
                vo.setOrderNo(order.getOrderNo());
                vo.setPaymentStatus(order.getPaymentStatus());
            }
            vo.setDrugList(drugs.getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
            return vo;
        }).collect(Collectors.toList());
    }

    private PrescriptionInfoVo toInfoVo(OutPrescription prescription) {
        PrescriptionInfoVo vo = BeanUtil.copy(prescription, PrescriptionInfoVo.class);
        vo.setDrugList(drugsOf(Collections.singletonList(prescription)).getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
        return vo;
    }

    /**
     * 代煎处方：中药处方且代煎
     */
    private QueryWrapper<OutPrescription> tisaneQuery(OutPrescriptionDto dto) {
        QueryWrapper<OutPrescription> query = new QueryWrapper<>();
        // Built as a QueryWrapper with column names, so callers can add further column conditions
        // such as inSql or in. Always fixes tenant, decoction type, is_decoction 1 and normal
        // status; number, visit and name apply only when non-blank, and results come newest first.
        query.eq("tenant_id", dto.getTenantId())
                .eq("prescription_type", PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue())
                .eq("is_decoction", 1)
                .eq("prescription_status", PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .eq(StringUtil.isNotBlank(dto.getPrescriptionNo()), "prescription_no", dto.getPrescriptionNo())
                .eq(StringUtil.isNotBlank(dto.getOutpatientNo()), "outpatient_no", dto.getOutpatientNo())
                .like(StringUtil.isNotBlank(dto.getPatientName()), "patient_name", dto.getPatientName())
                .orderByDesc("id");
        return query;
    }

    private IPage<OutTisanePrescription> toTisanePage(Page<OutPrescription> prescriptions) {
        // Order details for the whole page come from one query.
        Map<String, OutOrder> orders = ordersOf(prescriptions.getRecords().stream().map(OutPrescription::getPrescriptionNo).collect(Collectors.toList()));
        return convert(prescriptions, prescription -> toTisane(prescription, orders.get(prescription.getPrescriptionNo())));
    }

    private List<OutTisanePrescription> tisaneDetails(OutPrescriptionDto dto, List<String> prescriptionNos) {
        // Only the first number is checked for blank; an empty or null list, or a blank first
        // entry, gives an empty result without a query.
        if (prescriptionNos == null || prescriptionNos.isEmpty() || StringUtil.isBlank(prescriptionNos.get(0))) {
            return new ArrayList<>();
        }
        // Only the tenant is copied, so the caller's other filters (number, visit, name) do not
        // narrow the IN lookup.
        OutPrescriptionDto tenant = new OutPrescriptionDto();
        tenant.setTenantId(dto.getTenantId());
        QueryWrapper<OutPrescription> query = tisaneQuery(tenant);
        query.in("prescription_no", prescriptionNos);
        List<OutPrescription> prescriptions = outPrescriptionMapper.selectList(query);
        // Orders are fetched for all requested numbers, even those that match no decoction
        // prescription.
        Map<String, OutOrder> orders = ordersOf(prescriptionNos);
        Map<String, List<OutPrescriptionDrug>> drugs = drugsOf(prescriptions);
        return prescriptions.stream().map(prescription -> {
            OutTisanePrescription tisane = toTisane(prescription, orders.get(prescription.getPrescriptionNo()));
            tisane.setDrugList(drugs.getOrDefault(prescription.getPrescriptionNo(), new ArrayList<>()));
            return tisane;
        }).collect(Collectors.toList());
    }

    private OutTisanePrescription toTisane(OutPrescription prescription, OutOrder order) {
        OutTisanePrescription tisane = BeanUtil.copy(prescription, OutTisanePrescription.class);
        if (order != null) {
            tisane.setOrderNo(order.getOrderNo());
            tisane.setPaymentStatus(order.getPaymentStatus());
        }
        return tisane;
    }

    /**
     * 分页查询（PageHelper）；size 小于 1 时不分页
     */
    private <E> Page<E> page(long current, long size, Supplier<List<E>> query) {
        // current is 1-based, as PageHelper expects; with size 10 and current 2 the query returns
        // rows 11 to 20.
        Page<E> page = new Page<>(current, size);
        if (size > 0) {
            // startPage applies to the next query run on this thread, which is the one inside the
            // supplier.
            PageHelper.startPage((int) current, (int) size);
        }
        List<E> list;
        try {
            list = query.get();
        } finally {
            // Cleared in finally, so a failed or skipped query does not leave the page setting
            // behind for a later query on the same thread.
            PageHelper.clearPage();
        }
        page.setRecords(list);
        // With paging, PageInfo reads the total count from the list PageHelper returned; without
        // paging the whole result was loaded, so its size is the total.
        page.setTotal(size > 0 ? new PageInfo<>(list).getTotal() : list.size());
        return page;
    }

    private <E, V> Page<V> convert(Page<E> page, Function<E, V> mapper) {
        // Copies page number, size and total, then maps each record once to the new type.
        Page<V> result = new Page<>(page.getCurrent(), page.getSize(), page.getTotal());
        result.setRecords(page.getRecords().stream().map(mapper).collect(Collectors.toList()));
        return result;
    }
}
