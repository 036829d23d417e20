/*
 * Serves the skin-test workflow: one method pages skin-test list rows through PageHelper, and the
 * other records a result for a prescription drug. performSkinTest first checks the drug in the
 * prescription drug table for the same tenant, normal status and a skin-test flag. It then keeps
 * one out_skin_records row per drug, inserting it on the first result and overwriting it on later
 * ones. Expected failures come back as ResponseData errors rather than exceptions.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.dto.medicalRecord.PerformSkinTestDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QuerySkinTestDto;
import com.eltavel.outpatient.api.enums.OutpatientDataStatusEnum;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.model.prescription.OutSkinRecords;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.prescription.QuerySkinTestListVo;
import com.eltavel.outpatient.data.repository.OutPrescriptionDrugMapper;
import com.eltavel.outpatient.data.repository.OutSkinRecordsMapper;
import com.eltavel.outpatient.web.service.OutSkinRecordsMapperService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 皮试服务：需皮试（is_skin_test=1）的处方药品，结果记在 out_skin_records
 */
@Service
public class OutSkinRecordsMapperServiceImpl implements OutSkinRecordsMapperService {

    private static final Logger log = LoggerFactory.getLogger(OutSkinRecordsMapperServiceImpl.class);

    @Resource
    private OutSkinRecordsMapper outSkinRecordsMapper;

    @Resource
    private OutPrescriptionDrugMapper outPrescriptionDrugMapper;

    @Override
    public ResponseData<PageResult<QuerySkinTestListVo>> querySkinTestList(QuerySkinTestDto parameter) {
        // PageHelper binds the page settings to the very next mapper query on this thread, so no
        // other query may run between this call and querySkinTestList, or that query would be
        // paged instead.
        PageHelper.startPage(parameter.getCurrent(), parameter.getSize());
        List<QuerySkinTestListVo> list = outSkinRecordsMapper.querySkinTestList(parameter);
        // PageInfo reads the total row count that PageHelper gathered during the query, while the
        // list itself holds only the rows of the requested page.
        PageInfo<QuerySkinTestListVo> pageInfo = new PageInfo<>(list);
        PageResult<QuerySkinTestListVo> pageResult = new PageResult<>(parameter.getCurrent(), parameter.getSize());
        pageResult.setTotal((int) pageInfo.getTotal());
        pageResult.setPages(pageInfo.getPages());
        pageResult.setRecords(list);
        return ResponseData.success(pageResult);
    }

    @Override
    public ResponseData<String> performSkinTest(PerformSkinTestDto parameter) {
        // The tenant and status filters mean a drug from another tenant, or one not in normal
        // status, is reported as missing.
        OutPrescriptionDrug drug = outPrescriptionDrugMapper.selectOne(Wrappers.<OutPrescriptionDrug>lambdaQuery()
                .eq(OutPrescriptionDrug::getTenantId, parameter.getTenantId())
                .eq(OutPrescriptionDrug::getId, parameter.getPrescriptionDrugId())
                .eq(OutPrescriptionDrug::getStatus, OutpatientDataStatusEnum.NORMAL.getValue()));
        if (drug == null) {
            return ResponseData.error("处方药品不存在");
        }
        // Comparing from the constant side treats a null flag like any value other than 1, so a
        // drug with no flag set is refused as needing no test.
        if (!Integer.valueOf(1).equals(drug.getIsSkinTest())) {
            return ResponseData.error("该药品无需皮试：" + drug.getDrugName());
        }
        // The lookup uses the drug id alone, and selectOne expects at most one row, which the
        // insert-or-update below keeps true.
        OutSkinRecords record = outSkinRecordsMapper.selectOne(Wrappers.<OutSkinRecords>lambdaQuery()
                .eq(OutSkinRecords::getPrescriptionDrugId, drug.getId()));
        if (record == null) {
            record = new OutSkinRecords();
        }
        record.setTenantId(parameter.getTenantId());
        record.setPrescriptionDrugId(drug.getId());
        record.setPrescriptionNo(drug.getPrescriptionNo());
        record.setSkinTestResult(parameter.getSkinTestResult());
        // Operator and time are rewritten on every call, so after a retest they show the latest
        // performer, not the first one.
        record.setCreateId(parameter.getOperatorId());
        record.setCreateName(parameter.getOperatorName());
        record.setCreateTime(new Date());
        // A new record has no id yet, so it is inserted; a record loaded above carries its id and
        // is updated in place.
        if (record.getId() == null) {
            outSkinRecordsMapper.insert(record);
        } else {
            outSkinRecordsMapper.updateById(record);
        }
        log.info("皮试完成，处方号：{}，药品：{}，结果：{}", drug.getPrescriptionNo(), drug.getDrugName(), parameter.getSkinTestResult());
        return ResponseData.success("皮试完成");
    }
}
