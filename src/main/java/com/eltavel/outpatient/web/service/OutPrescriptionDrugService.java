package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.prescription.OutPrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDto;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.util.ResponseData;

import java.util.List;

/**
 * 处方药品服务
 */
public interface OutPrescriptionDrugService {

    /**
     * 删除原药品并添加新药品，返回原处方下的药品
     */
    List<OutPrescriptionDrug> updatePrescriptionDrugs(SavePrescriptionDto parameter);

    /**
     * 扣减药品库存，返回出库单ID
     */
    String deductionOfDrugInventoryQuantity(SavePrescriptionDto parameter);

    /**
     * 返还药品库存
     */
    void returnOfDrugInventoryQuantity(String prescriptionNo, String wareHouse, Integer tenantId);

    /**
     * 更新出库单状态
     */
    ResponseData<String> sysDrugPharmacyOutUpdateStatus(String lnventoryNumber, String wareHouse, String auditStatus, Integer tenantId);

    /**
     * 确认出库（发药）
     */
    void confirmOutbound(String lnventoryNumber, Integer tenantId, OutPrescriptionDto parameter);

    /**
     * 退药
     */
    void confirmOutack(String lnventoryNumber, Integer tenantId, OutPrescriptionDto parameter);

    /**
     * 查询处方下药品
     */
    List<OutPrescriptionDrug> queryPrescriptionDrugsByPresNo(Integer tenantId, String prescriptionNo);

    /**
     * 查询多个处方下药品
     */
    List<OutPrescriptionDrug> queryPrescriptionDrugsByPresNoList(Integer tenantId, List<String> prescriptionNoList);
}
