/*
 * Declares the outpatient prescription operations: saving and checking prescriptions, looking them
 * up by number, patient, doctor or visit, deleting and voiding them, dispensing and withdrawing
 * medication, adjusting drug inventory, printing, and paged statistics for tisane prescriptions
 * and drug sales. Results come back in three styles: a ResponseData wrapper, a MyBatis-Plus IPage
 * for paged queries, or plain lists and value objects. savePrescription and checkPrescription both
 * take SavePrescriptionDto and return ResponseData<RationDrugUseVo>. buildPrescriptionParameter
 * takes that same DTO together with an AdmissionEntity.
 */
package com.eltavel.outpatient.web.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.medicalRecord.OutpatientInfomationDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QueryHistoricalPrescriptionListDto;
import com.eltavel.outpatient.api.dto.medicalRecord.QueryWesternMedicinePrescriptionDto;
import com.eltavel.outpatient.api.dto.medicalRecord.WisQueryHistoricalPrescriptionListDto;
import com.eltavel.outpatient.api.dto.netHospital.NetPrescriptionDto;
import com.eltavel.outpatient.api.dto.netHospital.PatientInfoDto;
import com.eltavel.outpatient.api.dto.netHospital.PrescriptionsDTO;
import com.eltavel.outpatient.api.dto.netHospital.QueryDTO;
import com.eltavel.outpatient.api.dto.prescription.CheckObtainDrugDto;
import com.eltavel.outpatient.api.dto.prescription.OnlinePrescriptionCheckDto;
import com.eltavel.outpatient.api.dto.prescription.OutPrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.QueryOutMedicationListDto;
import com.eltavel.outpatient.api.dto.prescription.SavePrescriptionDto;
import com.eltavel.outpatient.api.dto.prescription.VoidPrescriptionDto;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.model.prescription.OutTisanePrescription;
import com.eltavel.outpatient.api.model.prescription.OutTisaneUpdatePrescription;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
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

import java.util.List;

public interface OutPrescriptionService {
    /**
     * 定时作废处方
     */
    void timingVoidPrescription();

    /**
     * 作废处方
     * @param voidPrescriptionDto
     */
    void voidPrescriptionByDate(VoidPrescriptionDto voidPrescriptionDto);

    /**
     * Uses the same OutpatientInfomationDto input as prescriptionArchiving and
     * queryMedicationDetails.
     */
    ResponseData<QueryWesternMedicinePrescriptionsVo> queryPrescriptions(OutpatientInfomationDto outpatientInfomationDto);

    /**
     * Shares its RationDrugUseVo result type with checkPrescription, so a save and a standalone
     * check report through the same value type.
     */
    ResponseData<RationDrugUseVo> savePrescription(SavePrescriptionDto savePrescriptionDto);

    /**
     * Takes a whole OutPrescription entity and returns a raw ResponseData, so the contract fixes
     * no payload type.
     */
    ResponseData updateExamineStatus(OutPrescription outPrescription);

    /**
     * queryPrescriptionsByPatientId returns this same QueryPrescriptionsVo type from a
     * PatientInfoDto instead.
     */
    ResponseData<QueryPrescriptionsVo> queryPrescriptionsByNo(OutPrescriptionDto outPrescriptionDto);

    /**
     * Unlike queryPrescriptionsByNo, takes a bare prescription number String and returns
     * PrescriptionInfoVo.
     */
    ResponseData<PrescriptionInfoVo> queryPrescriptionsByJSKFNo(String prescriptionNo);

    /**
     * deletePrescriptionsByMainId takes the same DTO type; callers choose between the two by which
     * identifier they hold.
     */
    ResponseData<String> deletePrescriptionsByNo(OutPrescriptionDto outPrescriptionDto);


    /**
     * Needs the prescription, its drug lines and the admission together, so the caller must load
     * all three before calling.
     */
    ResponseData deleteRationDrugUse(OutPrescription outPrescription, List<OutPrescriptionDrug> outPrescriptionDrug, AdmissionEntity admissionEntity);

    /**
     * 历史处方
     * @param queryHistoricalPrescriptionListDto
     * @return
     */
    ResponseData<PageResult<PrescriptionHistoryVo>> queryHistoricalPrescriptionList(QueryHistoricalPrescriptionListDto queryHistoricalPrescriptionListDto);

