/*
 * Keeps the drug lines of outpatient prescriptions in a local table through the mapper, and passes
 * pharmacy stock operations to a remote service through the Feign client. Saving replaces a
 * prescription's drugs: it soft-deletes the current rows, then batch-inserts new ones. Queries
 * return only rows in normal status. The stock methods build a request object, call the client
 * with the tenant id as a string, log the response, and throw IllegalStateException when it fails.
 * The status update is the exception: it returns the failed response instead. For herbal decoction
 * prescriptions, the saved rows and the stock deduction use the same total, which is quantity
 * multiplied by dosage.
 */
package com.eltavel.outpatient.web.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.eltavel.outpatient.api.dto.prescription.OutPrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDrugsDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDto;
import com.eltavel.outpatient.api.enums.OutpatientDataStatusEnum;
import com.eltavel.outpatient.api.enums.PrescriptionTypeEnum;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.model.sysService.SysDrugPharmacyOutEntity;
import com.eltavel.outpatient.api.sysModel.request.SysDrugPharmacyOutPrescriptionSaveDto;
import com.eltavel.outpatient.api.sysModel.request.SysDrugPharmacyOutSaveDto;
import com.eltavel.outpatient.api.sysModel.request.SysEasyEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.data.repository.OutPrescriptionDrugMapper;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.service.OutPrescriptionDrugService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description : 处方药品服务
 */
@Service
public class OutPrescriptionDrugServiceImpl implements OutPrescriptionDrugService {

    /**
     * Mapper for the prescription drug table; it gives selectList, batchInsert and the soft delete
     * by ids.
     */
    @Autowired
    private OutPrescriptionDrugMapper outPrescriptionDrugMapper;

    /**
     * Client for the remote pharmacy stock service, used by each stock method below.
     */
    @Autowired
    private SysServiceFeign sysServiceFeign;

    private static Logger log = LoggerFactory.getLogger(OutPrescriptionDrugServiceImpl.class);

    /**
     * @param : 删除并添加药品信息
     * @return :原处方下的药品
     * @description :保存处方信息
     * @Throws :
     */
    @Override
    public List<OutPrescriptionDrug> updatePrescriptionDrugs(SavePrescriptionDto parameter) {
        //查询处方下的药品
        QueryWrapper<OutPrescriptionDrug> queryWrapper = new QueryWrapper<>();
        // Only rows in normal status are read, so rows that an earlier save already soft-deleted
        // are neither deleted again nor returned.
        queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        queryWrapper.eq("prescription_no", parameter.getPrescriptionNo());
        List<OutPrescriptionDrug> outPrescriptionDrugs = outPrescriptionDrugMapper.selectList(queryWrapper);

        // For a prescription with no current rows, the delete step is skipped and only the insert
        // runs; isEmpty also treats null as empty.
        if (!CollectionUtils.isEmpty(outPrescriptionDrugs)) {
            // The ids of the current rows are collected so the mapper can soft-delete exactly
            // those rows, scoped by prescription number and recording the operator.
            List<Integer> ids = outPrescriptionDrugs.stream().map(OutPrescriptionDrug::getId).collect(Collectors.toList());
            //删除处方下的药品
            Integer size = outPrescriptionDrugMapper.updateByIdsToDelete(ids, parameter.getPrescriptionNo(), parameter.getOperatorId());
            log.info("删除药品数量：{},处方号:{}", size, parameter.getPrescriptionNo());
        }
        //添加处方下的药品
        List<OutPrescriptionDrug> outPrescriptionDrugList = parameter.getDrugList().stream().map(drugDto -> {
            // Each incoming drug DTO becomes a new entity row tied to this prescription, tenant
            // and operator.
            OutPrescriptionDrug dto = new OutPrescriptionDrug();
            // Copies the same-named properties first, so the setters below override anything
            // copied for those fields.
            BeanUtils.copyProperties(drugDto, dto);
            // When the DTO's audit flag is null or empty, it defaults to "1"; a non-empty value is
            // kept.
            dto.setMedicalInsuranceAuditFlag(StrUtil.isEmpty(drugDto.getMedicalInsuranceAuditFlag()) ? "1" : drugDto.getMedicalInsuranceAuditFlag());
            dto.setCreateId(parameter.getOperatorId());
            dto.setPrescriptionNo(parameter.getPrescriptionNo());
            dto.setTenantId(parameter.getTenantId());
            dto.setStatus(OutpatientDataStatusEnum.NORMAL.getValue());
            // For decoctions the entered quantity is one dose: it is kept as singleDose, and
            // quantity becomes the total, e.g. 10 with dosage 7 gives singleDose 10 and quantity
            // 70.
            if(PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue().equals(parameter.getPrescriptionType())){
                dto.setSingleDose(drugDto.getQuantity());
                dto.setQuantity(drugDto.getQuantity().multiply(new BigDecimal(parameter.getDosage())));
            }
            return dto;
        }).collect(Collectors.toList());
        Integer size = outPrescriptionDrugMapper.batchInsert(outPrescriptionDrugList);
        log.info("新增药品数量：{},处方号:{}", size, parameter.getPrescriptionNo());

        // Returns the rows that were current before this call, which are the ones just
        // soft-deleted, not the newly inserted list.
        return outPrescriptionDrugs;
    }

