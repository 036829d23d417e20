package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.admission.OutVisitAllRecordDto;
import com.eltavel.outpatient.api.dto.admission.OutVisitRecordDto;
import com.eltavel.outpatient.api.dto.admission.OutpatientWorkloadDto;
import com.eltavel.outpatient.api.dto.admission.QueryAdmissionDto;
import com.eltavel.outpatient.api.dto.admission.QueryAdmissionPatientDto;
import com.eltavel.outpatient.api.dto.admission.QueryReadyVisitDto;
import com.eltavel.outpatient.api.dto.admission.QueryRevenueDto;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.vo.admission.AdmissionPatientVo;
import com.eltavel.outpatient.api.vo.admission.ExportPatientHistoryDiag;
import com.eltavel.outpatient.api.vo.admission.ExportRevenueVo;
import com.eltavel.outpatient.api.vo.admission.ExportVisitCount;
import com.eltavel.outpatient.api.vo.admission.OutRevenueSummaryVo;
import com.eltavel.outpatient.api.vo.admission.OutVisitAllRecordVo;
import com.eltavel.outpatient.api.vo.admission.OutVisitRecordVo;
import com.eltavel.outpatient.api.vo.admission.OutpatientWorkloadVo;
import com.eltavel.outpatient.api.vo.admission.QueryReadyVisitVo;
import com.eltavel.outpatient.api.vo.admission.QueryRevenueVo;
import com.eltavel.outpatient.api.vo.inFusionOfFluids.GetInfsuionVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 挂号（就诊）信息 Mapper
 */
public interface AdmissionMapper extends BaseMapper<AdmissionEntity> {

    /**
     * 患者历史诊断
     */
    List<ExportPatientHistoryDiag> selectPatientHistoryDiag(OutVisitAllRecordDto dto);

    /**
     * 按医生统计收入（导出）
     */
    List<ExportRevenueVo> exportRevenueListByDoctor(QueryRevenueDto dto);

    /**
     * 按科室统计收入（导出）
     */
    List<ExportRevenueVo> exportRevenueListByDept(QueryRevenueDto dto);

    /**
     * 日期范围内的总收入
     */
    BigDecimal getYearTotalRevenue(QueryRevenueDto dto);

    /**
     * 按医生统计收入
     */
    List<QueryRevenueVo> selectRevenueListGroupByDoctor(QueryRevenueDto dto);

    /**
     * 按科室统计收入
     */
    List<QueryRevenueVo> selectselectRevenueListGroupByDept(QueryRevenueDto dto);

    /**
     * 各医生的待就诊人数
     */
    List<QueryReadyVisitVo> selectReadyVisitList(QueryReadyVisitDto dto);

    /**
     * 门诊医生工作量
     */
    List<OutpatientWorkloadVo> selectOutpatientWorkload(OutpatientWorkloadDto dto);

    /**
     * 门诊病历列表（HIS、东软）
     */
    List<OutVisitAllRecordVo> selectAllList(@Param("page") Page<OutVisitAllRecordVo> page, @Param("dto") OutVisitAllRecordDto dto);

    /**
     * 医生接诊次数
     */
    List<ExportVisitCount> selectVisitCount(OutVisitRecordDto dto);

    /**
     * 门诊日志列表
     */
    List<OutVisitRecordVo> selectOutVisitRecordList(@Param("page") Page<OutVisitRecordVo> page, @Param("dto") OutVisitRecordDto dto);

    /**
     * 今日患者
     */
    List<AdmissionPatientVo> queryTodayAdmissionPatient(QueryAdmissionPatientDto dto);

    /**
     * 历史就诊
     */
    List<AdmissionPatientVo> queryHistoryAdmissionPatient(QueryAdmissionDto dto);

    /**
     * 挂号记录列表
     */
    List<AdmissionPatientVo> queryAdmission(QueryAdmissionDto dto);

    /**
     * 按主键或门诊号查询挂号记录
     */
    AdmissionEntity queryAdmissionByIdOrOutpatientNo(@Param("admIdOrOutpatientNo") String admIdOrOutpatientNo, @Param("tenantId") Integer tenantId);

    /**
     * 按门诊号查询挂号记录
     */
    AdmissionEntity queryAdmissionByOutpatientNo(@Param("outpatientNo") String outpatientNo, @Param("tenantId") Integer tenantId);

    /**
     * 按处方号查询挂号记录
     */
    AdmissionEntity queryAdmissionByPrescriptionNo(@Param("prescriptionNo") String prescriptionNo);

    /**
     * 日期范围内每日各业务的营收
     */
    List<OutRevenueSummaryVo> getRevenueSummaryList(@Param("startDate") String startDate, @Param("endDate") String endDate);

    /**
     * 日期范围内每日内科（腹透）的营收
     */
    List<OutRevenueSummaryVo> selectAmountForPeritoneoscopy(@Param("startDate") String startDate, @Param("endDate") String endDate, @Param("prescNos") List<String> prescNos);

    /**
     * 按门诊号查询输液单的患者信息
     */
    GetInfsuionVo selectByOutpatientNo(@Param("tenantId") Integer tenantId, @Param("outpatientNo") String outpatientNo);
}