    /**
     * 智慧医院历史处方
     *
     * @param wisQueryHistoricalPrescriptionListDto
     * @return
     */
    ResponseData<List<WisPrescriptionHistoryVo>> wisdomQueryHistoricalPrescriptionList(WisQueryHistoricalPrescriptionListDto wisQueryHistoricalPrescriptionListDto);

    /**
     * Returns a bare Integer rather than a ResponseData wrapper.
     */
    Integer prescriptionArchiving(OutpatientInfomationDto outpatientInfomationDto);

    /**
     * 出药清单 分页查询
     * @param queryOutMedicationListDto
     * @return
     */
    ResponseData<PageResult<QueryOutMedicationListVo>> queryOutMedicationList(QueryOutMedicationListDto queryOutMedicationListDto);

    /**
     * 门诊已发药处方重点无库存药物
     * @param queryOutMedicationListDto
     * @return
     */
    ResponseData<QueryOutpatientDispensedVo> queryOutpatientDispensed(QueryOutMedicationListDto queryOutMedicationListDto);

    /**
     * Returns one QueryMedicationVo per entry in a list, for the visit described by the DTO.
     */
    ResponseData<List<QueryMedicationVo>> queryMedicationDetails(OutpatientInfomationDto outpatientInfomationDto);

    /**
     * dispenseMedicine and withdrawalOfMedication share the same OutPrescriptionDto input and
     * ResponseData<String> result.
     */
    ResponseData<String> dispenseMedicine(OutPrescriptionDto outPrescriptionDto);

    ResponseData<String> withdrawalOfMedication(OutPrescriptionDto outPrescriptionDto);

    ResponseData<List<WesternMedicinePrescriptionVo>> queryWesternMedicine(QueryWesternMedicinePrescriptionDto queryWesternMedicinePrescriptionDto);

    ResponseData<QueryPrescriptionPrintingDataVo> queryPrescriptionPrintingData(OutPrescriptionDto outPrescriptionDto);

    /**
     * The admission is passed as a separate argument rather than being carried inside the DTO.
     */
    ResponseData<String> buildPrescriptionParameter(SavePrescriptionDto savePrescriptionDto,AdmissionEntity admissionEntity);

    /**
     * Driven by an Integer type, a list of OutOrder rows, a prescription number and hospitalId.
     * What each type value selects is defined by the implementation, not by this signature.
     */
    ResponseData<String> returnOfDrugInventoryQuantity(Integer type, List<OutOrder> orderInfo, String prescriptionNo, Integer hospitalId);

    /**
     * In MyBatis-Plus paging, the Page argument carries the requested page number and size. The
     * returned IPage holds that page's records plus the total count. The raw Page type here leaves
     * the element type unchecked.
     */
    IPage<OutPrescription> queryPrescriptionSelect(Page page, OutPrescriptionDto outPrescriptionDto);

    /**
     * 根据医生出诊信息查询自己已开的处方
     * @param outPrescriptionDto
     * @return
     */
    IPage<MyPrescriptionVo> queryPrescriptionByDoctor(Page page, OutPrescriptionDto outPrescriptionDto);

    /**
     * 根据查门诊检察列表
     * @param page
     * @param outPrescriptionDto
     * @return
     */
    IPage<PatientDrugByOutpatientVo> queryPatientDrugByOutpatient (Page page, OutPrescriptionDto outPrescriptionDto);

    /**
     * 查询中草药处方列表
     * @param page
     * @param outPrescriptionDto
     * @return
     */
    IPage<OutTisanePrescription> queryPrescriptionTisaneSelect(Page<OutPrescription> page, OutPrescriptionDto outPrescriptionDto);

    /**
     *根据收费小项统计
     * @param page
     * @param outPrescription
     * @return
     */
    IPage<OutTisanePrescription> queryFaceSheetSelectByItem(Page<OutPrescription> page, OutPrescriptionDto outPrescription);

    /**
     * 面单打印统计
     * @param page
     * @param outPrescription
     * @return
     */
    IPage<OutTisanePrescription> queryFaceSheetSelect(Page<OutPrescription> page, OutPrescriptionDto outPrescription);