    /**
     * @param : 调用药房传入相关参数
     * @return :出库单ID
     * @description :扣减药品库存信息
     * @Throws :
     */
    @Override
    public String deductionOfDrugInventoryQuantity(SavePrescriptionDto parameter) {
        //传入参数表体
        List<SysDrugPharmacyOutPrescriptionSaveDto> list = new ArrayList<>();

        // Each prescription drug becomes one line item of the outbound request, carrying its own
        // pharmacy as the warehouse.
        for (SavePrescriptionDrugsDto drugsDto : parameter.getDrugList()) {
            SysDrugPharmacyOutPrescriptionSaveDto saveDto = new SysDrugPharmacyOutPrescriptionSaveDto();
            saveDto.setDrugsId(drugsDto.getDrugNo());
            saveDto.setDrugsName(drugsDto.getDrugName());
            saveDto.setSpecifications(drugsDto.getSpecification());
            // intValue drops any fraction, so a quantity of 2.5 is sent as 2.
            saveDto.setQuantity(drugsDto.getQuantity().intValue());
            if(PrescriptionTypeEnum.TRADITIONAL_CHINESEMEDICINEDRINK.getValue().equals(parameter.getPrescriptionType())){
                // Decoctions send the total instead, multiplying before truncating: 1.5 × 3 = 4.5
                // is sent as 4. This matches the quantity updatePrescriptionDrugs stores before
                // truncation.
                saveDto.setQuantity(drugsDto.getQuantity().multiply(new BigDecimal(parameter.getDosage())).intValue());
            }
            saveDto.setUnit(drugsDto.getQuantityUnit());
            saveDto.setRetailPrice(drugsDto.getDrugPriceAmount());
            saveDto.setEffectiveTime(drugsDto.getEffectiveTime());
            saveDto.setManufacturer(drugsDto.getManufacturer());
            saveDto.setPurchasePrice(drugsDto.getPurchasePrice());
            saveDto.setInventoryQuantity(drugsDto.getInventoryQuantity());
            saveDto.setMedicalInsuranceCode(drugsDto.getMedicalInsuranceCode());
            saveDto.setTenantId(parameter.getTenantId());
            saveDto.setLevel(drugsDto.getLevel());
            saveDto.setOutboundWarehouse(drugsDto.getPharmacyId());

            list.add(saveDto);
        }

        //传入参数表头
        SysDrugPharmacyOutSaveDto dto = new SysDrugPharmacyOutSaveDto();
        dto.setDepartmentId(String.valueOf(parameter.getPrescribingDepartmentId()));
        dto.setDepartmentName(parameter.getPrescribingDepartmentName());
        dto.setOutboundMethod("10"); //出库方式入参：10
        dto.setOutboundTime(new Date());
        dto.setOutboundUse(parameter.getOperatorName());
        // Precondition: the drug list must be non-empty, or get(0) throws; the header takes only
        // the first drug's pharmacy, while every line keeps its own.
        dto.setOutboundWarehouse(list.get(0).getOutboundWarehouse()); //出库仓库取第一个药品的药房
        dto.setRemarks("处方开具");
        dto.setTenantId(parameter.getTenantId());
        dto.setUpdateId(parameter.getOperatorId());

        dto.setList(list);
        // Links the outbound document to the prescription number; returnOfDrugInventoryQuantity
        // later addresses the stock by this same number.
        dto.setPrescriptionId(parameter.getPrescriptionNo());

        log.info("库存操作:{}", JSON.toJSONString(dto));
        // Tenant id goes as a string and operator id alongside the request body.
        ResponseData responseData = sysServiceFeign.sysDrugPharmacyOutSave(dto, String.valueOf(parameter.getTenantId()), parameter.getOperatorId());
        log.info("库存操作结果:{}", JSON.toJSONString(responseData));
        // A failed response aborts with the remote message, so the caller sees the stock rejection
        // as an exception.
        if (!responseData.isSuccess()) throw new IllegalStateException(responseData.getMsg());
        // The response data is untyped, so it is written to JSON and read back to turn it into the
        // outbound entity.
        SysDrugPharmacyOutEntity sysDrugPharmacyOutEntity = JSONObject.parseObject(JSONObject.toJSONString(responseData.getData()), SysDrugPharmacyOutEntity.class);
        log.info("库存操作结果ENTITY,{}", JSONObject.toJSONString(sysDrugPharmacyOutEntity));

        // The returned outbound document id is what the confirm, back-drug and status methods take
        // as lnventoryNumber.
        return sysDrugPharmacyOutEntity.getId();
    }

