/*
 * Builds and serves a daily outpatient revenue summary per tenant, stored as one row per date and
 * business name. getRevenueSummary, run nightly for yesterday or on demand, deletes the date range
 * and reinserts one zero row for each department (type "1") and for each of eight fixed items
 * (type "2"), then fills in amounts from admission queries. updateRevenueSummary replaces one
 * day's rows from a name-to-amount map. selectRevenueSummaryList and exportRevenueSummary read the
 * rows back as one map per day, with a "合计金额" entry placed after the department entries; the
 * export also adds a period total row and a current-year total row and writes them as an xlsx
 * download.
 */
package com.eltavel.outpatient.web.service.impl;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.alibaba.excel.write.style.column.SimpleColumnWidthStyleStrategy;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.dto.SysDepartmentDto;
import com.eltavel.outpatient.api.dto.outRevenueSummary.GetRevenueSummaryDto;
import com.eltavel.outpatient.api.dto.outRevenueSummary.UpdateRevenueSummaryDto;
import com.eltavel.outpatient.api.model.OutRevenueSummaryEntity;
import com.eltavel.outpatient.api.sysModel.respones.SysDepartmentVo;
import com.eltavel.outpatient.api.util.ExceptionUtils;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.vo.admission.OutRevenueSummaryVo;
import com.eltavel.outpatient.data.repository.AdmissionMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionMapper;
import com.eltavel.outpatient.data.repository.OutRevenueSummaryMapper;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.OutRevenueSummaryService;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 营收汇总 服务实现
 */
@Service
public class OutRevenueSummaryServiceImpl implements OutRevenueSummaryService{

    /**
     * Used only by getRevenueSummary, to fetch the departments that become the type "1" rows.
     */
    @Autowired
    private SysServiceFeign sysServiceFeign;

	@Resource
	private OutRevenueSummaryMapper outRevenueSummaryMapper;

	/**
	 * Supplies per-date, per-business-name amounts that overwrite the zero rows seeded by
	 * getRevenueSummary.
	 */
	@Resource
	private AdmissionMapper admissionMapper;

	/**
	 * Resolves the prescription codes that getRevenueSummary passes to the separate "内科（腹透）"
	 * query.
	 */
	@Resource
	private OutPrescriptionMapper prescriptionMapper;

	@Autowired
	private CommonRequest commonRequest;

	/**
	 * Passed to ExceptionUtils so failures are logged with this class's name.
	 */
	private Logger logger = LoggerFactory.getLogger(OutRevenueSummaryServiceImpl.class);

	/**
	 * The cron "0 0 1 * * ?" fires daily at 01:00 server time and rebuilds only yesterday's rows
	 * for tenant 1; on the 10th of a month, start and end are both the 9th.
	 */
	@Override
	@Scheduled(cron = "0 0 1 * * ?")
	@Transactional(rollbackFor = com.eltavel.outpatient.api.exception.BusinessException.class)
	public void timingGenerateRevenueSummary() {
		// 获取今日日期
		LocalDate today = LocalDate.now();
		// 昨天的日期
		LocalDate yesterday = today.minusDays(1);
		// 昨天的日期，格式化成yyyy-mm-dd
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		// The ISO yyyy-MM-dd form is needed because getRevenueSummary reads these strings with
		// LocalDate.parse.
		String yesterdayStr = yesterday.format(formatter);
		// 组装参数
		GetRevenueSummaryDto dto = new GetRevenueSummaryDto();
		// Tenant and creator are fixed, so the scheduled run only ever covers tenant 1.
		dto.setTenantId(1);
		dto.setCreateId(1);
		dto.setCreateName("凌晨1点定时生成营收汇总");
		dto.setStartDate(yesterdayStr);
		dto.setEndDate(yesterdayStr);
		// 调用生成营收汇总方法
		this.getRevenueSummary(dto);
	}