    /**
     * Returns a bare Integer rather than ResponseData.
     */
    Integer updatePrintTime(OutPrescriptionDto outPrescription);

    /**
     * Takes an OutTisaneUpdatePrescription and returns void, so the only way to signal failure is
     * by throwing an exception.
     */
    void queryPrescriptionTisaneReview(OutTisaneUpdatePrescription outTisaneUpdatePrescription);

    OutTisanePrescription queryPrescriptionTisaneSelectDetail(OutPrescriptionDto outPrescription);

    /**
     * Returns one OutTisanePrescription for the DTO.
     */
    OutTisanePrescription queryPrescriptionTisaneSelectPrintDetail(OutPrescriptionDto outPrescription);
    /**
     * Takes the same DTO as the single-result variant above but returns a list.
     */
    List<OutTisanePrescription> queryPrescriptionTisaneSelectPrintDetailAll(OutPrescriptionDto outPrescription);

    /**
     * 门诊医生站 调用第三方 处方检查
     * @param savePrescriptionDto
     * @return
     */
    ResponseData<RationDrugUseVo> checkPrescription(SavePrescriptionDto savePrescriptionDto);
    /**
     * Identifies its target by order number and hospitalId rather than by prescription number, and
     * returns a bare String.
     */
    String pushPrescription(String orderNo,Integer hospitalId);

    /**
     * 根据主表ID删除处方
     * @param outPrescriptionDto
     * @return
     */
    ResponseData<String> deletePrescriptionsByMainId(OutPrescriptionDto outPrescriptionDto);

    /**
     * 门诊病历ID查询处方
     * @param patientInfoDto
     * @return
     */
    ResponseData<QueryPrescriptionsVo> queryPrescriptionsByPatientId(PatientInfoDto patientInfoDto);

    /**
     * Returns a raw ResponseData with no fixed payload type.
     */
    ResponseData checkObtainDrug(CheckObtainDrugDto checkObtainDrugDto);

    /**
     * The date range arrives as Strings, so parsing and format checking fall to the
     * implementation.
     */
    DrugStatisticsVo queryDrugSell(String startDate, String endDate);

    /**
     * Filtered by the same QueryDTO as pageList, but returns an unpaged list of KeyValueQueryVo.
     */
    List<KeyValueQueryVo> purchaseMedicine(QueryDTO queryDTO);

    /**
     * Unlike queryPrescriptionSelect, uses a typed Page<DrugDetailsVo>, so the element type is
     * checked.
     */
    IPage<DrugDetailsVo> pageList(Page<DrugDetailsVo> page, QueryDTO queryDTO);

    /**
     * The drug identifier is a String here, not an Integer.
     */
    List<DrugPatientVo> selectPatientList(String drugId);

    /**
     * queryPrescriptionsList and queryPrescriptionsList2 have identical parameter and return types
     * and differ only in name.
     */
    List<QueryPrescriptionsListVo> queryPrescriptionsList(PatientInfoDto patientInfoDto);

    List<QueryPrescriptionsListVo> queryPrescriptionsList2(PatientInfoDto patientInfoDto);

    /**
     * Takes no arguments and returns a list of WesternMedicinePrescriptionsVo.
     */
    List<WesternMedicinePrescriptionsVo> queryPrescriptionCheckList();

    /**
     * Returns a raw ResponseData with no fixed payload type.
     */
    ResponseData onlinePrescriptionCheck(OnlinePrescriptionCheckDto onlinePrescriptionCheckDto);

    /**
     * Like queryPrescriptionsByJSKFNo it takes a bare prescription number, but it returns a raw
     * ResponseData.
     */
    ResponseData queryPrescriptionInfo(String prescriptionNo);

    /**
     * Returns a primitive int, unlike the boxed Integer results elsewhere in this interface, so
     * the result can never be null.
     */
    int updatePrescription(NetPrescriptionDto netPrescriptionDto);

    /**
     * Returns the same QueryPrescriptionsListVo list type as queryPrescriptionsList, selected by
     * PrescriptionsDTO.
     */
    List<QueryPrescriptionsListVo> queryPrescriptionsByDoctorId(PrescriptionsDTO prescriptionsDTO);
}
