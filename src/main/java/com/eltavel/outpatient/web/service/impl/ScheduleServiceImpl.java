/*
 * Spring service for doctor outpatient schedules. It exports valid schedules and blank templates
 * as Excel grids, imports a filled grid back into schedule and detail rows, and inserts schedules
 * from request objects. It also lists bookable doctors with fees and waiting counts, and queries,
 * deletes or changes the status of schedules. Export and import share one sheet layout: four
 * header rows (title, legend, date, weekday), then rows of position, doctor id, name and one shift
 * label per date column, with a blank row between position groups. Every write path links a
 * schedule record to its detail rows through a generated schedule code.
 */
package com.eltavel.outpatient.web.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.alibaba.excel.write.style.column.SimpleColumnWidthStyleStrategy;
import com.alibaba.excel.write.style.row.SimpleRowHeightStyleStrategy;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.dto.DoctorInfo;
import com.eltavel.outpatient.api.dto.QueryScheduleRecordDto;
import com.eltavel.outpatient.api.dto.ScheduleDetail;
import com.eltavel.outpatient.api.dto.admission.QueryReadyVisitDto;
import com.eltavel.outpatient.api.dto.schdule.ExportRecordDto;
import com.eltavel.outpatient.api.dto.schdule.ImportRecordDto;
import com.eltavel.outpatient.api.dto.schdule.SchduleTimeRangeDto;
import com.eltavel.outpatient.api.dto.schdule.ScheduleRecordDto;
import com.eltavel.outpatient.api.dto.schedule.DateTimeDto;
import com.eltavel.outpatient.api.dto.schedule.QueryRecordDto;
import com.eltavel.outpatient.api.dto.schedule.RegRecordDto;
import com.eltavel.outpatient.api.enums.DoctorOutpatientTypeEnum;
import com.eltavel.outpatient.api.enums.OutRegTypeEnum;
import com.eltavel.outpatient.api.enums.ScheduleStatusEnum;
import com.eltavel.outpatient.api.enums.ScheduleTimeRangeEnum;
import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.api.model.doctorRegFee.OutDoctorRegfeeEntity;
import com.eltavel.outpatient.api.model.outpatienType.OutpatientTypeEntity;
import com.eltavel.outpatient.api.model.reservation.ReservationEntity;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordDetailEntity;
import com.eltavel.outpatient.api.model.schedule.ScheduleRecordEntity;
import com.eltavel.outpatient.api.util.DateUtils;
import com.eltavel.outpatient.api.util.ExceptionUtils;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.PaginationHelper;
import com.eltavel.outpatient.api.util.RandomCodeUtils;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.admission.QueryReadyVisitVo;
import com.eltavel.outpatient.api.vo.schedule.DateScheduleRecordVo;
import com.eltavel.outpatient.api.vo.schedule.DeptVo;
import com.eltavel.outpatient.api.vo.schedule.DoctorTypeVo;
import com.eltavel.outpatient.api.vo.schedule.DoctorVo;
import com.eltavel.outpatient.api.vo.schedule.OutpatientTypeVo;
import com.eltavel.outpatient.api.vo.schedule.QueryRecordVo;
import com.eltavel.outpatient.api.vo.schedule.QueryScheduleRecordVo;
import com.eltavel.outpatient.api.vo.schedule.RegRecordVo;
import com.eltavel.outpatient.api.vo.schedule.ScheduleRecordVo;
import com.eltavel.outpatient.data.repository.AdmissionMapper;
import com.eltavel.outpatient.data.repository.OutDoctorRegFeeMapper;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutpatientTypeMapper;
import com.eltavel.outpatient.data.repository.ReservationMapper;
import com.eltavel.outpatient.data.repository.ScheduleRecordDetailMapper;
import com.eltavel.outpatient.data.repository.ScheduleRecordMapper;
import com.eltavel.outpatient.web.service.OutpatientTypeService;
import com.eltavel.outpatient.web.service.ScheduleService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

import static java.util.stream.Collectors.collectingAndThen;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

@Service
public class ScheduleServiceImpl implements ScheduleService {
    /**
     * Two loggers for the same class: log is used only in updateRecordStatus, while logger is the
     * one handed to ExceptionUtils.createException everywhere else.
     */
    private static final Logger log = LoggerFactory.getLogger(ScheduleServiceImpl.class);
    private Logger logger = LoggerFactory.getLogger(ScheduleServiceImpl.class);

    @Resource
    private ScheduleRecordMapper scheduleRecordMapper;
    @Resource
    private ScheduleRecordDetailMapper scheduleRecordDetailMapper;
    @Resource
    private OutpatientTypeService outpatientTypeService;
    @Resource
    private ReservationMapper reservationMapper;
    @Resource
    private OutDoctorRegFeeMapper outDoctorRegFeeMapper;
    @Resource
    private OutpatientTypeMapper outpatientTypeMapper;
    @Resource
    private AdmissionMapper admissionMapper;
    @Resource
    private OutOrderMapper outOrderMapper;