	/**
	 * Replaces every row of one date and tenant with the map's entries: key "日期" holds the date
	 * string, every other key is a business name mapped to its amount.
	 */
	@Override
	@Transactional(rollbackFor = com.eltavel.outpatient.api.exception.BusinessException.class)
	public void updateRevenueSummary(LinkedHashMap<String, Object> map, UpdateRevenueSummaryDto dto) {
		// 从map中获取日期键为“日期”的值
		Object revenueDateObj = map.get("日期");
		// 将日期转化为date类型
		Date revenuedate = new Date();
		// When "日期" is absent or not a String, revenuedate stays the current instant, time of day
		// included, and the delete and insert use that value.
		if (revenueDateObj instanceof String) {
			// 将日期转化为date类型
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Parsing yyyy-MM-dd gives local midnight, the same instant getRevenueSummary
				// stores through atStartOfDay(systemDefault), so the equality delete below finds
				// those rows.
				revenuedate = sdf.parse((String) revenueDateObj);
			} catch (Exception e) {
				// 创建异常
				ExceptionUtils.createException(logger,true,"500",e.getMessage());
			}
		}
		// 先删除该日期下的所有数据
		LambdaQueryWrapper<OutRevenueSummaryEntity> deleteWrapper = Wrappers.lambdaQuery();
		// Equality match, so only rows stored with exactly this Date value are removed.
		deleteWrapper.eq(OutRevenueSummaryEntity::getRevenueDate, revenuedate);
		deleteWrapper.eq(OutRevenueSummaryEntity::getTenantId, dto.getTenantId());
		// Deleting first keeps one row per business name for the day; delete and insert share the
		// transaction, which rolls back on BusinessException.
		outRevenueSummaryMapper.delete(deleteWrapper);
		// 新增营收汇总
		List<OutRevenueSummaryEntity> list = new ArrayList<>();
		// LinkedHashMap iteration keeps the caller's column order, which becomes the insert order.
		for (Entry<String, Object> entry : map.entrySet()) {
			if(!"日期".equals(entry.getKey())){
				String key = entry.getKey();
				OutRevenueSummaryEntity outRevenueSummary = new OutRevenueSummaryEntity();
				// These are the eight names getRevenueSummary seeds as type "2"; any other name is
				// treated as a department, which decides where "合计金额" is placed when the day is
				// read back.
				if(Objects.equals("内科（腹透）",key) || Objects.equals("煎药数（剂）",key) || Objects.equals("线上处方（单）",key) || Objects.equals("化验费",key) || Objects.equals("检查费",key) || Objects.equals("治疗费",key) || Objects.equals("登记定点人员",key) || Objects.equals("已完成定点人员",key)){
					outRevenueSummary.setBusinessType("2");
				}else{
					outRevenueSummary.setBusinessType("1");
				}
				outRevenueSummary.setTenantId(dto.getTenantId());
				outRevenueSummary.setCreateId(dto.getCreateId());
				outRevenueSummary.setCreateName(dto.getCreateName());
				outRevenueSummary.setRevenueDate(revenuedate);
				outRevenueSummary.setBusinessName(entry.getKey());
				Object valueObj = entry.getValue();
				BigDecimal totalAmount = new BigDecimal(0);
				// Values that are not Numbers are stored as zero; Numbers go through doubleValue,
				// so Integer 12 is stored as 12.0, shown later as "12" after stripTrailingZeros.
				if (valueObj instanceof Number) {
					totalAmount = BigDecimal.valueOf(((Number) valueObj).doubleValue());
				}
				outRevenueSummary.setTotalAmount(totalAmount);
				list.add(outRevenueSummary);
			}
		}
		outRevenueSummaryMapper.insertList(list);
	}
	
	/**
	 * Builds the rows in memory before writing, so nothing is sent to the response until the
	 * workbook is assembled.
	 */
	@Override
	public void exportRevenueSummary(HttpServletResponse response, GetRevenueSummaryDto dto) {
		// 查询营收汇总，并根据日期分组
		// 存放日期分组后的数据
		List<LinkedHashMap<String, Object>> dataList = new ArrayList<>();
		// 将日期字符串转化为LocalDate类型
		LocalDate startDate = LocalDate.parse(dto.getStartDate());
		LocalDate endDate = LocalDate.parse(dto.getEndDate());
		// 根据日期范围，查询营收汇总
		LambdaQueryWrapper<OutRevenueSummaryEntity> queryWrapper = Wrappers.lambdaQuery();
		// between is inclusive at both ends, so a one-day range works with start equal to end.
		queryWrapper.between(OutRevenueSummaryEntity::getRevenueDate, startDate, endDate);
		queryWrapper.eq(OutRevenueSummaryEntity::getTenantId, dto.getTenantId());
		// Sorting by businessType within each date puts every type "1" row before type "2", which
		// the "合计金额" placement below depends on; order within one type is left to the database.
		queryWrapper.orderByAsc(OutRevenueSummaryEntity::getRevenueDate).orderByAsc(OutRevenueSummaryEntity::getBusinessType);
		List<OutRevenueSummaryEntity> list = outRevenueSummaryMapper.selectList(queryWrapper);
		// 将营收汇总，根据日期分组
		if (!list.isEmpty()){
			// The LinkedHashMap keeps the ascending date order of the query.
			Map<Date, List<OutRevenueSummaryEntity>> outRevenueMap = list.stream().collect(Collectors.groupingBy(OutRevenueSummaryEntity::getRevenueDate, LinkedHashMap::new, Collectors.toList()));
			// 获取outRevenueMap中，第一个键对应的值
			List<OutRevenueSummaryEntity> firstList = outRevenueMap.values().iterator().next();
			// 统计firstList中，字段businessType=1的数量
			int deptCount = 0;
			for (OutRevenueSummaryEntity outRevenueSummary : firstList){
				if("1".equals(outRevenueSummary.getBusinessType())){
					deptCount++;
				}
			}
			// 定义日期格式
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
			// 组装日常报表数据
			for (Entry<Date, List<OutRevenueSummaryEntity>> entry : outRevenueMap.entrySet()) {
				LinkedHashMap<String, Object> map = new LinkedHashMap<>();
				// 将日期转化为字符串
				LocalDate revenueDateLocal = entry.getKey().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
				String revenueDateStr = revenueDateLocal.format(formatter);
				map.put("日期",revenueDateStr);
				// count makes "合计金额" appear once, just before the first type "2" entry;
				// departments A=100 and B=50.5 followed by 化验费=20 give 日期, A "100", B "50.5", 合计金额
				// "150.5", 化验费 "20". A day with no type "2" rows gets no "合计金额".
				int count = 0;
				BigDecimal totalAmount = new BigDecimal(0);
				for (OutRevenueSummaryEntity outRevenueSummary : entry.getValue()) {
					// 如果businessType=1，则将totalAmount相加
					if("1".equals(outRevenueSummary.getBusinessType())){
						totalAmount = totalAmount.add(outRevenueSummary.getTotalAmount());
					}
					// 如果第一次遇到businessType不等于 1 的，则加入合计金额键
					if(!"1".equals(outRevenueSummary.getBusinessType()) && count < 1){
						count++;
						// stripTrailingZeros().toPlainString turns 150.50 into "150.5" and 100.00
						// into "100" rather than "1E+2".
						map.put("合计金额",totalAmount.stripTrailingZeros().toPlainString());
					}
					map.put(outRevenueSummary.getBusinessName(),outRevenueSummary.getTotalAmount().stripTrailingZeros().toPlainString());
				}
				dataList.add(map);
			}
			// 根据businessName分组，对同名的营收汇总总额相加
			Map<String, List<OutRevenueSummaryEntity>> businessNameMap = list.stream().collect(Collectors.groupingBy(OutRevenueSummaryEntity::getBusinessName, LinkedHashMap::new, Collectors.toList()));
			// 加入合计数据
			LinkedHashMap<String, Object> totalMap = new LinkedHashMap<>();
			totalMap.put("日期", "合计");
			// count is the position of the current name; with deptCount=2 and names A, B, 化验费,
			// count reaches 3 at 化验费, so "合计金额" (A plus B over the range) is put just before it.
			int count = 0;
			// 总合计金额
			BigDecimal deptTotalAmount = new BigDecimal(0);
			for (Entry<String, List<OutRevenueSummaryEntity>> entry : businessNameMap.entrySet()) {
				count ++;
				// 获取同名的营收汇总
				String businessName = entry.getKey();
				List<OutRevenueSummaryEntity> entityList = entry.getValue();
				String businessType = "";
				// 计算同名的营收汇总金额总额
				BigDecimal totalAmount = new BigDecimal(0);
				for (OutRevenueSummaryEntity outRevenueSummary : entityList){
					totalAmount = totalAmount.add(outRevenueSummary.getTotalAmount());
					// 如果businessType=1，则将totalAmount相加
					if("1".equals(outRevenueSummary.getBusinessType())){
						deptTotalAmount = deptTotalAmount.add(outRevenueSummary.getTotalAmount());
					}
				}
				// 组装数据
				if(count == deptCount + 1) {
					// 加入合计总金额
					totalMap.put("合计金额", deptTotalAmount);
				}
				// Values in this row are BigDecimal, unlike the string values of the daily rows.
				totalMap.put(businessName, totalAmount);
			}
			dataList.add(totalMap);
			// 查询年营收汇总
			LinkedHashMap<String, Object> yearTotalMap = selectRevenueSummaryListAllYear(dto.getTenantId());
			// 组装年营收数据
			LinkedHashMap<String, Object> yearTotalAmountMap = new LinkedHashMap<>();
			yearTotalAmountMap.put("日期", "年度合计");
			int yearCount = 0;
			// 年度总合计金额
			BigDecimal yearTotalAmount = new BigDecimal(0);
			// The first deptCount entries are summed as department amounts, so this relies on
			// selectListByDate returning department names first; values are cast to String because
			// selectRevenueSummaryListAllYear stores plain strings.
			for (Entry<String, Object> entry : yearTotalMap.entrySet()) {
				// 对总合计进行判断
				yearCount ++;
				// 如果业务是业务科室才进行加和
				if(yearCount <= deptCount) {
					Object deptAmountObj = entry.getValue();
					// 将金额转化为BigDecimal类型
					BigDecimal deptAmount = new BigDecimal((String)deptAmountObj);
					yearTotalAmount = yearTotalAmount.add(deptAmount);
				}
				// 加入年度总金额数据
				if(yearCount == deptCount + 1) {
					// 加入年度合计总金额
					yearTotalAmountMap.put("合计金额", yearTotalAmount);
				}
				// 加入年度营收数据
				yearTotalAmountMap.put(entry.getKey(),entry.getValue());
			}
			dataList.add(yearTotalAmountMap);
		}
		// 导出
		try (OutputStream out = response.getOutputStream();
			 ExcelWriter excelWriter = EasyExcel.write(out)
					// 设置列宽
					.registerWriteHandler(new SimpleColumnWidthStyleStrategy(30))
					// 设置样式
					.registerWriteHandler(createCellStyleStrategy())
					.build()) {
			// 定义时间格式
			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时mm分ss秒");
			// The timestamp in the file name uses UTC+8 whatever the server's zone.
			String format = LocalDateTime.now(ZoneOffset.ofHours(8)).format(dateTimeFormatter);
			// 表格名称
			String fileName = URLEncoder.encode("门诊营收汇总" +  format, "UTF-8").replaceAll("\\+", "%20");
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			response.setCharacterEncoding("utf-8");
			// The filename*=utf-8'' form lets browsers decode the percent-encoded Chinese name.
			response.setHeader("Content-disposition", "attachment;filename*=utf-8''" + fileName + ".xlsx");
			List<List<String>> head = new ArrayList<>();
			// Headers come from the first row's keys only, and every row is written by position,
			// so a row whose keys differ in count or order from the first day shifts its values
			// under other headers.
			if (!dataList.isEmpty()) {
				// 获取dataList中的表头
				Map<String, Object> firstRow = dataList.get(0);
				int columnIndex = 0;
				// Each column gets a three-level head: the title, a group, then the key; "日期" has
				// only the title above it.
				for (String key : firstRow.keySet()) {
					// 将key的值分组
					if(Objects.equals("内科（腹透）",key) || Objects.equals("煎药数（剂）",key) || Objects.equals("线上处方（单）",key) || Objects.equals("化验费",key) || Objects.equals("检查费",key) || Objects.equals("治疗费",key)){
						List<String> headColumn = new ArrayList<>();
						headColumn.add("示例诊所营收汇总");
						headColumn.add("工作量统计");
						headColumn.add(key);
						head.add(headColumn);
					}else if(Objects.equals("登记定点人员",key) || Objects.equals("已完成定点人员",key)){
						List<String> headColumn = new ArrayList<>();
						headColumn.add("示例诊所营收汇总");
						headColumn.add("慢病定点");
						headColumn.add(key);
						head.add(headColumn);
					}else {
						// 科室及合计金额归入“科室”分组，“日期”列不加分组
						List<String> headColumn = new ArrayList<>();
						headColumn.add("示例诊所营收汇总");
						if(!"日期".equals(key)){
							headColumn.add("科室");
						}
						headColumn.add(key);
						head.add(headColumn);
					}
					columnIndex++;
				}
			}
			// With no rows in range, head and data are both empty and the download holds just the
			// named sheet.
			WriteSheet writeSheet = EasyExcel.writerSheet("门诊营收汇总")
					.head(head)
					.build();
			List<List<Object>> data = new ArrayList<>();
			// Values are taken in each row's key order to match the positional head built above.
			for (Map<String, Object> row : dataList) {
				List<Object> rowData = new ArrayList<>();
				for (String key : row.keySet()) {
					rowData.add(row.get(key));
				}
				data.add(rowData);
			}
			excelWriter.write(data, writeSheet);
			out.flush();
		} catch (Exception e) {
			// 创建异常
			ExceptionUtils.createException(logger,true,"500",e.getMessage());
		}
	}

	/**
	 * 创建单元格样式策略
	 */
	private HorizontalCellStyleStrategy createCellStyleStrategy() {
		// 表头策略
		WriteCellStyle headWriteCellStyle = new WriteCellStyle();
		// Head and content cells are both centred both ways with thin borders on all four sides;
		// the strategy applies the first style to head rows and the second to each data row.
		headWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);
		headWriteCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		headWriteCellStyle.setBorderBottom(BorderStyle.THIN);
		headWriteCellStyle.setBorderLeft(BorderStyle.THIN);
		headWriteCellStyle.setBorderRight(BorderStyle.THIN);
		headWriteCellStyle.setBorderTop(BorderStyle.THIN);
		// 内容策略
		WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
		contentWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);
		contentWriteCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		contentWriteCellStyle.setBorderBottom(BorderStyle.THIN);
		contentWriteCellStyle.setBorderLeft(BorderStyle.THIN);
		contentWriteCellStyle.setBorderRight(BorderStyle.THIN);
		contentWriteCellStyle.setBorderTop(BorderStyle.THIN);
		// 返回样式对象
		return new HorizontalCellStyleStrategy(headWriteCellStyle, contentWriteCellStyle);
	}
	
	@Override
	public List<String> selectBusinessNameGroup(Integer tenantId) {
		// Passes straight through to the mapper with the tenant id.
		return outRevenueSummaryMapper.selectBusinessNameGroup(tenantId);
	}
	
	/**
	 * Sums each business name over the current calendar year and returns name to plain-string
	 * amount in first-seen order; 1200.50 and 300 for one name give "1500.5".
	 */
	@Override
	public LinkedHashMap<String, Object> selectRevenueSummaryListAllYear(Integer tenantId) {
		// 获取今年第一天
		LocalDate startDate = LocalDate.now().withDayOfYear(1);
		// 获取今年最后一天
		LocalDate endDate = LocalDate.now().withDayOfYear(LocalDate.now().lengthOfYear());
		// 定义日期格式
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		String startDateStr = startDate.format(formatter);
		String endDateStr = endDate.format(formatter);
		// 查询营收汇总
		List<OutRevenueSummaryEntity> list = outRevenueSummaryMapper.selectListByDate(startDateStr,endDateStr,tenantId);
		// 根据businessName分组 合并相同的businessName
		Map<String, List<OutRevenueSummaryEntity>> map = list.stream().collect(Collectors.groupingBy(OutRevenueSummaryEntity::getBusinessName, LinkedHashMap::new, Collectors.toList()));
		// 加入合计数据
		LinkedHashMap<String, Object> amountMap = new LinkedHashMap<>();
		for (Entry<String, List<OutRevenueSummaryEntity>> entry : map.entrySet()) {
			// 获取同名的营收汇总
			BigDecimal totalAmount = entry.getValue().stream().map(OutRevenueSummaryEntity::getTotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
			amountMap.put(entry.getKey(), totalAmount.stripTrailingZeros().toPlainString());
		}
		return amountMap;
	}
	
	/**
	 * Builds the same per-day rows as the export, but "日期" keeps the Date object and there are no
	 * total rows; "合计金额" lands after the type "1" entries only if selectListByDate orders them
	 * first.
	 */
	@Override
	public List<LinkedHashMap<String, Object>> selectRevenueSummaryList(GetRevenueSummaryDto dto) {
		// 根据dto中的 开始日期、结束日期、租户id 查询营收汇总
		List<OutRevenueSummaryEntity> list = outRevenueSummaryMapper.selectListByDate(dto.getStartDate(),dto.getEndDate(),dto.getTenantId());
		// 按照revenueDate进行分组 对同一天的营收汇总进行合并
		Map<Date, List<OutRevenueSummaryEntity>> amountMap = list.stream().collect(Collectors.groupingBy(OutRevenueSummaryEntity::getRevenueDate, LinkedHashMap::new,Collectors.toList()));
		// 存放数据
		List<LinkedHashMap<String, Object>> mapList = new ArrayList<>();
		// 遍历amountMap，每天组装为一行数据，并在属性为1的数据之后加入其合计金额
		for (Map.Entry<Date, List<OutRevenueSummaryEntity>> entry : amountMap.entrySet()) {
			// count limits "合计金额" to one insertion, just before the day's first type "2" entry.
			int count = 0;
			LinkedHashMap<String, Object> summaryMap = new LinkedHashMap<>();
			summaryMap.put("日期", entry.getKey());
			List<OutRevenueSummaryEntity> entityList = entry.getValue();
			BigDecimal totalAmount = new BigDecimal(0);
			for (OutRevenueSummaryEntity entity : entityList) {
				if("1".equals(entity.getBusinessType())){
					totalAmount = totalAmount.add(entity.getTotalAmount());
				}
				// Amounts summed so far are from the type "1" rows that came before this entry.
				if(!"1".equals(entity.getBusinessType()) && count < 1){
					count++;
					summaryMap.put("合计金额", totalAmount.stripTrailingZeros().toPlainString());
				}
				summaryMap.put(entity.getBusinessName(), entity.getTotalAmount().stripTrailingZeros().toPlainString());
			}
			mapList.add(summaryMap);
		}
		return mapList;
	}
	
	/**
	 * Rebuilds the tenant's rows for each date in the range: delete, seed zero rows, overlay
	 * queried amounts, insert.
	 */
	@Override
	@Transactional(rollbackFor = com.eltavel.outpatient.api.exception.BusinessException.class)
	public void getRevenueSummary(GetRevenueSummaryDto dto) {
		// 定义日期格式
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		// If either bound is empty, both become today and the other given value is discarded.
		if(StringUtil.isEmpty(dto.getStartDate()) || StringUtil.isEmpty(dto.getEndDate())){
			// 获取当前日期 格式为yyyy-MM-dd
			LocalDate currentDate = LocalDate.now();
			String currentDateStr = currentDate.format(formatter);
			dto.setStartDate(currentDateStr);
			dto.setEndDate(currentDateStr);
		}
		// 将日期字符串转换为LocalDate
		LocalDate startDate = LocalDate.parse(dto.getStartDate());
		LocalDate endDate = LocalDate.parse(dto.getEndDate());
		// 先根据日期条件删除营收汇总
		LambdaQueryWrapper<OutRevenueSummaryEntity> deleteWrapper = Wrappers.lambdaQuery();
		// Deleting the whole inclusive range first lets the method be re-run for the same dates
		// without duplicating rows.
		deleteWrapper.between(OutRevenueSummaryEntity::getRevenueDate, startDate, endDate);
		deleteWrapper.eq(OutRevenueSummaryEntity::getTenantId, dto.getTenantId());
		outRevenueSummaryMapper.delete(deleteWrapper);

		// 查询部门信息
		SysDepartmentDto deptDto = new SysDepartmentDto();
		// Only departments of type "0" for this tenant become type "1" summary rows.
		deptDto.setDepartmentType("0");
		deptDto.setTenantId(dto.getTenantId());
		ResponseData responseData = sysServiceFeign.selectDeptList(deptDto);
		// 如果失败，则抛出异常
		if(!responseData.isSuccess()){
			// A failed response is reported through ExceptionUtils with the service's message.
			ExceptionUtils.createException(logger,true,"500",responseData.getMsg());
		}
		// 获取部门的id和部门名称
		List<LinkedHashMap<String,String>> mapList = (List) responseData.getData();
		List<SysDepartmentVo> deptList = mapList.stream().map(deptMap -> {
			SysDepartmentVo deptVo = new SysDepartmentVo();
			deptVo.setId(deptMap.get("id"));
			deptVo.setDepartmentName(deptMap.get("departmentName"));
			return deptVo;
		}).collect(Collectors.toList());
		
		// 创建一个数组，用于存放日期，并将startDate和endDate之间的所有日期都放入数组中
		List<Date> dateList = new ArrayList<>();
		// 遍历日期
		while (!startDate.isAfter(endDate)) {
			// 将当前日期放入数组
			dateList.add(Date.from(startDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
			// 将日期向后推一天
			startDate = startDate.plusDays(1);
		}

		Integer createId = dto.getCreateId();
		String createName = dto.getCreateName();
		// 将数据放入营收汇总实体类
		List<OutRevenueSummaryEntity> outRevenueList = new ArrayList<>();
		// Each date gets one zero row per department plus the eight fixed type "2" rows, so with 5
		// departments a three-day range seeds 39 rows.
		for (Date date : dateList) {
			OutRevenueSummaryEntity outRevenueSummary = new OutRevenueSummaryEntity();
			// 遍历部门信息
			for (SysDepartmentVo deptVo : deptList) {
				outRevenueSummary = new OutRevenueSummaryEntity();
				outRevenueSummary.setRevenueDate(date);
				outRevenueSummary.setTenantId(dto.getTenantId());
				outRevenueSummary.setBusinessName(deptVo.getDepartmentName());
				outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
				outRevenueSummary.setBusinessType("1");
				outRevenueSummary.setCreateId(createId);
				outRevenueSummary.setCreateName(createName);
				outRevenueList.add(outRevenueSummary);
			}
			// 加入一些初始化数据
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("内科（腹透）");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
			// 加入煎药数（剂）
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("煎药数（剂）");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
			// 加入线上处方（单）
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("线上处方（单）");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
			// 加入化验费
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("化验费");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
			// 加入检查费
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("检查费");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
			// 加入治疗费
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("治疗费");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
			// 加入登记定点人员
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("登记定点人员");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
			// 加入已完成定点人员
			outRevenueSummary = new OutRevenueSummaryEntity();
			outRevenueSummary.setRevenueDate(date);
			outRevenueSummary.setTenantId(dto.getTenantId());
			outRevenueSummary.setBusinessName("已完成定点人员");
			outRevenueSummary.setTotalAmount(BigDecimal.ZERO);
			outRevenueSummary.setBusinessType("2");
			outRevenueSummary.setCreateId(createId);
			outRevenueSummary.setCreateName(createName);
			outRevenueList.add(outRevenueSummary);
		}

		// 根据日期，查询出需要数据
		List<OutRevenueSummaryVo> outRevenueSummaryList = admissionMapper.getRevenueSummaryList(dto.getStartDate(), dto.getEndDate());

		// 将查询出的营收汇总，以日期+业务名称为键放入Map
		Map<String, OutRevenueSummaryVo> map = outRevenueSummaryList.stream()
				.collect(Collectors.toMap(outRevenueSummaryVo -> {
					// 将Date的值转化为yyyy-MM-dd
					LocalDate revenueDateLocal = outRevenueSummaryVo.getRevenueDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
					String revenueDateStr = revenueDateLocal.format(formatter);
								return revenueDateStr+outRevenueSummaryVo.getBusinessName();
							},
							Function.identity()
				));
		// 查询腹透药房编码
		List<String> prescNos = prescriptionMapper.selectPrescNos("腹透药房");
		// The separate "内科（腹透）" query runs only when the pharmacy has prescription codes;
		// otherwise that row keeps any amount from the general query or stays zero.
		if (!prescNos.isEmpty()){
			// 单独统计内科腹透项目
			List<OutRevenueSummaryVo> peritoneoscopyList = admissionMapper.selectAmountForPeritoneoscopy(dto.getStartDate(), dto.getEndDate(), prescNos);
			// 将内科腹透项目数据加入Map
			for (OutRevenueSummaryVo vo : peritoneoscopyList) {
				LocalDate revenueDateLocal = vo.getRevenueDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
				String revenueDateStr = revenueDateLocal.format(formatter);
				// put overwrites a general-query entry with the same key, so this query's figure
				// wins.
				map.put(revenueDateStr + vo.getBusinessName(), vo);
			}
		}

		// 遍历outRevenueList，将map中的金额放入outRevenueList
		for (OutRevenueSummaryEntity outRevenueSummary : outRevenueList) {
			// 将Date的值转化为yyyy-MM-dd
			LocalDate revenueDateLocal = outRevenueSummary.getRevenueDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
			String revenueDateStr = revenueDateLocal.format(formatter);
			OutRevenueSummaryVo outRevenueSummaryVo = map.get(revenueDateStr + outRevenueSummary.getBusinessName());
			if (outRevenueSummaryVo != null) {
				outRevenueSummary.setTotalAmount(outRevenueSummaryVo.getTotalAmount());
			}
		}

		// 将outRevenueList存入数据库
		outRevenueSummaryMapper.insertList(outRevenueList);
	}

}
