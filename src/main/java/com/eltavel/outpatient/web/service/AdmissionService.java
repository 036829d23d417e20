/*
 * Declares the admission (registration form) operations for the outpatient web layer. These cover
 * revenue, workload and visit-record reports with matching exports; reading, updating and deleting
 * admission records; registration and patient creation; reception and archiving; lookups by
 * outpatient or prescription number; registration-fee queries and cancellation. Export methods
 * take an HttpServletResponse and return void, so their output can reach the client only through
 * that response. Reads come back in different shapes: a MyBatis-Plus Page, a PageResult inside
 * ResponseData, or a plain list or entity. Callers must unwrap the result according to the method
 * they call.
 */
package com.eltavel.outpatient.web.service;

import com.alibaba.fastjson.JSONObject;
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
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.admission.AdmissionDetailVo;
import com.eltavel.outpatient.api.vo.admission.AdmissionPatientVo;
import com.eltavel.outpatient.api.vo.admission.OutVisitAllRecordVo;
import com.eltavel.outpatient.api.vo.admission.OutVisitRecordVo;
import com.eltavel.outpatient.api.vo.admission.OutpatientWorkloadVo;
import com.eltavel.outpatient.api.vo.admission.QueryReadyVisitVo;
import com.eltavel.outpatient.api.vo.admission.QueryRevenueVo;
import com.eltavel.outpatient.api.vo.admission.RegFormDataVo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Each export method shares its DTO type with a select method, so one filter object can drive both
 * the listed rows and the export. cancelRegist and cancelRegistration have identical signatures,
 * taking an AdmissionEntity and returning an Integer, so the signature alone does not tell them
 * apart.
 */
public interface AdmissionService {


    /**
     * 患者历史诊断导出
     *
     * @param response
     * @param dto
     */
    void exportPatientHistoryDiag(HttpServletResponse response, OutVisitAllRecordDto dto);


    /**
     * Takes the same QueryRevenueDto as selectRevenueList but returns nothing; the exported data
     * goes out through the response.
     */
    void exportRevenue(HttpServletResponse response, QueryRevenueDto dto);

    /**
     * Keyed by tenant id alone rather than by a DTO. The result is a BigDecimal, so compare it
     * with compareTo, because equals also checks scale.
     */
    BigDecimal getYearTotalRevenue(Integer tenantId);

    /**
     * Returns an unpaged list, unlike the visit-record selectors, which return a Page.
     */
    List<QueryRevenueVo> selectRevenueList(QueryRevenueDto dto);

    /**
     * Has no export counterpart in this interface and returns the full list unpaged.
     */
    List<QueryReadyVisitVo> selectReadyVisitList(QueryReadyVisitDto dto);


    /**
     * Pairs with selectOutpatientWorkload through the shared OutpatientWorkloadDto.
     */
    void exportOutpatientWorkload(HttpServletResponse response, OutpatientWorkloadDto outpatientWorkloadDto);

    /**
     * Returns a plain list of workload rows for the filter given.
     */
    List<OutpatientWorkloadVo> selectOutpatientWorkload(OutpatientWorkloadDto outpatientWorkloadDto);

    /**
     * Returns a MyBatis-Plus Page, which carries the current records together with paging totals.
     * It shares OutVisitAllRecordDto with exportPatientHistoryDiag.
     */
    Page<OutVisitAllRecordVo> selectAllList(OutVisitAllRecordDto outVisitAllRecordDto);

    /**
     * Uses the same OutVisitRecordDto as exportNewPatientInfo and selectOutVisitRecordList.
     */
    void exportOutVisitCount(HttpServletResponse response, OutVisitRecordDto outVisitRecordDto);

    void exportNewPatientInfo(HttpServletResponse response, OutVisitRecordDto outVisitRecordDto);

    /**
     * Returns a paged result; page size and index travel in the DTO, not as separate arguments.
     */
    Page<OutVisitRecordVo> selectOutVisitRecordList(OutVisitRecordDto outVisitRecordDto);

