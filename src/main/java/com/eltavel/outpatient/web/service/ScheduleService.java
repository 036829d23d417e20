/*
 * Declares the scheduling operations: importing, exporting and inserting schedule records, listing
 * them through several queries, paging and detail lookup, deleting, and changing the status of
 * records and their time slots. Downloads and templates are written into an HttpServletResponse
 * and return void. Import reads a MultipartFile. Both the import and the insert path take
 * tenantId, operatorId and operatorName alongside their data.
 */
package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.QueryScheduleRecordDto;
import com.eltavel.outpatient.api.dto.schdule.ExportRecordDto;
import com.eltavel.outpatient.api.dto.schdule.ScheduleRecordDto;
import com.eltavel.outpatient.api.dto.schedule.QueryRecordDto;
import com.eltavel.outpatient.api.dto.schedule.RegRecordDto;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordDetailEntity;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordEntity;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.schedule.QueryRecordVo;
import com.eltavel.outpatient.api.vo.schedule.QueryScheduleRecordVo;
import com.eltavel.outpatient.api.vo.schedule.RegRecordVo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface ScheduleService {

    /**
     * Writes the download directly into the HttpServletResponse instead of returning data.
     */
    void downLoadRecord(HttpServletResponse response, ExportRecordDto exportRecordDto);

    /**
     * Returns RegRecordVo rows, a different type from the QueryRecordVo returned by the two
     * lookups below.
     */
    List<RegRecordVo> selectListByHis(RegRecordDto regRecordDto);

    /**
     * selectListBySelf and selectListByHy share one signature and differ only in name.
     */
    List<QueryRecordVo> selectListBySelf(QueryRecordDto queryRecordDto);
    List<QueryRecordVo> selectListByHy(QueryRecordDto queryRecordDto);


    /**
     * Takes the whole ScheduleRecordEntity and returns void.
     */
    void delete(ScheduleRecordEntity entity);

    void exportRecordTemplate(HttpServletResponse response, ExportRecordDto exportRecordDto);

    /**
     * insertRecord below takes the same three identity values, but with an already-built list of
     * ScheduleRecordDto instead of an uploaded file.
     */
    void importRecord(MultipartFile file, Integer tenantId, Integer operatorId,String operatorName);

    void insertRecord(List<ScheduleRecordDto> scheduleRecordDtoList, Integer tenantId, Integer operatorId, String operatorName);

    /**
     * 分页查询排班记录
     * @param queryScheduleRecordDto
     * @return
     */
    ResponseData<PageResult<QueryScheduleRecordVo>> queryRecord(QueryScheduleRecordDto queryScheduleRecordDto);

    /**
     * 查询一条记录详情
     * @param scheduleCode 排班编号
     * @param reservationId 预约记录id，不为空时追加其号段
     * @return
     */
    ResponseData<List<ScheduleRecordDetailEntity>> queryRecordDetail(String scheduleCode, Integer reservationId);

    /**
     * 修改或发布时间段，传递时间段id和图标类型
     * @param detailId 时间段id
     * @param status 状态 1 正常、2 暂停
     * @return
     */
    ResponseData updateDetailStatus(Integer detailId, String status);

    /**
     * 发布排版
     * @param recordId 排班记录id
     * @param status 状态 0 删除、1 正常、2 暂停、3 停诊
     * @return
     */
    ResponseData updateRecordStatus(Integer recordId, String status);

    /**
     * 查询用户的排班表
     * @param queryScheduleRecordDto
     * @return
     */
    ResponseData<List<QueryScheduleRecordVo>> queryRecordByDeptDoctorId(QueryScheduleRecordDto queryScheduleRecordDto);
}
