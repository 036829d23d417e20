/*
 * Manages outpatient infusion sheets: it generates one row per drug and per execution from a
 * prescription, moves those rows through dispensing, checking, start and end, and builds the list,
 * page and print views. A sheet is identified by outpatient number, prescription number, group
 * number and execution count. Reads group rows by the first three keys joined with "-", in mapper
 * order, so that each group shows up as one line. Every operation writes a row to the infusion
 * record table through OutInfusionOfFluidsRecordMapper. Regeneration first deletes both the sheet
 * rows and the records for the prescription, then inserts fresh ones.
 */
package com.eltavel.outpatient.web.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionListDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.GetInfusionPageDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.OperateInfusionDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.SaveInfusionOfFluidsDetailDto;
import com.eltavel.outpatient.api.dto.infusionOfFluids.SaveInfusionOfFluidsDto;
import com.eltavel.outpatient.api.enums.AdmissionStatusEnum;
import com.eltavel.outpatient.api.enums.GenderEnum;
import com.eltavel.outpatient.api.enums.OutInfusionOperateCodeEnum;
import com.eltavel.outpatient.api.enums.OutInfusionStatusEnum;
import com.eltavel.outpatient.api.enums.OutOrderStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionTypeEnum;
import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.infusionOfFluids.OutInfusionOfFluidsEntity;
import com.eltavel.outpatient.api.model.infusionOfFluids.OutInfusionOfFluidsRecordEntity;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;
import com.eltavel.outpatient.api.util.ExceptionUtils;
import com.eltavel.outpatient.api.vo.hsSettlement.DictValueVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetHospitalInfoVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfsuionVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionListVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionPageVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionPrintDetailVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfusionPrintVo;
import com.eltavel.outpatient.data.repository.AdmissionMapper;
import com.eltavel.outpatient.data.repository.OutHsSettlementInfoMapper;
import com.eltavel.outpatient.data.repository.OutInfusionOfFluidsMapper;
import com.eltavel.outpatient.data.repository.OutInfusionOfFluidsRecordMapper;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionMapper;
import com.eltavel.outpatient.web.service.OutInfusionOfFluidsService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OutInfusionOfFluidsServiceImpl implements OutInfusionOfFluidsService {

    /**
     * Passed to every ExceptionUtils.createException call, so error messages are logged under this
     * class.
     */
    private static final Logger logger = LoggerFactory.getLogger(OutInfusionOfFluidsServiceImpl.class);

    /**
     * Used for the sheet rows themselves, plus the custom queries for the hospital lookup, the
     * per-outpatient list, the paged list and the batch insert.
     */
    @Resource
    private OutInfusionOfFluidsMapper outInfusionOfFluidsMapper;

    /**
     * Stores one operation record per prescription and group. It is also read to refuse an
     * operation that has already been done.
     */
    @Resource
    private OutInfusionOfFluidsRecordMapper outInfusionOfFluidsRecordMapper;

    /**
     * Used for the registration header in the list view and for the admission row that supplies
     * patient and visit data when sheets are generated.
     */
    @Resource
    private AdmissionMapper admissionMapper;

    /**
     * Only used to load the dictionary entries for usage, dose unit and frequency.
     */
    @Resource
    private OutHsSettlementInfoMapper outHsSettlementInfoMapper;

    /**
     * Queried for the normal-status payment order of a prescription before sheets are generated.
     */
    @Resource
    private OutOrderMapper outOrderMapper;

    /**
     * Updated to store the generate flag on the prescription row.
     */
    @Resource
    private OutPrescriptionMapper outPrescriptionMapper;

    /**
     * Builds the printable sheet for an outpatient. The header fields come from the first sheet
     * row, and each prescription/group/execution bucket becomes one detail line. The hospital name
     * is looked up by tenant before any rows are read.
     */
    @Override
    public GetInfusionPrintVo selectPrintData(GetInfusionListDto dto) {
        // 获取当前租户ID
        Integer tenantId = dto.getTenantId();

        // 根据租户ID，查询对应的机构信息
        GetHospitalInfoVo hospitalInfoVo = outInfusionOfFluidsMapper.selectHosptialById(dto.getTenantId());
        // A missing hospital record or a blank name is reported through ExceptionUtils before the
        // name is used below.
        if (hospitalInfoVo == null) {
            ExceptionUtils.createException(logger, true, "500",
                    "根据租户ID没有查询到对应的机构信息！租户ID：" + tenantId);
        }

        String hospitalName = hospitalInfoVo.getName();
        if (StrUtil.isEmpty(hospitalName)) {
            ExceptionUtils.createException(logger, true, "500",
                    "当前医院机构的名称为空！请联系管理员进行维护！租户ID：" + tenantId);
        }

        // This is the same mapper query as selectListByOutpatientNo. The LinkedHashMap grouping
        // keeps the row order the mapper returns. For example, prescription P1, group 2, execution
        // 3 gets the key "P1-2-3".
        List<OutInfusionOfFluidsEntity> list = outInfusionOfFluidsMapper.selectListByOutpatientNo(dto);
        // 按照处方号 + 组号 + 执行次数进行分组
        Map<String, List<OutInfusionOfFluidsEntity>> map =
                list.stream().collect(Collectors.groupingBy(entity -> entity.getPrescriptionNo() + "-" + entity.getGroupNo() + "-" + entity.getExecCount(), LinkedHashMap::new, Collectors.toList()));
        // Only the first bucket is needed here, to take the patient header from it.
        List<OutInfusionOfFluidsEntity> firstList = map.isEmpty() ? Collections.emptyList() : map.values().iterator().next();

        GetInfusionPrintVo infusionPrintVo = new GetInfusionPrintVo();
        // With no rows, an empty VO is returned. The hospital name is not set either, because it
        // is assigned only after this point.
        if (firstList.isEmpty()) {
            return infusionPrintVo;
        }
        // Every row of the outpatient carries the same patient snapshot, so the first row is
        // enough for the header.
        OutInfusionOfFluidsEntity infusion = firstList.get(0);

        // 医院机构名称
        infusionPrintVo.setHospitalName(hospitalName);
        // 挂号流水号（门诊号）
        infusionPrintVo.setOutpatientNo(infusion.getOutpatientNo());
        // 姓名
        infusionPrintVo.setPatientName(infusion.getPatientName());
        // 性别
        infusionPrintVo.setGenderName(infusion.getGenderName());
        // 年龄
        infusionPrintVo.setPatientAge(infusion.getPatientAge());

        List<GetInfusionPrintDetailVo> detailList = new ArrayList<>();
        // Each bucket turns into one print line. For example, a bucket holding drug A spec 100ml
        // and drug B spec 5ml gives the drug text "A/100ml。B/5ml". Usage and dose are joined the
        // same way, in the same order.
        for (Map.Entry<String, List<OutInfusionOfFluidsEntity>> entry : map.entrySet()) {
            List<OutInfusionOfFluidsEntity> infusionList = entry.getValue();
            // 药品信息：药品名称 + / + 规格，多个之间用。拼接
            String drugName = infusionList.stream()
                    .map(entity -> entity.getDrugName() + "/" + entity.getDrugSpec())
                    .collect(Collectors.joining("。"));

            // 用法：多个之间用。拼接
            String usageName = infusionList.stream()
                    .map(OutInfusionOfFluidsEntity::getUsageName)
                    .collect(Collectors.joining("。"));

            // 单次剂量：数量（单位） 多个之间用。拼接
            String singleDose = infusionList.stream()
                    .map(entity -> entity.getSingleDose() + "（" + entity.getDoseUnitName() + "）")
                    .collect(Collectors.joining("。"));

            // The group number and execution count are the same for every row of a bucket, since
            // they are part of its key. So the first row supplies "group/exec", for example "2/3".
            GetInfusionPrintDetailVo detailVo = new GetInfusionPrintDetailVo();
            OutInfusionOfFluidsEntity infusionVo = infusionList.get(0);
            // 执行情况：组号/执行次数
            detailVo.setExecCountInfo(infusionVo.getGroupNo() + "/" + infusionVo.getExecCount());
            // 药品名称
            detailVo.setDrugName(drugName);
            // 用法
            detailVo.setUsageName(usageName);
            // 单次剂量
            detailVo.setSingleDose(singleDose);
            detailList.add(detailVo);
        }

        infusionPrintVo.setDetailList(detailList);
        return infusionPrintVo;
    }

    /**
     * Applies one operation code to all rows of a prescription group at one execution count. START
     * and END first load those rows and check their status; DISPENSED and CHECKED skip that check.
     * It then builds the operation name, updates the rows, and inserts an operation record that
     * must not already exist. It returns the operation name.
     */
    @Override
    @Transactional(rollbackFor = {BusinessException.class})
    public String operateInfusion(OperateInfusionDto dto) {
        // 操作编码
        String operateCode = dto.getOperateCode();
        // 执行次数
        Integer execCount = dto.getExecCount();
        // 挂号流水号（门诊号）
        String outpatientNo = dto.getOutpatientNo();
        // 处方号
        String prescNo = dto.getPrescriptionNo();
        // 组号
        Integer groupNo = dto.getGroupNo();
        // 操作人员ID
        Integer operatorId = dto.getOperatorId();
        // 操作人员姓名
        String operatorName = dto.getOperatorName();
        // 租户ID
        Integer tenantId = dto.getTenantId();
        // Stays empty only when the code matches none of the four known operations, which goes to
        // the error branch below.
        String operateName = "";
        // Loaded only for START and END. For other codes it stays an empty list and is not read
        // again.
        List<OutInfusionOfFluidsEntity> infusionList = new ArrayList<>();

        // 判断输液单状态逻辑 -- 待执行 -> 开始执行 -> 执行中 -> 结束执行 -> 执行完成
        if (OutInfusionOperateCodeEnum.START.getValue().equals(operateCode)
                || OutInfusionOperateCodeEnum.END.getValue().equals(operateCode)) {
            // 若为开始执行或者结束执行操作，需要查询对应的输液单列表信息
            infusionList = outInfusionOfFluidsMapper.selectList(Wrappers.<OutInfusionOfFluidsEntity>lambdaQuery()
                    .eq(OutInfusionOfFluidsEntity::getOutpatientNo, outpatientNo)
                    .eq(OutInfusionOfFluidsEntity::getPrescriptionNo, prescNo)
                    .eq(OutInfusionOfFluidsEntity::getGroupNo, groupNo)
                    .eq(OutInfusionOfFluidsEntity::getExecCount, execCount));
            // No rows for that outpatient, prescription, group and execution means there is
            // nothing to start or end.
            if (infusionList.isEmpty()) {
                throwStatusException("操作输液单时，没有查询到对应的输液单列表信息！",
                        outpatientNo, prescNo, groupNo, execCount);
            }

            // Executions must start in order. For example, starting execution 3 while execution 1
            // or 2 of the same group is still READY_INFUSION is refused.
            if (OutInfusionOperateCodeEnum.START.getValue().equals(operateCode)) {
                // 若为开始执行操作，判断当前处方 + 组号 + 执行次数的前面是否存在 待执行状态的输液单，如果存在，不允许执行操作！
                List<OutInfusionOfFluidsEntity> frontList = outInfusionOfFluidsMapper.selectList(Wrappers.<OutInfusionOfFluidsEntity>lambdaQuery()
                        .eq(OutInfusionOfFluidsEntity::getOutpatientNo, outpatientNo)
                        .eq(OutInfusionOfFluidsEntity::getPrescriptionNo, prescNo)
                        .eq(OutInfusionOfFluidsEntity::getGroupNo, groupNo)
                        .lt(OutInfusionOfFluidsEntity::getExecCount, execCount)
                        .eq(OutInfusionOfFluidsEntity::getStatus, OutInfusionStatusEnum.READY_INFUSION.getValue()));
                // The query already fixes outpatient, prescription and group, so the buckets
                // differ only by execution count: one bucket for each earlier execution still
                // waiting.
                Map<String, List<OutInfusionOfFluidsEntity>> map = frontList.stream().collect(
                        Collectors.groupingBy(entity -> entity.getPrescriptionNo() + entity.getGroupNo() + entity.getExecCount()));
                if (!map.isEmpty()) {
                    StringBuilder errorInfoBuilder = new StringBuilder();
                    errorInfoBuilder.append("开始输液时，监测到之前存在未开始输液的订单：");
                    // 存在待执行状态的输液单，错误提示
                    for (Map.Entry<String, List<OutInfusionOfFluidsEntity>> entry : map.entrySet()) {
                        // The execution number comes from the row. Prescription and group come
                        // from the request, because the query pinned them.
                        OutInfusionOfFluidsEntity infusion = entry.getValue().get(0);
                        errorInfoBuilder.append("处方号：").append(prescNo).append("，第（").append(groupNo).append("）组")
                                .append("，第（").append(infusion.getExecCount()).append("）次。");
                    }
                    // The message names each earlier waiting execution, for example
                    // "第（1）次。第（2）次。".
                    ExceptionUtils.createException(logger, true, "500", errorInfoBuilder.toString());
                }

                // 输液单待执行状态校验
                checkInfusionStatus(infusionList, OutInfusionStatusEnum.READY_INFUSION,
                        "开始输液", outpatientNo, prescNo, groupNo, execCount);
            } else if (OutInfusionOperateCodeEnum.END.getValue().equals(operateCode)) {
                // 若为结束执行操作，需要判断输液单状态是否为执行中，不是则报错！
                checkInfusionStatus(infusionList, OutInfusionStatusEnum.START_INFUSION,
                        "结束输液", outpatientNo, prescNo, groupNo, execCount);
            }

        }

        // 根据操作编码生成操作名称
        if (OutInfusionOperateCodeEnum.DISPENSED.getValue().equals(operateCode)) {
            // The name embeds the execution count. For example, execCount 2 gives "第2次" followed
            // by the enum label. Because insertInfusionRecord matches on this name, the same
            // operation can be recorded once per execution.
            operateName = "第" + execCount + "次" + OutInfusionOperateCodeEnum.DISPENSED.getLabel();
        } else if (OutInfusionOperateCodeEnum.CHECKED.getValue().equals(operateCode)) {
            operateName = "第" + execCount + "次" + OutInfusionOperateCodeEnum.CHECKED.getLabel();
        } else if (OutInfusionOperateCodeEnum.START.getValue().equals(operateCode)) {
            operateName = "第" + execCount + "次" + OutInfusionOperateCodeEnum.START.getLabel();
        } else if (OutInfusionOperateCodeEnum.END.getValue().equals(operateCode)) {
            operateName = "第" + execCount + "次" + OutInfusionOperateCodeEnum.END.getLabel();
        } else {
            // GENERATE is not accepted here. Only the four manual operation codes are listed as
            // valid.
            String errorInfo = String.format("操作输液单时，操作编码错误！应为：（%s、%s），（%s、%s），（%s、%s），（%s、%s）！实际为：%s",
                    OutInfusionOperateCodeEnum.DISPENSED.getValue(), OutInfusionOperateCodeEnum.DISPENSED.getLabel(),
                    OutInfusionOperateCodeEnum.CHECKED.getValue(), OutInfusionOperateCodeEnum.CHECKED.getLabel(),
                    OutInfusionOperateCodeEnum.START.getValue(), OutInfusionOperateCodeEnum.START.getLabel(),
                    OutInfusionOperateCodeEnum.END.getValue(), OutInfusionOperateCodeEnum.END.getLabel(),
                    operateCode);
            // This is the error path for an unknown code. The update and the record insert below
            // come after it.
            ExceptionUtils.createException(logger, true, "500", errorInfo);
        }

        // 更新对应的输液单列表信息
        updateOperatorInfo(operateCode, operatorId, operatorName, tenantId, outpatientNo, prescNo, groupNo, execCount);
        // 操作名称赋值，供操作记录使用
        dto.setOperateName(operateName);
        // 插入操作记录
        insertInfusionRecord(dto);
        // The same string is stored on the DTO and saved in the operation record.
        return operateName;
    }

    // 更新输液单对应的操作人员信息
    private void updateOperatorInfo(String operateCode,
                                    Integer operatorId,
                                    String operatorName,
                                    Integer tenantId,
                                    String outpatientNo,
                                    String prescNo,
                                    Integer groupNo,
                                    Integer execCount) {
        // Filters by tenant, outpatient, prescription, group and execution, so every drug row in
        // that bucket is updated in one statement.
        LambdaUpdateWrapper<OutInfusionOfFluidsEntity> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper.eq(OutInfusionOfFluidsEntity::getTenantId, tenantId)
                .eq(OutInfusionOfFluidsEntity::getOutpatientNo, outpatientNo)
                .eq(OutInfusionOfFluidsEntity::getPrescriptionNo, prescNo)
                .eq(OutInfusionOfFluidsEntity::getGroupNo, groupNo)
                .eq(OutInfusionOfFluidsEntity::getExecCount, execCount);

        // 更新对应的操作人员为当前操作人员
        if (OutInfusionOperateCodeEnum.DISPENSED.getValue().equals(operateCode)) {
            // Dispensing and checking record only who did it. They leave the status as it was.
            updateWrapper.set(OutInfusionOfFluidsEntity::getDispenMedicineId, operatorId)
                    .set(OutInfusionOfFluidsEntity::getDispenMedicineName, operatorName);
        } else if (OutInfusionOperateCodeEnum.CHECKED.getValue().equals(operateCode)) {
            updateWrapper.set(OutInfusionOfFluidsEntity::getCheckerId, operatorId)
                    .set(OutInfusionOfFluidsEntity::getCheckerName, operatorName);
        } else if (OutInfusionOperateCodeEnum.START.getValue().equals(operateCode)) {
            // START moves rows from READY_INFUSION to START_INFUSION, which the END check in
            // operateInfusion requires.
            updateWrapper.set(OutInfusionOfFluidsEntity::getStatus, OutInfusionStatusEnum.START_INFUSION.getValue());
        } else if (OutInfusionOperateCodeEnum.END.getValue().equals(operateCode)) {
            // END sets END_INFUSION. No operation here moves a row back out of it.
            updateWrapper.set(OutInfusionOfFluidsEntity::getStatus, OutInfusionStatusEnum.END_INFUSION.getValue());
        }

        // 执行批量更新操作
        outInfusionOfFluidsMapper.update(null, updateWrapper);
    }

    // 校验输液单状态是否正确
    private void checkInfusionStatus(List<OutInfusionOfFluidsEntity> infusionList,
                                     OutInfusionStatusEnum expectedStatus,
                                     String operation,
                                     String outpatientNo,
                                     String prescNo,
                                     Integer groupNo,
                                     Integer execCount) {
        // The check fails if even one row in the bucket differs from the expected status, so mixed
        // buckets are rejected.
        boolean errorFlag = infusionList.stream()
                .anyMatch(entity -> !expectedStatus.getValue().equals(entity.getStatus()));
        if (errorFlag) {
            // The reported status is taken from the first row of the bucket.
            OutInfusionOfFluidsEntity infusion = infusionList.get(0);
            String statusCode = infusion.getStatus();
            // The enum lookup by code yields an empty string when the code is not a known status.
            // That selects the shorter message just below.
            String statusName = Optional.ofNullable(OutInfusionStatusEnum.getEnumLabel(statusCode))
                    .map(OutInfusionStatusEnum::getLabel)
                    .orElse("");
            // An unrecognized status code gets its own message, which carries only the raw code.
            if (StrUtil.isEmpty(statusName)) {
                throwStatusException(operation + "时，状态编码异常！状态编码：" + statusCode,
                        outpatientNo, prescNo, groupNo, execCount);
            }
            // Produces a message such as "开始输液时，状态编码异常！应为：（expected code、label）！实际为：（actual
            // code、label）！". The bucket keys are appended after it.
            throwStatusException(String.format("%s时，状态编码异常！应为：（%s、%s）！实际为：（%s、%s）！",
                            operation, expectedStatus.getValue(), expectedStatus.getLabel(), statusCode, statusName),
                    outpatientNo, prescNo, groupNo, execCount);
        }
    }

    // 拼接错误提示，并抛自定义异常
    private void throwStatusException(String message,
                                      String outpatientNo,
                                      String prescNo,
                                      Integer groupNo,
                                      Integer execCount) {
        // Appends the four bucket keys to the caller's message, so every status error names the
        // outpatient, prescription, group and execution it concerns.
        String errorInfo = String.format("%s门诊号（%s），处方号（%s），组号（%s），当前执行次数（%s）！",
                message, outpatientNo, prescNo, groupNo, execCount);
        // 抛传统的异常
        ExceptionUtils.createException(logger, true, "500", errorInfo);
    }

    // 插入操作记录
    private void insertInfusionRecord(OperateInfusionDto dto) {
        // Expects operateName to have been set on the DTO by operateInfusion before this call,
        // because it is part of the duplicate check.
        Integer tenantId = dto.getTenantId();
        String prescNo = dto.getPrescriptionNo();
        Integer groupNo = dto.getGroupNo();
        String operateCode = dto.getOperateCode();
        String operateName = dto.getOperateName();

        // 判断当前处方 + 组别号下 是否存在该操作记录，如果存在，不允许操作
        OutInfusionOfFluidsRecordEntity dbRecord = outInfusionOfFluidsRecordMapper.selectOne(Wrappers.<OutInfusionOfFluidsRecordEntity>lambdaQuery()
                .eq(OutInfusionOfFluidsRecordEntity::getTenantId, tenantId)
                .eq(OutInfusionOfFluidsRecordEntity::getPrescriptionNo, prescNo)
                .eq(OutInfusionOfFluidsRecordEntity::getGroupNo, groupNo)
                .eq(OutInfusionOfFluidsRecordEntity::getOperationCode, operateCode)
                .eq(OutInfusionOfFluidsRecordEntity::getOperationName, operateName));
        // The match is on tenant, prescription, group, operation code and operation name, not on
        // outpatient. For example, DISPENSED for "第2次" on group 1 can be recorded only once.
        if (dbRecord != null) {
            String errorInfo = String.format("操作输液单时，当前处方（%s）中第（%s）组药品已进行过该操作：（%s、%s）！",
                    prescNo, groupNo, operateCode, operateName);
            ExceptionUtils.createException(logger, true, "500", errorInfo);
        }

        // Records carry only tenant, operator, prescription, group, code and name. The outpatient
        // number and execution count appear only inside the name text.
        OutInfusionOfFluidsRecordEntity record = new OutInfusionOfFluidsRecordEntity();
        record.setTenantId(tenantId);
        record.setCreateId(dto.getOperatorId());
        record.setCreateName(dto.getOperatorName());
        record.setPrescriptionNo(prescNo);
        record.setGroupNo(groupNo);
        record.setOperationCode(operateCode);
        record.setOperationName(operateName);
        outInfusionOfFluidsRecordMapper.insert(record);
    }

    /**
     * Builds the registration header with one list item per prescription/group/execution bucket.
     * Each item carries its status name, its dispenser and checker, and all its drug rows.
     */
    @Override
    public GetInfsuionVo selectListByOutpatientNo(GetInfusionListDto dto) {
        String outpatientNo = dto.getOutpatientNo();
        Integer tenantId = dto.getTenantId();
        // Rows are bucketed with the same "prescription-group-exec" key and in the same order as
        // in selectPrintData.
        List<OutInfusionOfFluidsEntity> list = outInfusionOfFluidsMapper.selectListByOutpatientNo(dto);
        // 根据处方号 + 组别号 + 执行次数分组
        Map<String, List<OutInfusionOfFluidsEntity>> map = list.stream()
                .collect(Collectors.groupingBy(entity -> entity.getPrescriptionNo() + "-" + entity.getGroupNo() + "-" + entity.getExecCount(), LinkedHashMap::new, Collectors.toList()));

        // The header VO comes from the registration query. The hospital name is added to it and
        // the list is attached.
        GetInfsuionVo infsuionVo = admissionMapper.selectByOutpatientNo(tenantId, outpatientNo);
        if (infsuionVo == null) {
            ExceptionUtils.createException(logger, true, "500",
                    "查询门诊输液单时，根据门诊号没有查询到对应的挂号记录！门诊号：" + outpatientNo);
        }

        // 根据当前租户ID，查询对应的机构配置信息
        GetHospitalInfoVo hospitalInfoVo = outInfusionOfFluidsMapper.selectHosptialById(tenantId);
        if (hospitalInfoVo == null) {
            ExceptionUtils.createException(logger, true, "500",
                    "根据租户ID没有查询到对应的机构信息！租户ID：" + tenantId);
        }

        // 获取对应的机构名称
        String hospitalName = hospitalInfoVo.getName();
        if (StrUtil.isEmpty(hospitalName)) {
            ExceptionUtils.createException(logger, true, "500",
                    "当前医院机构的名称为空！请联系管理员进行维护！租户ID：" + tenantId);
        }

        // This is reached after the null and blank checks on the hospital info above.
        infsuionVo.setHospitalName(hospitalName);

        List<GetInfusionListVo> infusionListVoList = new ArrayList<>();
        // An outpatient with no sheet rows gets an empty list, not an error.
        for (Map.Entry<String, List<OutInfusionOfFluidsEntity>> entry : map.entrySet()) {
            // 获取当前分组下的输液品列表
            List<OutInfusionOfFluidsEntity> infusionList = entry.getValue();
            // Total and current execution counts, status, dispenser and checker are taken from the
            // first row. The code assumes they match across the bucket, because updateOperatorInfo
            // sets them for the whole bucket at once.
            OutInfusionOfFluidsEntity infusion = infusionList.get(0);
            GetInfusionListVo infusionListVo = new GetInfusionListVo();
            // 共多少次
            infusionListVo.setTotalExecCount(infusion.getTotalExecCount());
            // 第多少次
            infusionListVo.setExecCount(infusion.getExecCount());

            // 状态编码转换状态名称
            String statusCode = infusion.getStatus();
            // An unknown status code is shown as "状态异常" here, not raised as an error, so the list
            // still loads.
            String statusName = Optional.ofNullable(OutInfusionStatusEnum.getEnumLabel(statusCode))
                    .map(OutInfusionStatusEnum::getLabel)
                    .orElse("状态异常");

            // 状态编码
            infusionListVo.setStatusCode(statusCode);
            // 状态名称
            infusionListVo.setStatusName(statusName);

            // 处方号
            infusionListVo.setPrescriptionNo(infusion.getPrescriptionNo());

            // 组号
            infusionListVo.setGroupNo(infusion.getGroupNo());

            // 配药人员id
            infusionListVo.setDispenMedicineId(infusion.getDispenMedicineId());

            // 配药人员姓名
            infusionListVo.setDispenMedicineName(infusion.getDispenMedicineName());

            // 核对人员Id
            infusionListVo.setCheckerId(infusion.getCheckerId());

            // 核对人员姓名
            infusionListVo.setCheckerName(infusion.getCheckerName());

            // The full rows of the bucket are attached so the caller can see each drug.
            infusionListVo.setInfusionOfFluidsList(infusionList);

            infusionListVoList.add(infusionListVo);
        }

        infsuionVo.setInfusionListVoList(infusionListVoList);

        return infsuionVo;
    }

    @Override
    public Page<GetInfusionPageVo> selectPageList(GetInfusionPageDto dto) {
        // Page numbers come straight from the DTO. The mapper receives the page object together
        // with the filter DTO.
        Page<GetInfusionPageVo> page = new Page(dto.getCurrent(), dto.getSize());
        List<GetInfusionPageVo> list = outInfusionOfFluidsMapper.selectPageList(page, dto);
        // The rows returned by the mapper become the page records. Any other page fields are
        // whatever the mapper call left on the page object.
        page.setRecords(list);
        return page;
    }

    /**
     * Regenerates the sheets of one prescription. The old sheet rows and their records are deleted
     * first, whatever the flag is. Only when generateFlag is "1" does it validate payment and
     * input and insert new rows. The flag is then written back to the prescription either way.
     */
    @Override
    @Transactional(rollbackFor = {BusinessException.class})
    public void operateInfusionOfFluids(SaveInfusionOfFluidsDto dto) {
        // 租户ID
        Integer tenantId = dto.getTenantId();
        // 挂号流水号（门诊号）
        String outpatientNo = dto.getOutpatientNo();
        // 处方号
        String prescNo = dto.getPrescriptionNo();
        // 生成标识：1、生成
        String generateFlag = dto.getGenerateFlag();

        // 根据处方号删除对应的输液单列表信息
        outInfusionOfFluidsMapper.delete(Wrappers.<OutInfusionOfFluidsEntity>lambdaQuery()
                .eq(OutInfusionOfFluidsEntity::getTenantId, tenantId)
                .eq(OutInfusionOfFluidsEntity::getOutpatientNo, outpatientNo)
                .eq(OutInfusionOfFluidsEntity::getPrescriptionNo, prescNo));

        // 根据处方号删除对应的输液单列表信息的操作记录
        outInfusionOfFluidsRecordMapper.delete(Wrappers.<OutInfusionOfFluidsRecordEntity>lambdaQuery()
                .eq(OutInfusionOfFluidsRecordEntity::getTenantId, tenantId)
                .eq(OutInfusionOfFluidsRecordEntity::getPrescriptionNo, prescNo));

        // Any other flag value, including null, leaves the prescription with no sheets and no
        // records after the deletes above.
        if ("1".equals(generateFlag)) {
            // 生成标识若为“1”，需要根据处方号查询正常状态的支付订单，并判断支付状态是否为未支付，否则不允许生成输液单
            OutOrder outOrder = outOrderMapper.selectOne(Wrappers.<OutOrder>lambdaQuery()
                    .eq(OutOrder::getStatus, OutOrderStatusEnum.NORMAL.getValue())
                    .eq(OutOrder::getPrescriptionNo, prescNo));

            // Only an order in NORMAL status that matches the prescription number is considered.
            if (outOrder == null) {
                ExceptionUtils.createException(logger, true, "500",
                        "生成输液单时，根据处方号没有查询到对应的支付订单！处方号：" + prescNo);
            }

            // 支付状态
            Integer paymentStatus = outOrder.getPaymentStatus();
            // 支付状态枚举转描述
            String paymentStatusLabel = Optional.ofNullable(PaymentStatusEnum.getValueEnum(paymentStatus))
                    .map(PaymentStatusEnum::getDesc)
                    .orElse("");

            // A payment status with no enum entry is reported before the allowed-status check.
            // This keeps the later message from showing a blank label.
            if (StrUtil.isEmpty(paymentStatusLabel)) {
                ExceptionUtils.createException(logger, true, "500",
                        "生成输液单时，对应的支付单状态编码异常！请联系管理员！处方号：" + prescNo);
            }

            // 若支付状态不为【待缴费】或【缴费中】，不允许生成输液单
            if (!(PaymentStatusEnum.PAYMENT_REQUIRED.getValue().equals(paymentStatus)
                    || PaymentStatusEnum.PAYMENT_PENDING.getValue().equals(paymentStatus))) {
                // Only PAYMENT_REQUIRED and PAYMENT_PENDING allow generation. For example, an
                // order that is already paid is refused.
                String errorInfo = String.format("生成输液单时，支付状态编码错误！应为：（%s、%s）或（%s、%s）！实际为：（%s、%s）",
                        PaymentStatusEnum.PAYMENT_REQUIRED.getValue(), PaymentStatusEnum.PAYMENT_REQUIRED.getDesc(),
                        PaymentStatusEnum.PAYMENT_PENDING.getValue(), PaymentStatusEnum.PAYMENT_PENDING.getDesc(),
                        paymentStatus, paymentStatusLabel);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }

            // 必填项校验
            checkRequiredField(dto);
            // 插入输液单列表信息
            insertInfusionOfFluids(dto);
        }

        // 更新处方表中的输液单标识
        updatePrescInfusionFlag(tenantId, outpatientNo, prescNo, generateFlag);

    }

    // 更新处方表中的输液单标识
    private void updatePrescInfusionFlag(Integer tenantId,
                                         String outpatientNo,
                                         String prescNo,
                                         String generateFlag) {
        // Only prescription rows in normal status get the flag. Other statuses are left as they
        // are.
        outPrescriptionMapper.update(null, Wrappers.<OutPrescription>lambdaUpdate()
                .eq(OutPrescription::getTenantId, tenantId)
                .eq(OutPrescription::getOutpatientNo, outpatientNo)
                .eq(OutPrescription::getPrescriptionNo, prescNo)
                .eq(OutPrescription::getPrescriptionStatus, PrescriptionStatusEnum.STATUS_NORMAL.getValue())
                .set(OutPrescription::getGenerateFlag, generateFlag));
    }

    // 必填项校验
    private void checkRequiredField(SaveInfusionOfFluidsDto dto) {
        // 处方号
        String prescNo = dto.getPrescriptionNo();
        // A null or empty detail list stops generation before any per-drug check.
        List<SaveInfusionOfFluidsDetailDto> detailList = dto.getDetailList();
        if (detailList == null || detailList.isEmpty()) {
            ExceptionUtils.createException(logger, true, "500",
                    "生成输液单时，对应的输液药品列表不可为空！");
        }

        // Each detail must have a drug id and name, a group number, usage, dose unit and frequency
        // codes, a positive single dose, and a non-zero number of days.
        for (SaveInfusionOfFluidsDetailDto detailDto : detailList) {
            // 药品编号
            String drugId = detailDto.getDrugsId();
            if (StrUtil.isEmpty(drugId)) {
                ExceptionUtils.createException(logger, true, "500",
                        "生成输液单时，药品编号不可为空！处方号：" + prescNo);
            }

            // 药品名称
            String drugName = detailDto.getDrugsName();
            if (StrUtil.isEmpty(drugName)) {
                ExceptionUtils.createException(logger, true, "500",
                        "生成输液单时，药品名称不可为空！处方号：" + prescNo);
            }

            // 组号
            if (detailDto.getGroupNo() == null) {
                String errorInfo = String.format("生成输液单时，组号不可为空！药品名称：（%s、%s）！处方号：%s",
                        drugId, drugName, prescNo);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }

            // 用法编码
            if (StrUtil.isEmpty(detailDto.getUsageCode())) {
                String errorInfo = String.format("生成输液单时，用法编码不可为空！药品名称：（%s、%s）！处方号：%s",
                        drugId, drugName, prescNo);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }

            // 单次剂量
            BigDecimal singleDose = detailDto.getSingleDose();
            // Uses compareTo, so 0 and 0.00 are both rejected, as are negative doses.
            if (singleDose == null || singleDose.compareTo(BigDecimal.ZERO) <= 0) {
                String errorInfo = String.format("生成输液单时，单次剂量不可为空或为0！药品名称：（%s、%s）！处方号：%s",
                        drugId, drugName, prescNo);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }

            // 单次剂量单位编码
            if (StrUtil.isEmpty(detailDto.getDoseUnitCode())) {
                String errorInfo = String.format("生成输液单时，单次剂量单位编码不可为空！药品名称：（%s、%s）！处方号：%s",
                        drugId, drugName, prescNo);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }

            // 用药频次编码
            if (StrUtil.isEmpty(detailDto.getFrequencyCode())) {
                String errorInfo = String.format("生成输液单时，用药频率编码不可为空！药品名称：（%s、%s）！处方号：%s",
                        drugId, drugName, prescNo);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }

            // 用药天数
            if (detailDto.getMedicationDays() == null || detailDto.getMedicationDays() == 0) {
                // The number of days is only checked and then stored. The number of rows produced
                // comes from totalExecCount.
                String errorInfo = String.format("生成输液单时，用药天数不可为空或为0！药品名称：（%s、%s）！处方号：%s",
                        drugId, drugName, prescNo);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }
        }
    }

    // 插入输液单列表信息
    private void insertInfusionOfFluids(SaveInfusionOfFluidsDto dto) {
        // 租户ID
        Integer tenantId = dto.getTenantId();
        // 处方号
        String prescNo = dto.getPrescriptionNo();
        // 操作人员ID
        Integer operatorId = dto.getOperatorId();
        // 操作人员姓名
        String operatorName = dto.getOperatorName();

        // Only prescriptions of the western medicine type can produce infusion sheets.
        Integer prescriptionTypeCode = dto.getPrescriptionType();
        if (!PrescriptionTypeEnum.WESTERN_MEDICINE.getValue().equals(prescriptionTypeCode)) {
            ExceptionUtils.createException(logger, true, "500",
                    "生成输液单时，门诊处方类型编码错误！应为：1、西药，实际为：" + prescriptionTypeCode);
        }

        // All three dictionaries are loaded in one query and grouped by type, then by value. If a
        // value appears twice within a type, the first entry is kept.
        List<String> dictTypes = new ArrayList<>(Arrays.asList("we_medicine_usage", "usage_unit", "we_medicine_frequency"));
        // 查询字典数据
        List<DictValueVo> dictValueVos = outHsSettlementInfoMapper.selectDictListByTypes(dictTypes, tenantId);
        // 按字典类型分组，key = 字典类型，value = （字典值 -> 字典数据）
        Map<String, Map<String, DictValueVo>> dictDataMap = dictValueVos.stream()
                .collect(Collectors.groupingBy(
                        DictValueVo::getType,
                        Collectors.toMap(DictValueVo::getValue, Function.identity(), (existing, replacement) -> existing)
                ));

        // The same detail DTOs are first enriched with dictionary labels in the loop below, then
        // read again to build the entities.
        List<SaveInfusionOfFluidsDetailDto> detailDtoList = dto.getDetailList();

        // 药品用法字典数据
        Map<String, DictValueVo> drugUsageMap = getDictMap(dictDataMap, "we_medicine_usage");

        // 用药剂量单位
        Map<String, DictValueVo> doseUnitMap = getDictMap(dictDataMap, "usage_unit");

        // 药品频次
        Map<String, DictValueVo> frequencyMap = getDictMap(dictDataMap, "we_medicine_frequency");

        // Resolves each code to its label and writes the labels back onto the detail. An unknown
        // code in any of the three dictionaries is reported with the drug and the code.
        for (SaveInfusionOfFluidsDetailDto detail : detailDtoList) {
            // 药品编号
            String drugId = detail.getDrugsId();
            // 药品名称
            String drugName = detail.getDrugsName();
            // 用法编码
            String usageCode = detail.getUsageCode();
            // getDictMap has already reported a dictionary type with no entries, so a null here
            // means only that this one code is unknown.
            DictValueVo drugUsageDictVo = drugUsageMap.get(usageCode);
            if (drugUsageDictVo == null) {
                String errorInfo = String.format("生成输液单时，药品用法编码错误！药品名称：（%s、%s），字典编码：we_medicine_usage！编码值：%s！",
                        drugId, drugName, usageCode);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }
            // The label is read right after the null check above, relying on that check not
            // falling through.
            detail.setDrugUsage(drugUsageDictVo.getLabel());

            String doseUnitCode = detail.getDoseUnitCode();
            DictValueVo doseUnitDictVo = doseUnitMap.get(doseUnitCode);
            if (doseUnitDictVo == null) {
                String errorInfo = String.format("生成输液单时，药品单次剂量单位编码错误！药品名称：（%s、%s），字典编码：usage_unit！编码值：%s！",
                        drugId, drugName, doseUnitCode);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }
            detail.setDoseUnit(doseUnitDictVo.getLabel());

            String frequencyCode = detail.getFrequencyCode();
            DictValueVo frequencyDictVo = frequencyMap.get(frequencyCode);
            if (frequencyDictVo == null) {
                String errorInfo = String.format("生成输液单时，用药频率编码错误！药品名称：（%s、%s），字典编码：we_medicine_frequency！编码值：%s！",
                        drugId, drugName, frequencyCode);
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }
            detail.setFrequencyName(frequencyDictVo.getLabel());
        }

        // 根据门诊号，获取对应的挂号记录
        AdmissionEntity admission = admissionMapper.selectOne(Wrappers.<AdmissionEntity>lambdaQuery()
                .eq(AdmissionEntity::getTenantId, tenantId)
                .eq(AdmissionEntity::getOutpatientNo, dto.getOutpatientNo()));

        // Looked up by tenant and outpatient number, not by prescription.
        if (admission == null) {
            ExceptionUtils.createException(logger, true, "500",
                    "生成输液单时，根据门诊号没有查询到对应的挂号记录！");
        }

        // 患者当前挂号记录状态
        Integer admissionStatus = admission.getStatus();
        String outpatientNo = admission.getOutpatientNo();
        // Waiting for the doctor, cancelled by the doctor or the patient, and refunded
        // registrations cannot get infusion sheets.
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionStatus)
                || AdmissionStatusEnum.DOCTOR_CANCEL.getValue().equals(admissionStatus)
                || AdmissionStatusEnum.PATIENT_CANCEL.getValue().equals(admissionStatus)
                || AdmissionStatusEnum.RETIRMENT.getValue().equals(admissionStatus)) {

            // An unknown status description falls back to "挂号状态异常！" in the message.
            String admissionStatusLabel = Optional.ofNullable(AdmissionStatusEnum.getDesc(admissionStatus))
                    .orElse("挂号状态异常！");

            String errorInfo = String.format("生成输液单时，对应的挂号记录状态异常！实际为：（%s、%s），门诊号：%s",
                    admissionStatus, admissionStatusLabel, outpatientNo);
            ExceptionUtils.createException(logger, true, "500", errorInfo);
        }

        // 患者id
        Integer patientId = admission.getPatientId();
        // 姓名
        String patientName = admission.getPatientName();
        // 年龄
        Integer patientAge = admission.getPatientAge();
        // 性别编码
        String genderCode = admission.getPatientSex();
        // 性别编码转性别名称
        String genderName = Optional.ofNullable(GenderEnum.getEnum(Integer.valueOf(genderCode)))
                .map(GenderEnum::getDesc)
                .orElse("");

        // Only gender codes that GenderEnum recognizes pass. The message lists 1 and 2 as the
        // expected codes.
        if (StrUtil.isEmpty(genderName)) {
            ExceptionUtils.createException(logger, true, "500",
                    "生成输液单时，患者性别编码异常！应为：1、男，2、女，实际为：" + genderCode);
        }

        // 就诊信息
        Integer visitDeptId = admission.getDeptId();
        // The visit department and doctor are copied as they are from the admission onto every
        // sheet row.
        String visitDeptName = admission.getDeptName();
        Integer visitDoctorId = admission.getDoctorId();
        String visitDoctorName = admission.getDoctorName();

        // 待插入的输液单列表信息
        List<OutInfusionOfFluidsEntity> infusionOfFluidsList = new ArrayList<>();

        // One template entity is built per detail, then copied once for each execution.
        for (SaveInfusionOfFluidsDetailDto detail : detailDtoList) {
            // 基础信息
            OutInfusionOfFluidsEntity infusionOfFluids = new OutInfusionOfFluidsEntity();
            infusionOfFluids.setTenantId(tenantId);
            infusionOfFluids.setCreateId(operatorId);
            infusionOfFluids.setCreateName(operatorName);
            infusionOfFluids.setOutpatientNo(outpatientNo);
            infusionOfFluids.setPrescriptionNo(prescNo);
            // 当前药品组号
            infusionOfFluids.setGroupNo(detail.getGroupNo());
            // 药品信息
            infusionOfFluids.setDrugId(detail.getDrugsId());
            infusionOfFluids.setDrugName(detail.getDrugsName());
            infusionOfFluids.setDrugSpec(detail.getSpecifications());
            // 单次剂量
            infusionOfFluids.setSingleDose(detail.getSingleDose());
            // 单次剂量单位编码
            infusionOfFluids.setDoseUnitCode(detail.getDoseUnitCode());
            // 单次剂量单位名称
            infusionOfFluids.setDoseUnitName(detail.getDoseUnit());
            // 用法编码
            infusionOfFluids.setUsageCode(detail.getUsageCode());
            // 用法名称
            infusionOfFluids.setUsageName(detail.getDrugUsage());
            // 滴速
            infusionOfFluids.setDrippingVelocity(detail.getDrippingVelocity());

            // 就诊人信息
            infusionOfFluids.setPatientId(patientId);
            infusionOfFluids.setPatientName(patientName);
            infusionOfFluids.setPatientAge(patientAge);
            infusionOfFluids.setGenderCode(genderCode);
            infusionOfFluids.setGenderName(genderName);

            // 就诊信息
            infusionOfFluids.setVisitDeptId(visitDeptId);
            infusionOfFluids.setVisitDeptName(visitDeptName);
            infusionOfFluids.setVisitDoctorId(visitDoctorId);
            infusionOfFluids.setVisitDoctorName(visitDoctorName);

            // 频次编码
            String frequencyCode = detail.getFrequencyCode();
            // 频次名称
            String frequencyName = detail.getFrequencyName();

            // 用药天数
            Integer medicationDays = detail.getMedicationDays();
            // This lookup always succeeds, because the first loop already rejected any unknown
            // frequency code.
            DictValueVo frequencyDictVo = frequencyMap.get(frequencyCode);

            // 频率转换系数
            String frequencyConvertStr = frequencyDictVo.getDescription();
            if (StrUtil.isEmpty(frequencyConvertStr)) {
                ExceptionUtils.createException(logger, true, "500",
                        "生成输液单时，用药频率转换系数异常！请先进行维护！字典：we_medicine_frequency！编码值：" + frequencyCode);
            }
            // The frequency dictionary's description must hold a decimal string. For example, "2"
            // or "0.5" becomes the stored conversion factor.
            BigDecimal frequencyConvert = new BigDecimal(frequencyConvertStr);

            // 总次数
            Integer totalExecCount = detail.getTotalExecCount();

            // The execution total must be at least 1, because it sets how many rows are produced
            // below.
            if (totalExecCount == null || totalExecCount <= 0) {
                String errorInfo = String.format("生成输液单时，药品的输液次数不可为空或为0！药品信息（%s、%s）！",
                        detail.getDrugsId(), detail.getDrugsName());
                ExceptionUtils.createException(logger, true, "500", errorInfo);
            }

            // 使用频次相关
            infusionOfFluids.setFrequencyCode(frequencyCode);
            infusionOfFluids.setFrequencyName(frequencyName);
            infusionOfFluids.setMedicationDays(medicationDays);
            infusionOfFluids.setTotalExecCount(totalExecCount);
            infusionOfFluids.setFrequencyConvert(frequencyConvert);
            // 待执行状态
            infusionOfFluids.setStatus(OutInfusionStatusEnum.READY_INFUSION.getValue());
            // 按总次数拆分，每次执行一条记录
            for (int i = 0; i < totalExecCount; i++) {
                // Every copy shares the template's fields and differs only in execCount. For
                // example, a total of 3 gives rows numbered 1, 2 and 3, all READY_INFUSION.
                OutInfusionOfFluidsEntity newInfusionOfFluids = new OutInfusionOfFluidsEntity();
                BeanUtils.copyProperties(infusionOfFluids, newInfusionOfFluids);
                newInfusionOfFluids.setExecCount(i + 1);
                infusionOfFluidsList.add(newInfusionOfFluids);
            }
        }

        // 批量插入输液单列表信息
        outInfusionOfFluidsMapper.insertList(infusionOfFluidsList);

        // Several drugs can share a group number. Distinct keeps one GENERATE record per group, in
        // first-seen order.
        List<Integer> groupNos = detailDtoList.stream()
                .map(SaveInfusionOfFluidsDetailDto::getGroupNo)
                .distinct()
                .collect(Collectors.toList());

        // These GENERATE records replace the ones deleted at the start of operateInfusionOfFluids
        // for this prescription.
        List<OutInfusionOfFluidsRecordEntity> recordList = new ArrayList<>();
        for (Integer groupNo : groupNos) {
            OutInfusionOfFluidsRecordEntity record = new OutInfusionOfFluidsRecordEntity();
            record.setTenantId(tenantId);
            record.setCreateId(operatorId);
            record.setCreateName(operatorName);
            record.setPrescriptionNo(prescNo);
            record.setGroupNo(groupNo);
            // The GENERATE code and label come from the same enum as the manual operations.
            // operateInfusion rejects this code.
            record.setOperationCode(OutInfusionOperateCodeEnum.GENERATE.getValue());
            record.setOperationName(OutInfusionOperateCodeEnum.GENERATE.getLabel());

            recordList.add(record);
        }
        // 添加操作记录
        outInfusionOfFluidsRecordMapper.insertList(recordList);
    }

    // 根据字典类型，获取对应的字典值列表
    private Map<String, DictValueVo> getDictMap(Map<String, Map<String, DictValueVo>> dictDataMap, String type) {
        // Callers pass the fixed type names, so this check guards only against future callers.
        if (StrUtil.isEmpty(type)) {
            ExceptionUtils.createException(logger, true, "500",
                    "查询字典列表时，传递的字典类型不可为空！");
        }
        // A type missing from the grouped map means the tenant has no entries for that dictionary,
        // and every code lookup would fail.
        Map<String, DictValueVo> dictMap = dictDataMap.get(type);
        if (dictMap == null) {
            ExceptionUtils.createException(logger, true, "500",
                    "查询字典列表信息时，根据字典类型没有查找到对应的字典明细列表，请先进行维护！字典类型：" + type);
        }
        return dictMap;
    }

}