    /**
     * @param : 调用药房传入相关参数
     * @return :void
     * @description :返还药品库存信息
     * @Throws :
     */
    @Override
    public void returnOfDrugInventoryQuantity(String prescriptionNo, String wareHouse, Integer tenantId) {

        SysEasyEntity sysEasyEntity = new SysEasyEntity();
        // The id field carries the prescription number, matching the prescriptionId set during
        // deduction.
        sysEasyEntity.setId(prescriptionNo); //id存储prescription_no
        sysEasyEntity.setWarehouse(wareHouse); // warehouse存储仓库id

        // Unlike deduction, no operator id is sent with this call.
        ResponseData responseData = this.sysServiceFeign.sysDrugPharmacyOutDeleteByPrescriptionId(sysEasyEntity, String.valueOf(tenantId));
        log.info("库存操作结果:{}", JSON.toJSONString(responseData));
        if (!responseData.isSuccess()) throw new IllegalStateException(responseData.getMsg());
    }

    /**
     * Does not throw on failure; it returns the remote response as is, while on success it returns
     * a fresh success response and drops any remote data.
     */
    @Override
    public ResponseData<String> sysDrugPharmacyOutUpdateStatus(String lnventoryNumber, String wareHouse, String auditStatus, Integer tenantId) {

        SysEasyEntity sysEasyEntity = new SysEasyEntity();
        sysEasyEntity.setId(lnventoryNumber);
        sysEasyEntity.setAuditStatus(auditStatus);
        // The warehouse goes into outboundWarehouse here, whereas the return method puts it in the
        // warehouse field.
        sysEasyEntity.setOutboundWarehouse(wareHouse);
        ResponseData responseData = this.sysServiceFeign.sysDrugPharmacyOutUpdateStatus(sysEasyEntity, String.valueOf(tenantId));
        log.info("库存作废操作结果:{}", JSON.toJSONString(responseData));
        if (!responseData.isSuccess()) {
            return responseData;
        }
        return ResponseData.success();
    }