    /**
     * 根据主键删除挂号单
     *
     * @param id
     * @return
     */
    ResponseData deleteById(int id);

    /**
     * 根据id修改信息
     *
     * @param admissionEntity
     */
    ResponseData updateById(AdmissionEntity admissionEntity);

    /**
     * 根据id查询挂号单
     *
     * @param id
     * @return
     */
    ResponseData<AdmissionDetailVo> queryById(int id);

    /**
     * 查询挂号单列表
     *
     * @param queryAdmissionDto
     * @return
     */
    ResponseData<PageResult<AdmissionPatientVo>> queryAdmission(QueryAdmissionDto queryAdmissionDto);

    /**
     * 根据门诊号查询挂号单
     *
     * @param
     * @return
     */
    AdmissionEntity queryAdmissionByOutpatient(AdmissionEntity admissionEntity);

    /**
     * 门诊挂号
     *
     * @param
     * @return
     */
    ResponseData registration(QuickTreatementDto quickDto);

    /**
     * 门诊挂号测试
     *
     * @param
     * @return
     */
    void test(String deviceNo);

    /**
     * 挂号创建病人
     *
     * @param
     * @return
     */

    PatientEntity createPatient(QuickTreatementDto quickDto);

    /**
     * 门诊挂号
     *
     * @param quickDto
     * @return ResponseData
     */
    ResponseData<AdmissionPatientVo> quickTreatement(QuickTreatementDto quickDto);

    /**
     * 查询今日接诊的患者
     *
     * @param queryAdmissionPatientDto
     * @return
     */
    ResponseData queryTodayAdmissionPatient(QueryAdmissionPatientDto queryAdmissionPatientDto);

    /**
     * 查询历史就诊信息
     *
     * @param queryAdmissionDto
     * @return
     */
    ResponseData<PageResult<AdmissionPatientVo>> queryHistoryAdmissionPatient(QueryAdmissionDto queryAdmissionDto);

    /**
     * 分诊接诊
     *
     * @param directReceptionDto
     * @return
     */
    ResponseData<String> directReception(DirectReceptionDto directReceptionDto);

    /**
     * 归档
     *
     * @param outpatientInfomationDto
     * @return
     */
    ResponseData<String> archiving(OutpatientInfomationDto outpatientInfomationDto);

    /**
     * 按日期归档
     *
     * @param date
     * @return
     */
    ResponseData<String> archivingByDate(Date date);

    /**
     * 查询挂号单详细信息（挂号单，病人，医生）
     *
     * @param admIdOrOutpatientNo
     * @return
     */
    ResponseData<RegFormDataVo> regFormData(String admIdOrOutpatientNo, Integer hospitalId);

    /**
     * 根据就诊ID查询挂号单信息
     *
     * @param outpatientNo
     * @return
     */
    ResponseData<AdmissionDetailVo> queryByOutpatientNo(String outpatientNo, Integer hospitalId);

    /**
     * Takes the same outpatient number and hospital id as queryByOutpatientNo. It returns the raw
     * entity instead of an AdmissionDetailVo wrapped in ResponseData.
     */
    AdmissionEntity queryAdmissionByOutpatientNo(String outpatientNo, Integer hospitalId);

    /**
     * 根据处方号查询挂号信息
     * @param prescriptionNo
     * @return
     */
    AdmissionEntity queryAdmissionByPrescriptionNo(String prescriptionNo);


    /**
     * 查询门诊挂号费信息
     *
     * @param outpatientType
     * @param hospitalId
     * @return
     */
    ResponseData queryRegFee(String outpatientType, Integer hospitalId);

    /**
     * 取消挂号
     *
     * @param admission
     * @return
     */
    Integer cancelRegist(AdmissionEntity admission);

    /**
     * 取消挂号
     *
     * @param admission
     * @return
     */
    Integer cancelRegistration(AdmissionEntity admission);





    /**
     * Takes an untyped fastjson JSONObject, so field names and value types are not checked at
     * compile time. Callers and the implementation must agree on the keys.
     */
    ResponseData updateOutAdmission(JSONObject jsonObject);
}