    /**
     * Sends an .xlsx of valid schedules between startDate and endDate, both ends included by
     * between. There is one row per doctor, grouped by position, and one column per date that has
     * at least one valid schedule, so a day with no schedule for anyone gets no column. When there
     * are no departments, or no schedules in the range, nothing is written to the response at all.
     */
    @Override
    public void downLoadRecord(HttpServletResponse response, ExportRecordDto dto) {
        Integer tenantId=dto.getTenantId();
        String startDate=dto.getStartDate();
        String endDate=dto.getEndDate();

        //门诊科室
        List<DeptVo> deptList=scheduleRecordMapper.selectDeptListByType("0",tenantId);
        // The doctor query below filters on the department id list, so the whole export is skipped
        // when no department comes back.
        if(!deptList.isEmpty()){
            //科室id集合
            List<Integer> deptIds=deptList.stream().map(DeptVo::getId).collect(Collectors.toList());
            //科室医生列表
            List<DoctorVo> doctorList=scheduleRecordMapper.selectDoctorListByDeptIds(deptIds,"3",tenantId);
            //按职称分组
            Map<String,List<DoctorVo>> doctorMap=doctorList.stream()
                    .collect(Collectors.groupingBy(DoctorVo::getDoctorPosition,  LinkedHashMap :: new,Collectors.toList()));
            //日期范围内的有效排班数据
            List<ScheduleRecordEntity> scheduleRecordList=
                    scheduleRecordMapper.selectList(Wrappers.lambdaQuery(ScheduleRecordEntity.class)
                            .eq(tenantId!=null,ScheduleRecordEntity::getTenantId,tenantId)
                            .between(ScheduleRecordEntity::getScheduleDate,startDate,endDate)
                            .eq(ScheduleRecordEntity::getStatus,ScheduleStatusEnum.NORMAL.getValue())//排班有效
                            .orderByAsc(ScheduleRecordEntity::getScheduleDate));
            if(!scheduleRecordList.isEmpty()){
                //按照排班日期、医生id进行分组
                Map<String,Map<Integer,ScheduleRecordEntity>> scheduleRecordMap=scheduleRecordList.stream()
                        .collect(groupingBy(ScheduleRecordEntity::getScheduleDate,LinkedHashMap:: new,
                                groupingBy(ScheduleRecordEntity::getDoctorId,LinkedHashMap:: new,
                                        collectingAndThen(toList(),list -> list.get(0)))));
                //数据集合List<Map>
                List<LinkedHashMap<String,Object>> dataList=new ArrayList<>();
                // count only tells the first position group from later ones. Every group after the
                // first is preceded by a blank separator row, so with three positions the sheet
                // holds two blank rows.
                Integer count=0;
                //填充占位数据
                for (Map.Entry<String,List<DoctorVo>> entry:doctorMap.entrySet()){
                    if(count>0){
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("类型", null);
                        map.put("编号", null);
                        map.put("姓名", null);
                        // The separator row needs a null entry for every date key so that, when
                        // rows are flattened below, it has the same number of cells as the doctor
                        // rows.
                        for(Map.Entry<String,Map<Integer,ScheduleRecordEntity>> entries:scheduleRecordMap.entrySet()){
                            //排班日期
                            String dateStr =entries.getKey();
                            map.put(dateStr,null);
                        }
                        dataList.add(map);
                    }
                    List<DoctorVo> doctorVos=entry.getValue();
                    // Each doctor row keeps the key order 类型, 编号, 姓名, then the dates in
                    // scheduleRecordMap order. The header below is derived from this order.
                    for (DoctorVo vo:doctorVos) {
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("类型", vo.getDoctorPosition());
                        map.put("编号", vo.getDoctorId());
                        map.put("姓名", vo.getDoctorName());
                        for(Map.Entry<String,Map<Integer,ScheduleRecordEntity>> entries:scheduleRecordMap.entrySet()){
                            //排班日期
                            String dateStr =entries.getKey();
                            //当前日期对应的各医生排班信息
                            Map<Integer,ScheduleRecordEntity> recordMap=entries.getValue();
                            //如果当前医生对应的该排班日期对应存在排班数据
                            ScheduleRecordEntity recordEntity = recordMap.get(vo.getDoctorId());
                            // A found record is shown by its ScheduleTimeRangeEnum label, and a
                            // code the enum does not know shows 编码异常 instead of failing. No record
                            // means the rest marker 一, the same label the template pre-fills and
                            // the import skips.
                            if(recordEntity!=null){
                                String scheduleTimeRange=recordEntity.getScheduleTimeRange();
                                String scheduleTimeRangeLabel= Optional.ofNullable(ScheduleTimeRangeEnum.getEnumLabel(scheduleTimeRange))
                                        .map(ScheduleTimeRangeEnum::getLabel)
                                        .orElse("编码异常");
                                map.put(dateStr, scheduleTimeRangeLabel);
                            }else{
                                //若不存在排班数据，默认班次为：休息
                                map.put(dateStr, "一");
                            }
                        }
                        dataList.add(map);
                    }
                    count++;
                }

                // 设置行高样式策略
                SimpleRowHeightStyleStrategy rowHeightStyleStrategy = new SimpleRowHeightStyleStrategy((short) 30, (short) 20);
                // 设置列宽样式策略
                SimpleColumnWidthStyleStrategy simpleColumnWidthStyleStrategy = new SimpleColumnWidthStyleStrategy(26);
                // The sheet is first written into an in-memory buffer and then reopened with POI
                // before going to the response. Here the reopened workbook is written out
                // unchanged, while exportRecordTemplate uses the same step to add a dropdown.
                try(ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ExcelWriter excelWriter = EasyExcel.write(bos)
                            .registerWriteHandler(simpleColumnWidthStyleStrategy)
                            .registerWriteHandler(rowHeightStyleStrategy)
                            .registerWriteHandler(createCellStyleStrategy()).build()) {
                    // 写入头部
                    List<List<String>> head = new ArrayList<>();
                    // Each head column is a list of header cells from top to bottom. The column
                    // keys come from the first data row, which has the same keys as every other
                    // row. The first cell repeats the same title in every column, and EasyExcel
                    // merges identical neighbouring head cells.
                    if (!dataList.isEmpty()) {
                        String headInfo=dto.getStartDate()+" 至 "+dto.getEndDate()+" 医生排班信息";
                        Integer headCount=0;
                        for (String key : dataList.get(0).keySet()) {
                            List<String> headColumn = new ArrayList<>();
                            headColumn.add(headInfo);
                            String headStr="";
                            // Only the first column, 类型, gets 备注 in the second header row. Every
                            // later column, 编号 and 姓名 included, gets the full shift legend.
                            if(headCount==0){
                                headStr="备注";
                                headCount++;
                            }else{
                                headStr="上午（08:00-12:00）、下午（14:00-17:30）、行（08:00-17:30 ｜ 12:00-14:00休息）、" +
                                        "行中（09:30-17:30 ｜ 11:30-12:00休息）、中班（09:30-14:00）、行早（08:00-16:00 ｜ 11:30-12:00休息）、一（休息）、" +
                                        "备班（医生人数不够，备用）";
                            }
                            headColumn.add(headStr);
                            //根据排班日期获取星期对应的值
                            String weekStr=Optional.ofNullable(scheduleRecordMap.get(key))
                                    .flatMap(recordMap -> recordMap.values().stream()
                                            .findFirst())
                                    .map(ScheduleRecordEntity::getWeek)
                                    .orElse(null);
                            // The swap puts the date in the third header cell and the weekday in
                            // the fourth, e.g. a date column becomes [title, legend, date, 周一].
                            // Non-date columns get only three cells, [title, 备注 or legend, key].
                            // The date column header is therefore four rows deep, the depth
                            // importRecord assumes when it reads rows 2 and 3.
                            if(StrUtil.isNotEmpty(weekStr)){
                                String keyValue=key;
                                key=weekStr;
                                weekStr=keyValue;
                                headColumn.add(weekStr);
                            }
                            headColumn.add(key);
                            head.add(headColumn);
                        }
                    }
                    WriteSheet writeSheet = EasyExcel.writerSheet("医生排班信息").head(head).build();
                    // 写入数据
                    List<List<Object>> data = new ArrayList<>();
                    // Values are copied in map key order, so each value lands under the head
                    // column built from the same key.
                    for (LinkedHashMap<String, Object> map : dataList) {
                        List<Object> rowData = new ArrayList<>();
                        for (String key : map.keySet()) {
                            rowData.add(map.get(key));
                        }
                        data.add(rowData);
                    }
                    excelWriter.write(data, writeSheet);
                    // finish flushes the workbook into bos. toByteArray must come after it, or the
                    // buffer would not hold a complete file.
                    excelWriter.finish();
                    // 生成 Excel 文件
                    try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(bos.toByteArray()))) {
                        // 导出Excel
                        String excelName = dto.getStartDate()+" 至 "+dto.getEndDate()+" 医生排班信息";
                        // URLEncoder turns spaces into '+', and these are replaced with %20 so the
                        // filename* value keeps its spaces. The Chinese characters become UTF-8
                        // percent escapes.
                        String fileName = URLEncoder.encode(excelName, "UTF-8").replaceAll("\\+", "%20");
                        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                        response.setCharacterEncoding("utf-8");
                        response.setHeader("Content-disposition", "attachment;filename*=utf-8''" + fileName + ".xlsx");
                        workbook.write(response.getOutputStream());
                    }
                } catch (Exception e) {
                    // Any failure, including I/O on the response stream, is passed to
                    // ExceptionUtils.createException with code 500 and the exception message.
                    e.printStackTrace();
                    ExceptionUtils.createException(logger,true,"500",e.getMessage());
                }
            }
        }
    }

    /**
     * Lists doctors whose schedules are bookable from now on. For each doctor it adds today's
     * waiting count and a display list of outpatient types with their fees. The dto is changed in
     * place: today's date and the current HH:mm are written into it before the query, so the same
     * request returns fewer schedules as the day goes on.
     */
    @Override
    public List<RegRecordVo> selectListByHis(RegRecordDto dto) {
        Integer tenantId=dto.getTenantId();
        //获取当前日期和当前时间
        DateTimeDto dateTimeDto=getDateTime();
        String todayStr = dateTimeDto.getSearchDate();
        String nowStr = dateTimeDto.getSearchTime();
        dto.setSearchDate(todayStr);
        dto.setSearchTime(nowStr);
        //当前可预约的医护数据
        List<RegRecordVo> list=scheduleRecordMapper.selectListByHis(dto);
        // An empty result is returned as is. This also keeps getRegFeeAndTypeList from being
        // called with an empty doctor id list.
        if(!list.isEmpty()){
            //获取医生列表
            List<Integer> doctorIds=list.stream().map(RegRecordVo::getDoctorId).distinct().collect(Collectors.toList());
            DoctorTypeVo typeVo=getRegFeeAndTypeList(tenantId,doctorIds,todayStr);
            //获取对应的门诊类型费用
            Map<Integer, List<OutDoctorRegfeeEntity>> regFeeMap=typeVo.getRegFeeMap();
            //获取对应的门诊类型
            Map<Integer, OutpatientTypeEntity>  typeMap=typeVo.getTypeMap();
            //医生对应的待就诊数
            Map<Integer, Integer> admissionMap=typeVo.getAdmissionMap();
            //填充医生待就诊数及门诊类型数据
            for(RegRecordVo vo:list){
                // A doctor with no fee links gets an empty type list rather than null.
                List<OutDoctorRegfeeEntity> regFeeList=regFeeMap.getOrDefault(vo.getDoctorId(),new ArrayList<>());
                //填充初诊、复诊信息
                List<OutpatientTypeVo> typeList=new ArrayList<>();
                // A doctor missing from admissionMap has no waiting admissions today and gets 0.
                Integer readyVisitCount=admissionMap.getOrDefault(vo.getDoctorId(),0);
                vo.setReadyVisitCount(readyVisitCount);
                for (OutDoctorRegfeeEntity regFee:regFeeList) {
                    // A fee link whose type is absent from typeMap is dropped, because that map
                    // holds only active types of the tenant.
                    OutpatientTypeEntity typeEntity=typeMap.get(regFee.getOutpatientTypeId());
                    if(typeEntity!=null){
                        OutpatientTypeVo  outpatientTypeVo = new OutpatientTypeVo();
                        BigDecimal doctorRegFee=typeEntity.getRegFee();
                        outpatientTypeVo.setRegFee(doctorRegFee);
                        outpatientTypeVo.setOutpatientType(typeEntity.getOutpatientType());
                        // A fee link matches at most one visit flag, and continue skips the
                        // remaining checks. The fee is printed with stripTrailingZeros then
                        // toPlainString, which avoids scientific notation: 10.00 becomes 1E+1 and
                        // then 10, and 15.50 becomes 15.5. The label is the flag label, the type
                        // name and （ 10 元）.
                        if(DoctorOutpatientTypeEnum.FIRST_TUMOR.getValue().equals(regFee.getVisitFlag())){
                            String outpatientTypeName=DoctorOutpatientTypeEnum.FIRST_TUMOR.getLabel()+
                                    typeEntity.getOutpatientTypeName()+"（ "+
                                    doctorRegFee.stripTrailingZeros().toPlainString()
                                    +" 元）";
                            outpatientTypeVo.setOutpatientTypeName(outpatientTypeName);
                            typeList.add(outpatientTypeVo);
                            continue;
                        }
                        if(DoctorOutpatientTypeEnum.FIRST_CHRONIC.getValue().equals(regFee.getVisitFlag())){
                            String outpatientTypeName=DoctorOutpatientTypeEnum.FIRST_CHRONIC.getLabel()+
                                    typeEntity.getOutpatientTypeName()+"（ "+
                                    doctorRegFee.stripTrailingZeros().toPlainString()
                                    +" 元）";
                            outpatientTypeVo.setOutpatientTypeName(outpatientTypeName);
                            typeList.add(outpatientTypeVo);
                            continue;
                        }
                        // The repeat-visit label wraps the flag label in brackets ahead of the
                        // type name. A fee link with any other flag adds nothing.
                        if(DoctorOutpatientTypeEnum.REPEAT_FLAG.getValue().equals(regFee.getVisitFlag())){
                            String outpatientTypeName="（"+DoctorOutpatientTypeEnum.REPEAT_FLAG.getLabel()
                                    +"）"+typeEntity.getOutpatientTypeName()+"（ "+
                                    doctorRegFee.stripTrailingZeros().toPlainString()
                                    +" 元）";
                            outpatientTypeVo.setOutpatientTypeName(outpatientTypeName);
                            typeList.add(outpatientTypeVo);
                        }
                    }
                }
                // The list is set even when empty, so callers always get a non-null typeList.
                vo.setTypeList(typeList);
            }
        }
        return list;
    }

    /**
     * Reads the date and the time from the JVM default time zone. The date is formatted as
     * yyyy-MM-dd and the time as 24-hour HH:mm, so a quarter past two in the afternoon gives
     * 14:15.
     */
    private DateTimeDto getDateTime(){
        DateTimeDto dateTimeDto=new DateTimeDto();
        LocalDate today = LocalDate.now();
        // 将当前日期格式化为yyyy-MM-dd格式
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String todayStr = today.format(dateFormatter);
        dateTimeDto.setSearchDate(todayStr);
        // 获取当前时间
        LocalTime now = LocalTime.now();
        // 将当前时间格式化为HH:mm格式
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
        String nowStr = now.format(timeFormatter);
        dateTimeDto.setSearchTime(nowStr);
        return dateTimeDto;
    }

    /**
     * Runs three queries for a set of doctors and returns lookup maps: fee links grouped by doctor
     * id, active outpatient types by type id, and today's waiting counts by doctor id. doctorIds
     * goes into an unconditional IN filter, so it must be non-empty, and both callers only reach
     * here with a non-empty list.
     */
    private DoctorTypeVo getRegFeeAndTypeList (Integer tenantId,List<Integer> doctorIds,String todayStr){
        DoctorTypeVo typeVo=new DoctorTypeVo();
        LambdaQueryWrapper<OutDoctorRegfeeEntity> doctorRegFeeWrapper= Wrappers.lambdaQuery(OutDoctorRegfeeEntity.class)
                .eq(tenantId!=null,OutDoctorRegfeeEntity::getTenantId,tenantId)
                .in(OutDoctorRegfeeEntity::getDoctorId,doctorIds);
        List<OutDoctorRegfeeEntity> doctorRegFeeList=outDoctorRegFeeMapper.selectList(doctorRegFeeWrapper);
        //转换为医生id分组的map
        Map<Integer, List<OutDoctorRegfeeEntity>> regFeeMap = doctorRegFeeList.stream()
                .collect(groupingBy(OutDoctorRegfeeEntity::getDoctorId));
        typeVo.setRegFeeMap(regFeeMap);
        //2、查询对应的门诊类型数据（初诊、复诊：肿瘤、慢病）
        //2.1、获取医生门诊类型关系列表（通过医生id集合获取所有的门诊类型id集合）
        List<Integer> outpatientTypeIds =doctorRegFeeList.stream().map(OutDoctorRegfeeEntity::getOutpatientTypeId).distinct().collect(Collectors.toList());
        //2.2、获取所有的门诊类型（通过门诊类型id集合获取门诊类型）
        LambdaQueryWrapper<OutpatientTypeEntity> outpatientTypeWrpper=Wrappers.lambdaQuery(OutpatientTypeEntity.class)
                .eq(tenantId!=null,OutpatientTypeEntity::getTenantId,tenantId)
                .eq(OutpatientTypeEntity::getStatus, "1")//可用
                .in(!outpatientTypeIds.isEmpty(),OutpatientTypeEntity::getId,outpatientTypeIds);
        List<OutpatientTypeEntity> typeList= outpatientTypeMapper.selectList(outpatientTypeWrpper);
        //转换为门诊类型id分组的map
        Map<Integer,OutpatientTypeEntity> typeMap=typeList.stream()
                .collect(Collectors.toMap(OutpatientTypeEntity::getId,  Function.identity()));
        typeVo.setTypeMap(typeMap);
        //待就诊集合
        QueryReadyVisitDto dto=new QueryReadyVisitDto();
        dto.setTenantId(tenantId);
        dto.setStartDate(todayStr);
        dto.setEndDate(todayStr);
        dto.setDoctorIds(doctorIds);
        List<QueryReadyVisitVo> readyVisitVos=admissionMapper.selectReadyVisitList(dto);
        // toMap needs one row per doctor: a repeated doctor id throws IllegalStateException, and a
        // null count throws NullPointerException.
        Map<Integer,Integer> admissionMap=readyVisitVos.stream()
                .collect(toMap(QueryReadyVisitVo::getDoctorId,QueryReadyVisitVo::getReadyVisitCount));
        typeVo.setAdmissionMap(admissionMap);
        return typeVo;
    }

    /**
     * Same steps as selectListByHis, with the dto also changed in place to today and the current
     * minute. Each fee link fills a fixed group of code, name, registration type and fee fields on
     * the row instead of building a label list.
     */
    @Override
    public List<QueryRecordVo> selectListBySelf(QueryRecordDto dto) {
        Integer tenantId=dto.getTenantId();
        //获取当前日期和当前时间
        DateTimeDto dateTimeDto=getDateTime();
        String todayStr =  dateTimeDto.getSearchDate();
        String nowStr =  dateTimeDto.getSearchTime();
        dto.setSearchDate(todayStr);
        dto.setSearchTime(nowStr);
        //获取当前可预约的医护数据
        List<QueryRecordVo> list=scheduleRecordMapper.selectListBySelf(dto);
        if(!list.isEmpty()){
            //获取医生列表
            List<Integer> doctorIds=list.stream().map(QueryRecordVo::getDoctorId).distinct().collect(Collectors.toList());
            DoctorTypeVo doctorTypeVo=getRegFeeAndTypeList(tenantId,doctorIds,todayStr);
            //获取对应的门诊类型费用
            Map<Integer, List<OutDoctorRegfeeEntity>> regFeeMap=doctorTypeVo.getRegFeeMap();
            //获取对应的门诊类型
            Map<Integer, OutpatientTypeEntity>  typeMap=doctorTypeVo.getTypeMap();

            //医生对应的待就诊数
            Map<Integer, Integer> admissionMap=doctorTypeVo.getAdmissionMap();
            //填充自助挂号-初诊、复诊数据
            for(QueryRecordVo vo:list){
                List<OutDoctorRegfeeEntity> feeList=regFeeMap.getOrDefault(vo.getDoctorId(), new ArrayList<>());
                // A doctor without waiting admissions today gets 0.
                Integer readyVisitCount=admissionMap.getOrDefault(vo.getDoctorId(),0);
                vo.setReadyVisitCount(readyVisitCount);
                // Each visit flag has its own five fields. When two links carry the same flag, the
                // later link overwrites the earlier one, and a flag with no link leaves its fields
                // unset. regTypeName is looked up from the registration type code through
                // OutRegTypeEnum.
                for(OutDoctorRegfeeEntity fee:feeList){
                    OutpatientTypeEntity typeEntity=typeMap.get(fee.getOutpatientTypeId());
                    if(typeEntity!=null){
                        String outpatientTypeCode=typeEntity.getOutpatientType();
                        String outpatientTypeName=typeEntity.getOutpatientTypeName();
                        String regTypeCode=typeEntity.getRegType();
                        String regTypeName=OutRegTypeEnum.getEnumLabel(regTypeCode);
                        BigDecimal  regFee=typeEntity.getRegFee();
                        if(DoctorOutpatientTypeEnum.FIRST_TUMOR.getValue().equals(fee.getVisitFlag())){
                            vo.setFirstTumorTypeCode(outpatientTypeCode);
                            vo.setFirstTumorTypeName(outpatientTypeName);
                            vo.setFirstTumorRegTypeCode(regTypeCode);
                            vo.setFirstTumorRegTypeName(regTypeName);
                            vo.setFirstTumorFee(regFee);
                            continue;
                        }
                        if(DoctorOutpatientTypeEnum.FIRST_CHRONIC.getValue().equals(fee.getVisitFlag())){
                            vo.setFirstChronicTypeCode(outpatientTypeCode);
                            vo.setFirstChronicTypeName(outpatientTypeName);
                            vo.setFirstChronicRegTypeCode(regTypeCode);
                            vo.setFirstChronicRegTypeName(regTypeName);
                            vo.setFirstChronicFee(regFee);
                            continue;
                        }
                        if(DoctorOutpatientTypeEnum.REPEAT_FLAG.getValue().equals(fee.getVisitFlag())){
                            vo.setRepeatTypeCode(outpatientTypeCode);
                            vo.setRepeatTypeName(outpatientTypeName);
                            vo.setRepeatRegTypeCode(regTypeCode);
                            vo.setRepeatRegTypeName(regTypeName);
                            vo.setRepeatFee(regFee);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same filling as selectListBySelf, but the search date and time are not taken from the clock.
     * The dto's own values go to the query, and dto.getSearchDate() also picks the day for the
     * waiting counts.
     */
    @Override
    public List<QueryRecordVo> selectListByHy(QueryRecordDto dto) {
        Integer tenantId=dto.getTenantId();
        List<QueryRecordVo> list=scheduleRecordMapper.selectListBySelf(dto);
        if(!list.isEmpty()){
            //获取医生列表
            List<Integer> doctorIds=list.stream().map(QueryRecordVo::getDoctorId).distinct().collect(Collectors.toList());
            // Waiting counts are for the caller's search date rather than today, unlike the two
            // methods above.
            DoctorTypeVo doctorTypeVo=getRegFeeAndTypeList(tenantId,doctorIds,dto.getSearchDate());
            //获取对应的门诊类型费用
            Map<Integer, List<OutDoctorRegfeeEntity>> regFeeMap=doctorTypeVo.getRegFeeMap();
            //获取对应的门诊类型
            Map<Integer, OutpatientTypeEntity>  typeMap=doctorTypeVo.getTypeMap();
            //医生对应的待就诊数
            Map<Integer, Integer> admissionMap=doctorTypeVo.getAdmissionMap();
            //填充自助挂号-初诊、复诊数据
            for(QueryRecordVo vo:list){
                // Doctors without fee links keep their first-visit and repeat fields unset.
                List<OutDoctorRegfeeEntity> feeList=regFeeMap.getOrDefault(vo.getDoctorId(), new ArrayList<>());
                Integer readyVisitCount=admissionMap.getOrDefault(vo.getDoctorId(),0);
                vo.setReadyVisitCount(readyVisitCount);
                for(OutDoctorRegfeeEntity fee:feeList){
                    OutpatientTypeEntity typeEntity=typeMap.get(fee.getOutpatientTypeId());
                    if(typeEntity!=null){
                        String outpatientTypeCode=typeEntity.getOutpatientType();
                        String outpatientTypeName=typeEntity.getOutpatientTypeName();
                        String regTypeCode=typeEntity.getRegType();
                        String regTypeName=OutRegTypeEnum.getEnumLabel(regTypeCode);
                        BigDecimal  regFee=typeEntity.getRegFee();
                        if(DoctorOutpatientTypeEnum.FIRST_TUMOR.getValue().equals(fee.getVisitFlag())){
                            vo.setFirstTumorTypeCode(outpatientTypeCode);
                            vo.setFirstTumorTypeName(outpatientTypeName);
                            vo.setFirstTumorRegTypeCode(regTypeCode);
                            vo.setFirstTumorRegTypeName(regTypeName);
                            vo.setFirstTumorFee(regFee);
                            continue;
                        }
                        if(DoctorOutpatientTypeEnum.FIRST_CHRONIC.getValue().equals(fee.getVisitFlag())){
                            vo.setFirstChronicTypeCode(outpatientTypeCode);
                            vo.setFirstChronicTypeName(outpatientTypeName);
                            vo.setFirstChronicRegTypeCode(regTypeCode);
                            vo.setFirstChronicRegTypeName(regTypeName);
                            vo.setFirstChronicFee(regFee);
                            continue;
                        }
                        if(DoctorOutpatientTypeEnum.REPEAT_FLAG.getValue().equals(fee.getVisitFlag())){
                            vo.setRepeatTypeCode(outpatientTypeCode);
                            vo.setRepeatTypeName(outpatientTypeName);
                            vo.setRepeatRegTypeCode(regTypeCode);
                            vo.setRepeatRegTypeName(regTypeName);
                            vo.setRepeatFee(regFee);
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Deletes one schedule record by id and then its detail rows by schedule code. The record is
     * read first so that the code, tenant and status used for the detail delete come from the
     * stored row rather than from the argument. Both deletes run in one transaction declared to
     * roll back on BusinessException.
     */
    @Transactional(rollbackFor = BusinessException.class)
    @Override
    public void delete(ScheduleRecordEntity entity) {
        // A missing id is reported before any query runs.
        if(entity.getId()==null){
            ExceptionUtils.createException(logger,true,"500","删除排班信息时，主键ID不可为空！");
        }
        LambdaQueryWrapper<ScheduleRecordEntity> queryWrapper = Wrappers.lambdaQuery(ScheduleRecordEntity.class)
                .eq(ScheduleRecordEntity::getId,entity.getId());
        ScheduleRecordEntity scheduleRecord= scheduleRecordMapper.selectOne(queryWrapper);
        // The not-found condition is handed to ExceptionUtils before scheduleRecord is read below.
        ExceptionUtils.createException(logger,scheduleRecord==null,"500","排班信息不存在");
        //删除当前排班数据
        scheduleRecordMapper.delete(queryWrapper);
        //删除该排班的详情数据
        scheduleRecordDetailMapper.deleteByScheduleCodes(Collections.singletonList(scheduleRecord.getScheduleCode()),scheduleRecord.getTenantId(),scheduleRecord.getStatus());
    }

    /**
     * Builds a blank template for the range with one column per calendar day from startDate to
     * endDate inclusive, whether or not schedules exist. Every doctor cell is pre-filled with the
     * rest marker 一. A dropdown limits the date cells to the eight shift labels. Dates must be
     * yyyy-MM-dd, and because parsing happens before the try block, a bad date escapes as
     * DateTimeParseException instead of going through ExceptionUtils.
     */
    @Override
    public void exportRecordTemplate(HttpServletResponse response, ExportRecordDto dto) {

        Integer tenantId=dto.getTenantId();
        //门诊科室
        List<DeptVo> deptList=scheduleRecordMapper.selectDeptListByType("0",tenantId);
        if(!deptList.isEmpty()){
            String startDate=dto.getStartDate();
            String endDate=dto.getEndDate();
            Map<String,String> dateMap=new LinkedHashMap<>();
            // 定义日期格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // 将字符串日期解析为LocalDate
            LocalDate start = LocalDate.parse(startDate, formatter);
            LocalDate end = LocalDate.parse(endDate, formatter);
            // 使用循环遍历范围中的每一天
            LocalDate date = start;
            // A Monday-to-Wednesday range gives three entries, 周一, 周二 and 周三, in ascending order.
            // An end date before the start date leaves dateMap empty, and only the three doctor
            // columns remain.
            while (!date.isAfter(end)) {
                DayOfWeek dayOfWeek=date.getDayOfWeek();
                // 将日期格式化为字符串并添加到日期-星期集合中
                String dateStr=date.format(formatter);
                dateMap.put(dateStr,convertDayOfWeekToChinese(dayOfWeek));
                // 移动到下一天
                date = date.plusDays(1);
            }
            //科室id集合
            List<Integer> deptIds=deptList.stream().map(DeptVo::getId).collect(Collectors.toList());
            //科室医生列表
            List<DoctorVo> doctorList=scheduleRecordMapper.selectDoctorListByDeptIds(deptIds,"2",tenantId);
            //按职称分组
            Map<String,List<DoctorVo>> doctorMap=doctorList.stream()
                    .collect(groupingBy(DoctorVo::getDoctorPosition,  LinkedHashMap :: new,Collectors.toList()));
            //数据集合List<Map>
            List<LinkedHashMap<String,Object>> dataList=new ArrayList<>();
            Integer count=0;
            for (Map.Entry<String,List<DoctorVo>> entry:doctorMap.entrySet()){
                // Same blank separator row as in downLoadRecord, placed before every position
                // group except the first, with a null cell for each date.
                if(count>0){
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("类型", null);
                    map.put("编号", null);
                    map.put("姓名", null);
                    for(Map.Entry<String,String> entries:dateMap.entrySet()){
                        //排班日期
                        String dateStr =entries.getKey();
                        map.put(dateStr,null);
                    }
                    dataList.add(map);
                }
                List<DoctorVo> doctorVos=entry.getValue();
                for (DoctorVo vo:doctorVos) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("类型", vo.getDoctorPosition());
                    map.put("编号", vo.getDoctorId());
                    map.put("姓名", vo.getDoctorName());
                    for(Map.Entry<String,String> entries:dateMap.entrySet()){
                        //排班日期
                        String dateStr =entries.getKey();
                        // Every date starts as 一, which importRecord skips, so an untouched cell
                        // creates no schedule.
                        map.put(dateStr,"一");
                    }
                    dataList.add(map);
                }
                count++;
            }

            // 设置行高样式策略
            SimpleRowHeightStyleStrategy rowHeightStyleStrategy = new SimpleRowHeightStyleStrategy((short) 30, (short) 20);
            // 设置列宽样式策略
            SimpleColumnWidthStyleStrategy simpleColumnWidthStyleStrategy = new SimpleColumnWidthStyleStrategy(26);
            try(ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ExcelWriter excelWriter = EasyExcel.write(bos)
                        // 注册样式策略
                        .registerWriteHandler(simpleColumnWidthStyleStrategy)
                        // 设置行高样式策略
                        .registerWriteHandler(rowHeightStyleStrategy)
                        .registerWriteHandler(createCellStyleStrategy()).build()) {
                // 写入头部
                List<List<String>> head = new ArrayList<>();
                if (!dataList.isEmpty()) {
                    // Head layout matches downLoadRecord: [title, 备注 or legend, key] for the
                    // doctor columns and [title, legend, date, weekday] for each date column.
                    String headInfo=dto.getStartDate()+" 至 "+dto.getEndDate()+" 医生排班信息";
                    Integer headCount=0;
                    for (String key : dataList.get(0).keySet()) {
                        List<String> headColumn = new ArrayList<>();
                        headColumn.add(headInfo);
                        String headStr="";
                        if(headCount==0){
                            headStr="备注";
                            headCount++;
                        }else{
                            headStr="上午（08:00-12:00）、下午（14:00-17:30）、行（08:00-17:30 ｜ 12:00-14:00休息）、" +
                                    "行中（09:30-17:30 ｜ 11:30-12:00休息）、中班（09:30-14:00）、行早（08:00-16:00 ｜ 11:30-12:00休息）、一（休息）、" +
                                    "备班（医生人数不够，备用）";
                        }
                        headColumn.add(headStr);
                        //根据排班日期获取星期对应的值
                        String weekStr=dateMap.get(key);
                        if(StrUtil.isNotEmpty(weekStr)){
                            String keyValue=key;
                            key=weekStr;
                            weekStr=keyValue;
                            headColumn.add(weekStr);
                        }
                        headColumn.add(key);
                        head.add(headColumn);
                    }
                }
                WriteSheet writeSheet = EasyExcel.writerSheet("医生排班信息").head(head).build();
                // 写入数据
                List<List<Object>> data = new ArrayList<>();
                for (LinkedHashMap<String, Object> map : dataList) {
                    List<Object> rowData = new ArrayList<>();
                    for (String key : map.keySet()) {
                        rowData.add(map.get(key));
                    }
                    data.add(rowData);
                }
                excelWriter.write(data, writeSheet);
                // finish must run before bos is read, so that the reopened workbook is complete.
                excelWriter.finish();
                // 生成 Excel 文件
                try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(bos.toByteArray()))) {
                    // 拿到第一页，然后进行操作
                    Sheet sheet = workbook.getSheetAt(0);
                    // 下拉列表的内容
                    String[] allowedValues = {"上午","下午","行","行中","中班","行早","一","备班"};
                    // 创建验证
                    DataValidationHelper helper = sheet.getDataValidationHelper();
                    DataValidationConstraint constraint = helper.createExplicitListConstraint(allowedValues);
                    // 表头占4行、前3列为医生信息，下拉列表覆盖各排班日期的数据单元格
                    CellRangeAddressList addressList = new CellRangeAddressList(4, dataList.size()+3, 3, dateMap.size()+2);
                    // 创建验证并设置到单元格
                    DataValidation dataValidation = helper.createValidation(constraint, addressList);
                    sheet.addValidationData(dataValidation);
                    // 导出Excel
                    String excelName = dto.getStartDate()+" 至 "+dto.getEndDate()+" 医生排班信息";
                    // Same filename encoding as in downLoadRecord: '+' from URLEncoder becomes
                    // %20.
                    String fileName = URLEncoder.encode(excelName, "UTF-8").replaceAll("\\+", "%20");
                    response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    response.setCharacterEncoding("utf-8");
                    response.setHeader("Content-disposition", "attachment;filename*=utf-8''" + fileName + ".xlsx");
                    workbook.write(response.getOutputStream());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionUtils.createException(logger,true,"500",e.getMessage());
            }
        }
    }

    /**
     * Returns one strategy that EasyExcel applies to every head cell and every content cell. Both
     * styles are centered, have thin borders on all sides and wrap text, so the long legend fits
     * in columns of width 26. Head cells use 12-point text on a solid fill of indexed colour 40,
     * and content cells use 11-point text.
     */
    private HorizontalCellStyleStrategy createCellStyleStrategy() {
        // 标题样式
        WriteCellStyle headWriteCellStyle = new WriteCellStyle();
        headWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER); // 文字居中
        headWriteCellStyle.setVerticalAlignment(VerticalAlignment.CENTER); // 文字垂直居中
        //设置边框
        headWriteCellStyle.setBorderBottom(BorderStyle.THIN);// 设置底边框样式
        headWriteCellStyle.setBorderLeft(BorderStyle.THIN);// 设置左边框样式
        headWriteCellStyle.setBorderRight(BorderStyle.THIN);// 设置右边框样式
        headWriteCellStyle.setBorderTop(BorderStyle.THIN);// 设置顶边框样式
        WriteFont headWriteFont = new WriteFont(); // 标题字体
        headWriteFont.setFontHeightInPoints((short) 12); // 设置标题字体大小
        headWriteCellStyle.setWriteFont(headWriteFont); // 放入样式
        headWriteCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
        headWriteCellStyle.setFillForegroundColor((short) 40);// 设置表头背景色
        headWriteCellStyle.setWrapped(true);
        // 内容样式
        WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
        contentWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);// 文字居中
        contentWriteCellStyle.setVerticalAlignment(VerticalAlignment.CENTER); // 文字垂直居中
        //设置边框
        contentWriteCellStyle.setBorderBottom(BorderStyle.THIN);// 设置底边框样式
        contentWriteCellStyle.setBorderLeft(BorderStyle.THIN);// 设置左边框样式
        contentWriteCellStyle.setBorderRight(BorderStyle.THIN);// 设置右边框样式
        contentWriteCellStyle.setBorderTop(BorderStyle.THIN);// 设置顶边框样式
        // 字体
        WriteFont contentWriteFont = new WriteFont();
        contentWriteFont.setFontHeightInPoints((short) 11);// 设置内容字体大小
        contentWriteCellStyle.setWriteFont(contentWriteFont);// 放入内容样式
        contentWriteCellStyle.setWrapped(true);
        // 返回单元格样式策略
        return new HorizontalCellStyleStrategy(headWriteCellStyle, contentWriteCellStyle);
    }

    /**
     * Maps a DayOfWeek to the weekday text stored with each date. DayOfWeek has exactly these
     * seven constants, so the empty default is not reached for a non-null value, and a null
     * argument makes the switch throw NullPointerException.
     */
    private String convertDayOfWeekToChinese(DayOfWeek dayOfWeek) {
        switch (dayOfWeek) {
            case MONDAY:
                return "周一";
            case TUESDAY:
                return "周二";
            case WEDNESDAY:
                return "周三";
            case THURSDAY:
                return "周四";
            case FRIDAY:
                return "周五";
            case SATURDAY:
                return "周六";
            case SUNDAY:
                return "周日";
            default:
                return "";
        }
    }

    /**
     * Reads sheet 0 in the layout the exports write, removes earlier Excel-imported schedules in
     * the covered date range, and inserts one schedule per doctor per non-rest date plus one
     * detail row per time segment. The steps run in a fixed order: read the date header, collect
     * and validate the rows, delete the old imports, check the new records against what remains,
     * then batch insert. All of it runs in one transaction declared to roll back on
     * BusinessException.
     */
    @Transactional(rollbackFor = BusinessException.class)
    @Override
    public void importRecord(MultipartFile file, Integer tenantId,Integer operatorId, String operatorName) {
        try(InputStream inputStream = file.getInputStream();
            XSSFWorkbook workbook = new XSSFWorkbook(inputStream)){
            XSSFSheet sheet = workbook.getSheetAt(0);

            //科室list
            List<DeptVo> deptList=scheduleRecordMapper.selectDeptListByType("0",tenantId);

            //科室id集合
            List<Integer> deptIds=deptList.stream().map(DeptVo::getId).collect(Collectors.toList());
            //科室医生列表
            List<DoctorVo> doctorList=scheduleRecordMapper.selectDoctorListByDeptIds(deptIds,"1",tenantId);
            //医生id-医生信息集合
            Map<Integer,DoctorVo> doctorMap=doctorList.stream()
                    .collect(toMap(DoctorVo::getDoctorId, Function.identity()));
            //科室id-科室名字集合
            Map<Integer,String> deptMap=deptList.stream().collect(toMap(DeptVo::getId, DeptVo::getDepartmentName));
            // count skips the first four sheet rows, and dateCount skips the first three cells of
            // the date row.
            Integer count=0;
            Integer dateCount=0;
            //排班日期
            Map<String, String> dateMap = new LinkedHashMap<>();
            // Rows 2 and 3 hold the date and weekday header cells. getRow returns null for a row
            // that is not present, so the file must have both rows.
            Row dateRow=sheet.getRow(2);
            Row weekRow = sheet.getRow(3);
            Integer cellCount=dateRow.getPhysicalNumberOfCells();
            for (int i=0;i<cellCount;i++){
                // With date row cells [类型, 编号, 姓名, d1, d2] and weekday cells [.., .., .., 周一, 周二],
                // indexes 0 to 2 are skipped and dateMap becomes {d1=周一, d2=周二}, in column order.
                if(dateCount<=2){
                    dateCount++;
                    continue;
                }
                Cell dateCell=dateRow.getCell(i);
                Cell weekCell=weekRow.getCell(i);
                // The exports write header dates as text, so getCellValue returns them unchanged.
                // A date-formatted cell would instead come back in Date.toString form, which does
                // not match stored schedule dates.
                String dateValue=getCellValue(dateCell);
                String weekValue=getCellValue(weekCell);
                dateMap.put(dateValue,weekValue);
            }

            //导入信息
            List<ImportRecordDto> importList=new ArrayList<>();
            //不存在的医生名字列表
            List<String> errorNameList=new ArrayList<>();
            // Iterating the sheet returns only rows that physically exist, and the first four of
            // those are the header rows.
            for (Row row : sheet) {
                if(count<=3){
                    count++;
                    continue;
                }
                //当前行医生名字
                String doctorName=row.getCell(2).getStringCellValue();
                if(StrUtil.isEmpty(doctorName)){
                    continue;
                }
                ImportRecordDto importDto=new ImportRecordDto();
                //存储日期和排班详情
                Map<String,String> recordMap=new LinkedHashMap<>();
                //存储日期的索引
                Integer targetIndex=0;
                //所有列数
                Integer cellNum=row.getPhysicalNumberOfCells();
                // Columns 0 to 2 are position, doctor id and name. Every later column is paired
                // with the dateMap entry at position targetIndex. For example, i = 4 is the second
                // date column: targetIndex is 1 there, and the inner loop walks to the second key.
                for(int i=0;i<cellNum;i++){
                    if(i==0){
                        //类型
                        String typeName=row.getCell(i).getStringCellValue();
                        importDto.setTypeName(typeName);
                    }else if(i==1){
                        //当前行医生id
                        Integer doctorId = (int) row.getCell(i).getNumericCellValue();
                        DoctorVo doctorVo=doctorMap.get(doctorId);
                        // Unknown ids are collected by doctor name and reported together after the
                        // whole sheet is scanned, so one message lists every unknown doctor.
                        if(doctorVo==null){
                            errorNameList.add(doctorName);
                        }
                        importDto.setDoctorId(doctorId);
                    }else if(i==2){
                        //当前行医生名字
                        importDto.setDoctorName(doctorName);
                    }else{
                        Integer currentIndex=0;
                        for (Map.Entry<String,String> entry:dateMap.entrySet()){
                            if(currentIndex==targetIndex){
                                //排班日期-星期
                                String dateStr=entry.getKey();
                                String weekStr=entry.getValue();
                                //当前排班日期对应的排班详情
                                String recordInfo=row.getCell(i).getStringCellValue();
                                //休息和备班不生成排班
                                if(!("一").equals(recordInfo) && !("备班").equals(recordInfo)){
                                    // The key joins the date and the weekday with '|'. It is split
                                    // again at the first '|' when records are built, which relies
                                    // on the date text containing no '|'.
                                    recordMap.put(dateStr+"|"+weekStr,recordInfo);
                                }
                                targetIndex++;
                                break;
                            }
                            currentIndex++;
                        }
                    }
                }
                // A row whose cells are all 一 or 备班 produces no ImportRecordDto.
                if(!recordMap.isEmpty()){
                    importDto.setRecordMap(recordMap);
                    importList.add(importDto);
                }
            }
            if(!errorNameList.isEmpty()){
                String errorInfo=String.join("、", errorNameList);
                ExceptionUtils.createException(logger,true,"500",errorInfo+"，这些医生不存在！请仔细核对！");
            }
            if(importList.isEmpty()){
                ExceptionUtils.createException(logger,true,"500","排班信息不可为空！");
            }
            //获取排班开始日期和结束日期
            String startDateStr=dateMap.keySet().iterator().next().toString();
            String endDateStr=new ArrayList<>(dateMap.keySet()).get(dateMap.size()-1);
            //获取从开始日期到结束日期 Excel导入的排班数据
            LambdaQueryWrapper<ScheduleRecordEntity> queryWrapper=Wrappers.lambdaQuery(ScheduleRecordEntity.class)
                    .eq(tenantId!=null,ScheduleRecordEntity::getTenantId,tenantId)
                    .eq(ScheduleRecordEntity::getStatus, ScheduleStatusEnum.NORMAL.getValue())
                    .eq(ScheduleRecordEntity::getRemark, "Excel排班导入")
                    .between(ScheduleRecordEntity::getScheduleDate,startDateStr,endDateStr);
            List<ScheduleRecordEntity> oldList=scheduleRecordMapper.selectList(queryWrapper);
            if(!oldList.isEmpty()){
                // Deletion goes by schedule code so the same code list also removes the matching
                // detail rows.
                List<String> scheduleCodes=oldList.stream().map(ScheduleRecordEntity::getScheduleCode).distinct().collect(Collectors.toList());
                //删除之前生成的date之间对应的排班数据
                queryWrapper=Wrappers.lambdaQuery(ScheduleRecordEntity.class)
                        .eq(tenantId!=null,ScheduleRecordEntity::getTenantId,tenantId)
                        .eq(ScheduleRecordEntity::getStatus, ScheduleStatusEnum.NORMAL.getValue())
                        .in(ScheduleRecordEntity::getScheduleCode,scheduleCodes);
                scheduleRecordMapper.delete(queryWrapper);
                //删除之前生成的date之间对应的排班详情数据
                scheduleRecordDetailMapper.deleteByScheduleCodes(scheduleCodes,tenantId,ScheduleStatusEnum.NORMAL.getValue());
            }

            //有效的存储记录
            List<ScheduleRecordEntity> list=new ArrayList<>();
            //有效的存储记录详情
            List<ScheduleRecordDetailEntity> detailList=new ArrayList<>();
            //存储时已存在的排班数据
            List<ScheduleRecordEntity> dbList=new ArrayList<>();
            // Every doctorId here was looked up in doctorMap during the scan, and unknown ids were
            // collected in errorNameList above.
            for(ImportRecordDto recordDto:importList) {
                Integer doctorId = recordDto.getDoctorId();
                //医生名字
                String doctorName = recordDto.getDoctorName();

                DoctorVo doctorVo = doctorMap.get(doctorId);
                //科室id
                Integer deptId = doctorVo.getDeptId();
                //医生职位
                String doctorTitle = doctorVo.getDoctorTitle();
                //科室名字
                String deptName = deptMap.get(deptId);
                for (Map.Entry<String, String> entry : recordDto.getRecordMap().entrySet()) {
                    boolean dbFlag = false;
                    //排班日期+"|"+周几
                    String key = entry.getKey();
                    // Splits the date|weekday key built during the scan at its first '|'.
                    String dateStr = key.substring(0, key.indexOf("|"));
                    String weekStr = key.substring(key.indexOf("|") + 1);
                    //当天排班信息
                    String timeRangeStr = entry.getValue();
                    // The cell label selects an enum constant, whose code is stored and whose time
                    // segments become detail rows. The overall start is the first segment's start
                    // and the overall end is the last segment's end, so segments A–B and C–D give
                    // a record running from A to D.
                    ScheduleTimeRangeEnum scheduleTimeRangeEnum=ScheduleTimeRangeEnum.getTimeRangeList(timeRangeStr);
                    //排班的时间范围code
                    String timeRangeValue=scheduleTimeRangeEnum.getValue();
                    //排班的时间范围list
                    List<ScheduleTimeRangeEnum.TimeRange> rangeList=scheduleTimeRangeEnum.getTimeRanges();
                    //总的开始时间和结束时间
                    String startTime=rangeList.get(0).getStartTime();
                    String endTime=rangeList.get(rangeList.size()-1).getEndTime();

                    //待存储的排班记录
                    ScheduleRecordEntity record = new ScheduleRecordEntity();
                    record.setCreateId(operatorId);
                    record.setCreateName(operatorName);
                    record.setTenantId(tenantId);
                    record.setRemark("Excel排班导入");
                    record.setStatus(ScheduleStatusEnum.NORMAL.getValue());
                    //排班编号=排班日期+"|"+科室id+"|"+医生id+"|T"+班次+"|"+六位随机码
                    String scheduleCode = dateStr + "|" + deptId + "|" + doctorId + "|T"+timeRangeValue + "|" + RandomCodeUtils.sixRandom();
                    record.setScheduleCode(scheduleCode);
                    //排班类型
                    record.setScheduleType("1");
                    //排号范围类型
                    record.setScheduleRange("1");
                    record.setDoctorId(doctorId);
                    record.setDoctorName(doctorName);
                    record.setDoctorTitle(doctorTitle);
                    record.setDeptId(deptId);
                    record.setDeptName(deptName);
                    //门诊类型
                    record.setOutpatientType("1");
                    //挂号类型
                    record.setRegType(OutRegTypeEnum.ORDINARY.getValue());
                    //排班日期
                    record.setScheduleDate(dateStr);
                    //星期
                    record.setWeek(weekStr);
                    //班次类型(编号-上下午)
                    record.setScheduleTimeRange(timeRangeValue);
                    //开始时间
                    record.setStartTime(startTime);
                    //结束时间
                    record.setEndTime(endTime);
                    // Imported schedules get a fixed capacity of 999, and each detail row numbers
                    // its slots 1 to 999.
                    record.setRegTotal(999);
                    record.setAvaliable(999);
                    //验证待添加的记录在库中是否已存在
                    ScheduleRecordEntity dbEntity = new ScheduleRecordEntity();
                    dbEntity.setTenantId(tenantId);
                    dbEntity.setDoctorId(doctorId);
                    dbEntity.setDeptId(deptId);
                    dbEntity.setScheduleDate(dateStr);
                    dbEntity.setStatus(ScheduleStatusEnum.NORMAL.getValue());
                    // A positive count means the doctor already has a valid schedule in that
                    // department on that date that survived the delete above. Such a record goes
                    // to dbList instead of list, and none of its detail rows are built.
                    Integer dbCount = scheduleRecordMapper.checkSchedule(dbEntity);
                    if (dbCount > 0) {
                        dbFlag = true;
                        dbList.add(record);
                    }
                    if (!dbFlag) {
                        list.add(record);
                        //排班详情待存储数据
                        for(ScheduleTimeRangeEnum.TimeRange timeRange:rangeList){
                            ScheduleRecordDetailEntity detailRecord = new ScheduleRecordDetailEntity();
                            detailRecord.setTenantId(tenantId);
                            detailRecord.setRemark("Excel排班导入");
                            detailRecord.setStatus(ScheduleStatusEnum.NORMAL.getValue());
                            detailRecord.setScheduleCode(scheduleCode);
                            //排班日期
                            detailRecord.setScheduleDate(dateStr);
                            //班次类型
                            detailRecord.setScheduleTimeRange(timeRangeValue);
                            //开始时间
                            detailRecord.setStartTime(timeRange.getStartTime());
                            //结束时间
                            detailRecord.setEndTime(timeRange.getEndTime());
                            detailRecord.setTotal(999);
                            detailRecord.setAvaliable(999);
                            detailRecord.setStartNo(1);
                            detailRecord.setEndNo(999);
                            detailList.add(detailRecord);
                        }
                    }
                }
            }
            // Every clash is reported in a single message, numbered 1、2、… in dbList order, with
            // department, doctor and date.
            if(!dbList.isEmpty()){
                //数据库已存在的
                String errorInfo="以下医生存在重复排班：";
                String detailErrorInfo="";
                for(int i=0;i<dbList.size();i++){
                    //科室
                    String deptName=dbList.get(i).getDeptName();
                    //医生名字
                    String doctorName=dbList.get(i).getDoctorName();
                    //排班日期
                    String scheduleDate=dbList.get(i).getScheduleDate();
                    detailErrorInfo+=(i+1)+"、"+deptName+" 下的 "+doctorName+" 在 "+scheduleDate+" 存在重复排班！";
                }
                errorInfo+=detailErrorInfo;
                ExceptionUtils.createException(logger,true,"500",errorInfo);
            }
            // The inserts come only after all checks, so new rows are written only when no unknown
            // doctor, empty import or clash was reported.
            scheduleRecordMapper.insertBatch(list);
            scheduleRecordDetailMapper.insertBatch(detailList);
        } catch(Exception e) {
            // Every exception from the block, including I/O while opening the workbook, is passed
            // to ExceptionUtils.createException with its message.
            ExceptionUtils.createException(logger,true,"500",e.getMessage());
            logger.info(e.getMessage());
        }
    }

    /**
     * 获取 Excel 单元格值
     * @param cell 单元格对象
     * @return 字符串值
     */
    private String getCellValue(Cell cell) {
        // cell must be non-null. A plain number comes back in Double form, so 3 becomes "3.0". A
        // formula cell returns its formula text, not its result, and a blank cell returns the
        // empty string.
        switch (cell.getCellType()) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    return cell.getDateCellValue().toString();
                } else {
                    return String.valueOf(cell.getNumericCellValue());
                }
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case FORMULA:
                return cell.getCellFormula();
            case BLANK:
                return "";
            default:
                return "未知类型";
        }
    }



    /**
     * 添加排班信息
     *
     * @param scheduleRecordDtoList
     */
    @Transactional(rollbackFor = BusinessException.class)
    @Override
    public void insertRecord(List<ScheduleRecordDto> scheduleRecordDtoList,Integer tenantId,Integer operatorId, String operatorName) {
        // Builds one record for each dto × doctor × time range. One dto with two doctors and two
        // ranges gives four records, each with its own schedule code and its own detail rows, and
        // everything is inserted in two batches at the end.
        List<ScheduleRecordEntity> list = new ArrayList<>();
        List<ScheduleRecordDetailEntity> detailList = new ArrayList<>();
        for (ScheduleRecordDto dto : scheduleRecordDtoList) {
            List<DoctorInfo> doctorInfos = dto.getDoctorInfos();
            for (DoctorInfo doctorInfo : doctorInfos) {
                List<SchduleTimeRangeDto> schduleTimeRangeDtoList = dto.getSchduleTimeRangeDtoList();
                for (SchduleTimeRangeDto schduleTimeRangeDto : schduleTimeRangeDtoList) {
                    ScheduleRecordEntity scheduleRecord = new ScheduleRecordEntity();
                    // dto is copied after doctorInfo, so where the two share a property name the
                    // dto's value wins.
                    BeanUtils.copyProperties(doctorInfo, scheduleRecord);
                    BeanUtils.copyProperties(dto, scheduleRecord);
                    //排班编号=排班日期+"|"+科室id+"|"+医生id+"|T"+班次+"|"+六位随机码
                    String scheduleCode = dto.getScheduleDate() + "|" + doctorInfo.getDeptId() + "|" + doctorInfo.getDoctorId()+"|T" + schduleTimeRangeDto.getScheduleTimeRange() + "|" + RandomCodeUtils.sixRandom();
                    scheduleRecord.setScheduleCode(scheduleCode);
                    //排班日期
                    scheduleRecord.setScheduleDate(dto.getScheduleDate());
                    scheduleRecord.setRegTotal(schduleTimeRangeDto.getRegTotal());
                    // Available slots start equal to the registration total of the range.
                    scheduleRecord.setAvaliable(schduleTimeRangeDto.getRegTotal());
                    //班次类型
                    scheduleRecord.setScheduleTimeRange(schduleTimeRangeDto.getScheduleTimeRange());
                    //开始时间
                    scheduleRecord.setStartTime(schduleTimeRangeDto.getStartTime());
                    //结束时间
                    scheduleRecord.setEndTime(schduleTimeRangeDto.getEndTime());
                    //间隔时间
                    scheduleRecord.setScheduleInterval(schduleTimeRangeDto.getScheduleInterval());
                    scheduleRecord.setStatus(ScheduleStatusEnum.NORMAL.getValue());
                    scheduleRecord.setTenantId(tenantId);
                    scheduleRecord.setCreateId(operatorId);
                    scheduleRecord.setCreateName(operatorName);
                    // The clash check sees only stored schedules. Records built earlier in this
                    // call are not inserted until the end.
                    Integer dbCount=scheduleRecordMapper.checkSchedule(scheduleRecord);
                    if(dbCount>0){
                        String errorInfo = scheduleRecord.getDeptName() + " 下的 " + scheduleRecord.getDoctorName() + " 在 " + scheduleRecord.getScheduleDate() + " 存在重复排班！";
                        ExceptionUtils.createException(logger,true, "500", errorInfo);
                    }
                    list.add(scheduleRecord);
                    List<ScheduleDetail> scheduleDetails = schduleTimeRangeDto.getScheduleDetails();
                    for (ScheduleDetail detail : scheduleDetails) {
                        // Each detail starts fully available and numbers its slots from 1 to
                        // total, so a total of 20 gives numbers 1 to 20. Its shift code comes from
                        // the detail itself, not from the range dto.
                        Integer totalNum=detail.getTotal();
                        ScheduleRecordDetailEntity detailEntity = new ScheduleRecordDetailEntity();
                        BeanUtils.copyProperties(detail, detailEntity);
                        detailEntity.setTenantId(tenantId);
                        detailEntity.setAvaliable(totalNum);
                        detailEntity.setStartNo(1);
                        detailEntity.setEndNo(totalNum);
                        detailEntity.setTenantId(tenantId);
                        detailEntity.setScheduleCode(scheduleCode);
                        detailEntity.setScheduleTimeRange(detail.getScheduleTimeRange());
                        detailEntity.setScheduleDate(dto.getScheduleDate());
                        detailEntity.setStatus(ScheduleStatusEnum.NORMAL.getValue());
                        detailList.add(detailEntity);
                    }
                }
            }
        }
        // Empty input inserts nothing, which also keeps both batch inserts from receiving empty
        // lists.
        if(!list.isEmpty()){
            scheduleRecordMapper.insertBatch(list);
            scheduleRecordDetailMapper.insertBatch(detailList);
        }

    }

    /**
     * 查询排班信息
     *
     * @param queryScheduleRecordDto
     * @return
     */
    @Override
    public ResponseData<PageResult<QueryScheduleRecordVo>> queryRecord(QueryScheduleRecordDto queryScheduleRecordDto) {
        if (Objects.isNull(queryScheduleRecordDto.getScheduleDate())) {
            queryScheduleRecordDto.setScheduleDate(DateUtils.getCurrentDate("yyyy-MM-dd"));
        }
        List<ScheduleRecordEntity> scheduleRecordList = scheduleRecordMapper.queryRecord(queryScheduleRecordDto);
        // The group key is a ScheduleRecordEntity made from doctor id and department id, so
        // HashMap lookups depend on that class's equals and hashCode. Groups come out in HashMap
        // iteration order, not in query order.
        Map<ScheduleRecordEntity, List<ScheduleRecordEntity>> results = new HashMap<>();
        Map<Integer, Map<Integer, List<ScheduleRecordEntity>>> collect = scheduleRecordList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getDoctorId, Collectors.groupingBy(ScheduleRecordEntity::getDeptId)));
        collect.forEach((doctorId, value) -> {
            value.forEach((deptId, value2) -> {
                results.put(new ScheduleRecordEntity(doctorId, deptId), value2);
            });
        });
        List<QueryScheduleRecordVo> queryScheduleRecordList = new ArrayList<>();
        Set<ScheduleRecordEntity> scheduleRecordEntities = results.keySet();
        scheduleRecordEntities.stream().forEach(scheduleRecordEntity -> {
            QueryScheduleRecordVo queryScheduleRecordVo = new QueryScheduleRecordVo();
            queryScheduleRecordVo.setDeptId(scheduleRecordEntity.getDeptId());
            queryScheduleRecordVo.setDoctorId(scheduleRecordEntity.getDoctorId());
            List<ScheduleRecordVo> scheduleRecordVos = new ArrayList<>();
            // Name, type and title on the group row are overwritten by each record, so the last
            // record of the group wins.
            results.get(scheduleRecordEntity).stream().forEach(scheduleRecord -> {
                ScheduleRecordVo scheduleRecordVo = new ScheduleRecordVo();
                BeanUtils.copyProperties(scheduleRecord, scheduleRecordVo);
                queryScheduleRecordVo.setDeptName(scheduleRecord.getDeptName());
                queryScheduleRecordVo.setDoctorName(scheduleRecord.getDoctorName());
                queryScheduleRecordVo.setOutpatientType(scheduleRecord.getOutpatientType());
                // One outpatient type lookup runs per record, and getData must hold a type for
                // every record's outpatientType.
                ResponseData<OutpatientTypeEntity> outpatientTypeEntityResponseData = outpatientTypeService.queryOutpatientTypeByType(scheduleRecord.getOutpatientType(), scheduleRecord.getTenantId());
                queryScheduleRecordVo.setOutpatientTypeName(outpatientTypeEntityResponseData.getData().getOutpatientTypeName());
                scheduleRecordVo.setRegTotal(scheduleRecord.getRegTotal());
                scheduleRecordVo.setAvaliable(scheduleRecord.getAvaliable());
                queryScheduleRecordVo.setDoctorTitle(scheduleRecord.getDoctorTitle());
                scheduleRecordVos.add(scheduleRecordVo);
            });
            // Records are grouped by the text form of their schedule date. These keys are matched
            // against the date strings produced below.
            Map<String, List<ScheduleRecordVo>> collectMap = scheduleRecordVos.stream().collect(Collectors.groupingBy(e -> e.getScheduleDate().toString()));
            Set<String> keys = collectMap.keySet();
            List<DateScheduleRecordVo> dateScheduleRecordVos = new ArrayList<>();
            // With an end date, there is one entry per calendar day from the start to the end
            // inclusive: diffDays 2 gives three entries. A day without records gets a null list.
            // Without an end date, only dates that have records appear, in HashMap key order.
            if (!Objects.isNull(queryScheduleRecordDto.getScheduleEndDate())) {
                Long diffDays = DateUtils.computedDiffDays(DateUtils.stringToSimpleDate(queryScheduleRecordDto.getScheduleDate()), DateUtils.stringToSimpleDate(queryScheduleRecordDto.getScheduleEndDate()));
                for (int i = 0; i <= diffDays; i++) {
                    DateScheduleRecordVo dateScheduleRecordVo = new DateScheduleRecordVo();
                    String afterDay = DateUtils.getMoveDays(queryScheduleRecordDto.getScheduleDate(),i, 1);
                    dateScheduleRecordVo.setScheduleDate(afterDay);
                    dateScheduleRecordVo.setScheduleRecordVos(collectMap.get(afterDay));
                    dateScheduleRecordVos.add(dateScheduleRecordVo);
                }
            } else {
                keys.stream().forEach(key -> {
                    DateScheduleRecordVo dateScheduleRecordVo = new DateScheduleRecordVo();
                    dateScheduleRecordVo.setScheduleDate(key);
                    dateScheduleRecordVo.setScheduleRecordVos(collectMap.get(key));
                    dateScheduleRecordVos.add(dateScheduleRecordVo);
                });
            }
            queryScheduleRecordVo.setScheduleRecordVos(dateScheduleRecordVos);
            queryScheduleRecordList.add(queryScheduleRecordVo);
        });
        // Paging happens after every group is built. total counts doctor/department groups, not
        // schedule records.
        PaginationHelper<QueryScheduleRecordVo> paginationHelper = new PaginationHelper<>(queryScheduleRecordList, queryScheduleRecordDto.getSize());
        List<QueryScheduleRecordVo> pageList = paginationHelper.getPage(queryScheduleRecordDto.getCurrent());
        int totalPages = paginationHelper.getTotalPages();
        PageResult<QueryScheduleRecordVo> pageResult = new PageResult<>(queryScheduleRecordDto.getCurrent(), queryScheduleRecordDto.getSize());
        pageResult.setTotal(queryScheduleRecordList.size());
        pageResult.setPages(totalPages);
        pageResult.setRecords(pageList);
        pageResult.setCurrent(queryScheduleRecordDto.getCurrent());
        pageResult.setSize(queryScheduleRecordDto.getSize());

        return ResponseData.success(pageResult);
    }

    /**
     * 查询排班号段详细信息
     *
     * @param scheduleCode
     * @return
     */
    @Override
    public ResponseData<List<ScheduleRecordDetailEntity>> queryRecordDetail(String scheduleCode,Integer reservationId) {
        // Returns the detail rows of one schedule. When reservationId is given, the detail row
        // referenced by that reservation is appended at the end of the list, and the reservation
        // must exist.
        List<ScheduleRecordDetailEntity> scheduleRecordDetailEntityList = scheduleRecordDetailMapper.selectByscheduleCode(scheduleCode);
        //追加预约记录对应的号段
        if(!Objects.isNull(reservationId)){
            ReservationEntity reservation = reservationMapper.selectById(reservationId);
            ScheduleRecordDetailEntity scheduleRecordDetailEntity = scheduleRecordDetailMapper.selectById(reservation.getScheduleRecordDetailId());
            scheduleRecordDetailEntityList.add(scheduleRecordDetailEntity);
        }
        return ResponseData.success(scheduleRecordDetailEntityList);
    }

    /**
     * 更新排班号段的状态
     *
     * @param detailId
     * @param status
     * @return
     */
    @Override
    public ResponseData updateDetailStatus(Integer detailId, String status) {
        // The entity carries only the id and the new status. success is returned when at least one
        // row is updated, and the error when no row has that id.
        ScheduleRecordDetailEntity scheduleRecordDetailEntity = new ScheduleRecordDetailEntity();
        scheduleRecordDetailEntity.setId(detailId);
        scheduleRecordDetailEntity.setStatus(status);
        if (scheduleRecordDetailMapper.updateById(scheduleRecordDetailEntity) > 0) {
            return ResponseData.success();
        }
        return ResponseData.error("更新状态失败！");
    }

    /**
     * 更新排班的状态
     *
     * @param recordId
     * @param status
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseData updateRecordStatus(Integer recordId, String status) {
        // Updates the detail rows and then the record to the same status. The exception is caught
        // here and never reaches the transactional proxy, so setRollbackOnly is what undoes the
        // detail update when the record update fails.
        try {
            ScheduleRecordEntity scheduleRecordEntity = scheduleRecordMapper.selectById(recordId);
            // An unknown id returns an error before anything is changed.
            if(null == scheduleRecordEntity) return ResponseData.error("排班信息不存在");
            if("0".equals(status)){
            }
            scheduleRecordDetailMapper.updateStatusByscheduleCode(scheduleRecordEntity.getScheduleCode(), status);
            scheduleRecordEntity.setStatus(status);
            scheduleRecordMapper.updateById(scheduleRecordEntity);
        } catch (Exception e) {
            log.info("修改排班状态失败：{}",e.getMessage());
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ResponseData.error("修改排班状态失败");
        }
        if("3".equals(status)){
        }
        return ResponseData.success();
    }

    /**
     * 查询排班信息
     *
     * @param queryScheduleRecordDto
     * @return
     */
    @Override
    public ResponseData<List<QueryScheduleRecordVo>> queryRecordByDeptDoctorId(QueryScheduleRecordDto queryScheduleRecordDto){
        if (Objects.isNull(queryScheduleRecordDto.getScheduleDate())) {
            queryScheduleRecordDto.setScheduleDate(DateUtils.getCurrentDate("yyyy-MM-dd"));
        }
        queryScheduleRecordDto.setStatus(ScheduleStatusEnum.NORMAL.getValue());
        List<ScheduleRecordEntity> scheduleRecordList = scheduleRecordMapper.queryRecord(queryScheduleRecordDto);
        Map<ScheduleRecordEntity, List<ScheduleRecordEntity>> results = new HashMap<>();
        Map<Integer, Map<String, List<ScheduleRecordEntity>>> collect = scheduleRecordList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getDoctorId, Collectors.groupingBy(ScheduleRecordEntity::getOutpatientType)));
        collect.forEach((doctorId, value) -> {
            value.forEach((outpatientType, value2) -> {
                // The group key is built from doctor id and outpatient type, so a doctor with two
                // types gives two rows.
                results.put(new ScheduleRecordEntity(doctorId, outpatientType), value2);
            });
        });
        List<QueryScheduleRecordVo> queryScheduleRecordList = new ArrayList<>();
        Set<ScheduleRecordEntity> scheduleRecordEntities = results.keySet();
        scheduleRecordEntities.stream().forEach(scheduleRecordEntity -> {
            QueryScheduleRecordVo queryScheduleRecordVo = new QueryScheduleRecordVo();
            // The department is taken from the first record of the group, so only that department
            // is shown when a doctor's records under one type span several departments.
            queryScheduleRecordVo.setDeptId(results.get(scheduleRecordEntity).get(0).getDeptId());
            queryScheduleRecordVo.setDoctorId(scheduleRecordEntity.getDoctorId());
            List<ScheduleRecordVo> scheduleRecordVos = new ArrayList<>();
            results.get(scheduleRecordEntity).stream().forEach(scheduleRecord -> {
                ScheduleRecordVo scheduleRecordVo = new ScheduleRecordVo();
                BeanUtils.copyProperties(scheduleRecord, scheduleRecordVo);
                queryScheduleRecordVo.setDoctorName(scheduleRecord.getDoctorName());
                queryScheduleRecordVo.setOutpatientType(scheduleRecord.getOutpatientType());
                ResponseData<OutpatientTypeEntity> outpatientTypeEntityResponseData = outpatientTypeService.queryOutpatientTypeByType(scheduleRecord.getOutpatientType(), scheduleRecord.getTenantId());
                queryScheduleRecordVo.setOutpatientTypeName(outpatientTypeEntityResponseData.getData().getOutpatientTypeName());
                scheduleRecordVo.setRegTotal(scheduleRecord.getRegTotal());
                scheduleRecordVo.setAvaliable(scheduleRecord.getAvaliable());
                scheduleRecordVos.add(scheduleRecordVo);
            });
            // Groups by the schedule date as returned, and these keys are compared with the date
            // strings from getMoveDays below.
            Map<String, List<ScheduleRecordVo>> collectMap = scheduleRecordVos.stream().collect(Collectors.groupingBy(e -> e.getScheduleDate()));
            Set<String> keys = collectMap.keySet();
            List<DateScheduleRecordVo> dateScheduleRecordVos = new ArrayList<>();
            // With an end date, one entry is made per day in the range, and days without records
            // get a null list.
            if (!Objects.isNull(queryScheduleRecordDto.getScheduleEndDate())) {
                Long diffDays = DateUtils.computedDiffDays(DateUtils.stringToSimpleDate(queryScheduleRecordDto.getScheduleDate()), DateUtils.stringToSimpleDate(queryScheduleRecordDto.getScheduleEndDate()));
                for (int i = 0; i <= diffDays; i++) {
                    DateScheduleRecordVo dateScheduleRecordVo = new DateScheduleRecordVo();
                    String afterDay = DateUtils.getMoveDays(queryScheduleRecordDto.getScheduleDate(),i, 1);
                    dateScheduleRecordVo.setScheduleDate(afterDay);
                    dateScheduleRecordVo.setScheduleRecordVos(collectMap.get(afterDay));
                    dateScheduleRecordVos.add(dateScheduleRecordVo);
                }
            } else {
                keys.stream().forEach(key -> {
                    DateScheduleRecordVo dateScheduleRecordVo = new DateScheduleRecordVo();
                    dateScheduleRecordVo.setScheduleDate(key);
                    dateScheduleRecordVo.setScheduleRecordVos(collectMap.get(key));
                    dateScheduleRecordVos.add(dateScheduleRecordVo);
                });
            }
            queryScheduleRecordVo.setScheduleRecordVos(dateScheduleRecordVos);
            queryScheduleRecordList.add(queryScheduleRecordVo);
        });

        // Unlike queryRecord, the full list is returned without paging.
        return ResponseData.success(queryScheduleRecordList);
    }
}