    /**
     * @param : lnventoryNumber 发药信息
     * @param : tenantId  租户ID
     * @param : parameter 操作人信息
     * @return :
     * @description :确认出库
     * @Throws :
     */
    @Override
    public void confirmOutbound(String lnventoryNumber, Integer tenantId, OutPrescriptionDto parameter) {
        SysEasyEntity sysEasyEntity = new SysEasyEntity();
        sysEasyEntity.setId(lnventoryNumber);
        // Trace codes and the drug list from the caller are passed through unchanged for the
        // remote side to process.
        sysEasyEntity.setDrugTracCodg(parameter.getDrugTracCodg());
        sysEasyEntity.setJsonList(parameter.getDrugList());

        log.info("库存操作入参:{}", JSON.toJSONString(sysEasyEntity));
        //调用药房控制服务出库
        ResponseData responseData = this.sysServiceFeign.sysDrugPharmacyOutConfirm(sysEasyEntity, String.valueOf(tenantId), parameter.getOperatorId());
        log.info("库存操作结果:{}", JSON.toJSONString(responseData));
        // A failed confirmation throws with the remote message, as in deduction.
        if (!responseData.isSuccess()) throw new IllegalStateException(responseData.getMsg());
    }

    /**
     * @param : lnventoryNumber 发药信息
     * @param : tenantId  租户ID
     * @param : parameter 操作人信息
     * @return :
     * @description :退药
     * @Throws :
     */
    @Override
    public void confirmOutack(String lnventoryNumber, Integer tenantId, OutPrescriptionDto parameter) {
        // Builds the same request as confirmOutbound but calls the back-drug endpoint, and does
        // not log the request before the call.
        SysEasyEntity sysEasyEntity = new SysEasyEntity();
        sysEasyEntity.setId(lnventoryNumber);
        sysEasyEntity.setDrugTracCodg(parameter.getDrugTracCodg());
        sysEasyEntity.setJsonList(parameter.getDrugList());

        ResponseData responseData = this.sysServiceFeign.sysDrugPharmacyOutBackDrug(sysEasyEntity, String.valueOf(tenantId), parameter.getOperatorId());
        log.info("库存操作结果:{}", JSON.toJSONString(responseData));
        if (!responseData.isSuccess()) throw new IllegalStateException(responseData.getMsg());
    }

    /**
     * @param : tenantId 租户ID
     * @param   prescriptionNo 处方号
     * @return :
     * @description :查询处方下药品
     * @Throws :
     */
    @Override
    public List<OutPrescriptionDrug> queryPrescriptionDrugsByPresNo(Integer tenantId, String prescriptionNo) {
        //查询处方下的药品
        QueryWrapper<OutPrescriptionDrug> queryWrapper = new QueryWrapper<>();
        // Filters by tenant as well as prescription number, which updatePrescriptionDrugs does not
        // do when it reads rows.
        queryWrapper.eq("tenant_id", tenantId);
        queryWrapper.eq("prescription_no", prescriptionNo);
        queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        List<OutPrescriptionDrug> outPrescriptionDrugs = outPrescriptionDrugMapper.selectList(queryWrapper);

        return outPrescriptionDrugs;
    }

    @Override
    public List<OutPrescriptionDrug> queryPrescriptionDrugsByPresNoList(Integer tenantId, List<String> prescriptionNoList) {
        //查询处方下的药品
        QueryWrapper<OutPrescriptionDrug> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("tenant_id", tenantId);
        // Same filters as the single-number query, with an IN clause over all given prescription
        // numbers, so one query returns the rows of several prescriptions.
        queryWrapper.in("prescription_no", prescriptionNoList);
        queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        List<OutPrescriptionDrug> outPrescriptionDrugs = outPrescriptionDrugMapper.selectList(queryWrapper);

        return outPrescriptionDrugs;
    }

}
