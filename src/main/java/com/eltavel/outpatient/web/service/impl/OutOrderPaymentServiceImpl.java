/*
 * Answers outpatient payment queries for one tenant and builds the daily settlement report,
 * reading payments, payment records, orders, admissions, pending-account data and health-insurance
 * settlement totals through MyBatis mappers. List queries are paged with PageHelper, and each row
 * then gets its own detail query. Lookups by pay order or order number return a view object, or an
 * error ResponseData when the main row is missing. outpatientDaySettlement sums paid figures,
 * subtracts the matching refund figures through the private handle* helpers, and inserts a
 * snapshot row through saveDaySettlementVo. changeRemarks updates a payment row; the remaining
 * methods build responses from queries.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.dto.hsSettlement.ReconciliationTotalDto;
import com.eltavel.outpatient.api.dto.order.OutpatientDaySettlementDto;
import com.eltavel.outpatient.api.dto.order.PaymentRecordsDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsListDto;
import com.eltavel.outpatient.api.enums.PaymentMethodEnum;
import com.eltavel.outpatient.api.enums.PaymentRecordsStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentStatusEnum;
import com.eltavel.outpatient.api.enums.PendingStatusEnum;
import com.eltavel.outpatient.api.model.BaseEntity;
import com.eltavel.outpatient.api.model.OutpatientDaySettlementEntity;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.hsSettlement.HsSettlementInfoEntity;
import com.eltavel.outpatient.api.model.order.OutOrderPayment;
import com.eltavel.outpatient.api.model.order.OutOrderPaymentRecord;
import com.eltavel.outpatient.api.model.pending.OutPendingAccountRecords;
import com.eltavel.outpatient.api.model.pending.OutPendingItems;
import com.eltavel.outpatient.api.sysModel.respones.SysUserVo;
import com.eltavel.outpatient.api.util.DateUtils;
import com.eltavel.outpatient.api.util.HyposensitizationUtil;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.vo.hsSettlement.TotalHsSettlmentRes;
import com.eltavel.outpatient.api.vo.order.FeeDetail;
import com.eltavel.outpatient.api.vo.order.FeeDetailRes;
import com.eltavel.outpatient.api.vo.order.OutpatientDaySettlementVo;
import com.eltavel.outpatient.api.vo.order.PayMethodDetail;
import com.eltavel.outpatient.api.vo.order.PayVo;
import com.eltavel.outpatient.api.vo.order.PaymentDetailsVo;
import com.eltavel.outpatient.api.vo.order.PaymethodDetailRes;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsListVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeOrderDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeOrderPaidItemsVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsItemVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsPrintVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecords;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordsDetails;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordsVo;
import com.eltavel.outpatient.api.vo.order.RegCountRes;
import com.eltavel.outpatient.api.vo.order.SelfSettlementRes;
import com.eltavel.outpatient.api.vo.order.TotalSettlementRes;
import com.eltavel.outpatient.data.repository.AdmissionMapper;
import com.eltavel.outpatient.data.repository.OutHsSettlementInfoMapper;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentRecordMapper;
import com.eltavel.outpatient.data.repository.OutPendingAccountRecordsMapper;
import com.eltavel.outpatient.data.repository.OutPendingItemsMapper;
import com.eltavel.outpatient.data.repository.OutTreatmentItemsMapper;
import com.eltavel.outpatient.data.repository.OutpatientDaySettlementMapper;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.service.OutOrderPaymentService;
import com.eltavel.outpatient.web.service.OutOrderService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * Spring singleton service. Its only fields are the logger and injected collaborators, so no
 * request state is kept between calls.
 */
@Service
public class OutOrderPaymentServiceImpl implements OutOrderPaymentService {

    /**
     * Used only when inserting the day-settlement snapshot fails.
     */
    private static final Logger log = LoggerFactory.getLogger(OutOrderPaymentServiceImpl.class);

    /**
     * Per-transaction payment rows; paymentDetails sums them and queryRecordByNumber lists them.
     */
    @Autowired
    private OutOrderPaymentRecordMapper outOrderPaymentRecordMapper;
    /**
     * Payment header rows (one per pay order number), plus the custom paging, statistics and
     * day-settlement report queries.
     */
    @Autowired
    private OutOrderPaymentMapper outOrderPaymentMapper;
    @Autowired
    private OutOrderMapper outOrderMapper;
    /**
     * Admission rows supply patient, doctor and department data for the detail views, and the
     * visit counts in paymentRecordsByDept.
     */
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OutPendingAccountRecordsMapper outPendingAccountRecordsMapper;
    @Autowired
    private OutPendingItemsMapper outPendingItemsMapper;
    @Autowired
    private OutpatientDaySettlementMapper outpatientDaySettlementMapper;
    @Autowired
    private OutHsSettlementInfoMapper outHsSettlementInfoMapper;
    /**
     * Remote system service; only paymentRecordsByDept calls it, to get the tenant's doctor list
     * with each doctor's department.
     */
    @Autowired
    private SysServiceFeign sysServiceFeign;
    /**
     * Used by the two print methods to load fee lines for a set of order numbers.
     */
    @Autowired
    private OutOrderService outOrderService;
    @Autowired
    private OutTreatmentItemsMapper outTreatmentItemsMapper;


    /**
     * Returns one page of payment records, each with its fee-order detail lines, a pay-method
     * breakdown and a masked patient name. The page total and page count come from PageHelper's
     * count of the main query, not from the enriched list.
     */
    @Override
    public ResponseData<PageResult<QueryPaymentRecords>> paymentRecords(PaymentRecordsDto parameter) {
        Integer tenantId = parameter.getTenantId();
        //处理时间
        if (!StringUtil.isEmpty(parameter.getStarTime()) && !StringUtil.isEmpty(parameter.getEndTime())) {
            // Both bounds are widened only when both are given, and only by string concatenation.
            // Inputs must therefore be date-only strings; a start day D becomes "D 00:00:00" and
            // the end day "D 23:59:59", so the end day is included in full.
            parameter.setStarTime(parameter.getStarTime() + " 00:00:00");
            parameter.setEndTime(parameter.getEndTime() + " 23:59:59");
        }
        // A size of -1 asks for every row. It becomes 9999999 so that one page holds the whole
        // result, and that value is also echoed back as the size in the result.
        if (parameter.getSize() != null && parameter.getSize() == -1 ){
            parameter.setSize(9999999);
        }
        // PageHelper pages only the next query run on this thread, so this call must come directly
        // before the paymentRecords mapper call. The per-record detail queries in the loop below
        // are not paged.
        PageHelper.startPage(parameter.getCurrent(), parameter.getSize());

        // Elapsed milliseconds of the main query are measured here and printed to standard output
        // below; the value does not affect the result.
        long start = new Date().getTime();

        List<QueryPaymentRecords> queryPaymentRecords = outOrderPaymentMapper.paymentRecords(parameter);

        long end = new Date().getTime();

        System.out.println(end-start +"-----------------------------------------------");

        // 遍历每一个支付记录，查询记录详情
        for (QueryPaymentRecords queryPaymentRecord : queryPaymentRecords) {
            // One extra detail query runs per record on the page, always scoped to the caller's
            // tenant and the record's pay order number.
            String payOrderNo = queryPaymentRecord.getPayOrderNo();
            PaymentRecordsDto paymentRecordsDto = new PaymentRecordsDto();
            paymentRecordsDto.setTenantId(tenantId);
            paymentRecordsDto.setPayOrderNo(payOrderNo);
            List<QueryFeeOrderDetailsVo> feeOrderDetails = outOrderPaymentMapper.queryPaymentRecordDetailsItem(paymentRecordsDto);
            queryPaymentRecord.setDetailsList(feeOrderDetails);

            //设置医保消费单信息 医保切割为单独记录
            List<PayMethodDetail> payMethodDetailList = new ArrayList<>();
            // A non-null own-pay amount splits the record into two method lines: the record's own
            // payment method with the own-pay amount, and medical insurance with the insurance
            // amount. For example, own pay 30 and insurance 70 give [(method, 30),
            // (PAY_MEDICAL_INSURANCE, 70)]. Otherwise a single line holds the actual payment.
            if (!Objects.isNull(queryPaymentRecord.getOwnPayAmount())){
                PayMethodDetail ownPayDetail = new PayMethodDetail();
                ownPayDetail.setPayMethod(queryPaymentRecord.getPaymentMethod());
                ownPayDetail.setAmount(queryPaymentRecord.getOwnPayAmount());
                payMethodDetailList.add(ownPayDetail);

                PayMethodDetail payMethodDetail = new PayMethodDetail();
                payMethodDetail.setPayMethod(PaymentMethodEnum.PAY_MEDICAL_INSURANCE.getValue());
                payMethodDetail.setAmount(queryPaymentRecord.getHsPayAmount());
                payMethodDetailList.add(payMethodDetail);
            }else {
                PayMethodDetail payMethodDetail = new PayMethodDetail();
                payMethodDetail.setPayMethod(queryPaymentRecord.getPaymentMethod());
                payMethodDetail.setAmount(queryPaymentRecord.getActualPayment());
                payMethodDetailList.add(payMethodDetail);
            }
            queryPaymentRecord.setPayMethodDetail(payMethodDetailList);


        }

        // Masking runs after the detail loop, so every returned row leaves with a masked name.
        for (QueryPaymentRecords record : queryPaymentRecords) {
            String patientName = HyposensitizationUtil.hyposensitizationForName(record.getPatientName());
            record.setPatientName(patientName);
        }
        // The mapper returns PageHelper's Page list, so PageInfo reads the full match count from
        // it rather than the page length.
        PageInfo<QueryPaymentRecords> pageInfo = new PageInfo<>(queryPaymentRecords);
        PageResult<QueryPaymentRecords> pageResult = new PageResult<>(parameter.getCurrent(), parameter.getSize());
        // The long total is narrowed through its string form; a total beyond the int range would
        // make parseInt throw.
        pageResult.setTotal(Integer.parseInt(String.valueOf(pageInfo.getTotal())));
        pageResult.setPages(pageInfo.getPages());
        pageResult.setRecords(queryPaymentRecords);
        pageResult.setCurrent(parameter.getCurrent());
        pageResult.setSize(parameter.getSize());

        return ResponseData.success(pageResult);
    }

    /**
     * Same paged query and date widening as paymentRecords, but without the -1 "all rows" rule.
     * Each record becomes a details row whose per-category String fields hold running sums of the
     * record's completed fee items.
     */
    @Override
    public ResponseData<PageResult<QueryPaymentRecordsDetails>> paymentRecordsDetails(PaymentRecordsDto parameter) {
        Integer tenantId = parameter.getTenantId();
        if (!StringUtil.isEmpty(parameter.getStarTime()) && !StringUtil.isEmpty(parameter.getEndTime())) {
            parameter.setStarTime(parameter.getStarTime() + " 00:00:00");
            parameter.setEndTime(parameter.getEndTime() + " 23:59:59");
        }
        PageHelper.startPage(parameter.getCurrent(), parameter.getSize());
        List<QueryPaymentRecords> queryPaymentRecords = outOrderPaymentMapper.paymentRecords(parameter);

        ArrayList<QueryPaymentRecordsDetails> detailsList = new ArrayList<>();
        //分页信息，记录条数
        PageInfo<QueryPaymentRecords> queryPaymentRecordsPageInfo = new PageInfo<>(queryPaymentRecords);
        queryPaymentRecordsPageInfo.getTotal();


        // 遍历每一个支付记录，查询记录详情
            for (QueryPaymentRecords queryPaymentRecord : queryPaymentRecords) {
                QueryPaymentRecordsDetails queryPaymentRecordsDetails = new QueryPaymentRecordsDetails();

                // Copies same-named properties from the record. Any property the record lacks
                // keeps the details object's initial value, which the category sums below start
                // from.
                BeanUtils.copyProperties(queryPaymentRecord, queryPaymentRecordsDetails);
                String payOrderNo = queryPaymentRecord.getPayOrderNo();
                PaymentRecordsDto paymentRecordsDto = new PaymentRecordsDto();
                paymentRecordsDto.setTenantId(tenantId);
                paymentRecordsDto.setPayOrderNo(payOrderNo);
                // Fee items are looked up by the record's pay order number within the caller's
                // tenant.
                List<QueryFeeOrderDetailsVo> feeOrderDetails = outOrderPaymentMapper.queryPaymentRecordDetailsItem(paymentRecordsDto);
                //遍历各项费用详情
                for (QueryFeeOrderDetailsVo queryFeeOrderDetailsVo : feeOrderDetails) {
                    String orderType = queryFeeOrderDetailsVo.getOrderType();
                    //判断是否是完成支付
                    if (queryFeeOrderDetailsVo.getPaymentStatus() == 20) {

                        // A String switch needs a non-null order type. A code with no case here,
                        // for example 11 or 15, adds to no column, so the columns can sum to less
                        // than the record's total.
                        switch (orderType) {
                            case "20":
                                // Each column is a decimal string. The current string is parsed,
                                // the item amount is added and the result is stored back as a
                                // string, so the field must start as a parseable number. For
                                // example, XiYao "10.50" plus an item of 4.20 gives "14.70".
                                queryPaymentRecordsDetails.setXiYao(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getXiYao())).toString());
                                break;
                            case "40":
                                queryPaymentRecordsDetails.setZhongChengYao(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getZhongChengYao())).toString());
                                break;
                            case "30":
                                queryPaymentRecordsDetails.setZhongCaoYao(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getZhongCaoYao())).toString());
                                break;
                            case "59":
                                queryPaymentRecordsDetails.setCaiLiao(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getCaiLiao())).toString());
                                break;
                            case "51":
                                queryPaymentRecordsDetails.setJianCha(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getJianCha())).toString());
                                break;
                            case "50":
                                queryPaymentRecordsDetails.setJianYan(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getJianYan())).toString());
                                break;
                            case "10":
                                queryPaymentRecordsDetails.setGuaHao(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getGuaHao())).toString());
                                break;
                            case "53":
                                queryPaymentRecordsDetails.setZhiLiao(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getZhiLiao())).toString());
                                break;
                            case "54":
                                queryPaymentRecordsDetails.setShouShu(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getShouShu())).toString());
                                break;
                            case "55":
                                queryPaymentRecordsDetails.setMaZui(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getMaZui())).toString());
                                break;
                            case "56":
                                queryPaymentRecordsDetails.setHuLi(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getHuLi())).toString());
                                break;
                            case "58":
                                queryPaymentRecordsDetails.setShuYang(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getShuYang())).toString());
                                break;
                            case "57":
                                queryPaymentRecordsDetails.setYinShi(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getYinShi())).toString());
                                break;
                            case "60":
                                queryPaymentRecordsDetails.setXunZhen(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getXunZhen())).toString());
                                break;
                            case "70":
                                queryPaymentRecordsDetails.setQiTa(queryFeeOrderDetailsVo.getTotalAmount().add(new BigDecimal(queryPaymentRecordsDetails.getQiTa())).toString());
                                break;
                        }
                    }

                }
                // One details row is added per payment record, in query order, even when none of
                // its items matched.
                detailsList.add(queryPaymentRecordsDetails);
            }
        // Total and pages set from this local PageInfo are overwritten just below by the values
        // captured from the original paged query, which are the ones returned.
        PageInfo<QueryPaymentRecordsDetails> pageInfo = new PageInfo<>(detailsList);
        PageResult<QueryPaymentRecordsDetails> pageResult = new PageResult<>(parameter.getCurrent(), parameter.getSize());
        pageResult.setTotal(Integer.parseInt(String.valueOf(pageInfo.getTotal())));
        pageResult.setPages(pageInfo.getPages());
        pageResult.setRecords(detailsList);
        pageResult.setCurrent(parameter.getCurrent());
        pageResult.setSize(parameter.getSize());
        pageResult.setPages(queryPaymentRecordsPageInfo.getPages());
        pageResult.setTotal((int) queryPaymentRecordsPageInfo.getTotal());


        return ResponseData.success(pageResult);
    }

    /**
     * Builds a per-department or per-doctor revenue and visit summary. It sums receivable and
     * received amounts from the grouped payment rows, counts distinct patients per group from
     * admissions in the window, adds zero-money rows for groups that had visits but no payments,
     * and returns everything as one record map holding "data" and "total".
     */
    @Override
    public ResponseData<PageResult<Map<String, Object>>> paymentRecordsByDept(PaymentRecordsDto parameter) {
        if (!StringUtil.isEmpty(parameter.getStarTime()) && !StringUtil.isEmpty(parameter.getEndTime())) {
            parameter.setStarTime(parameter.getStarTime() + " 00:00:00");
            parameter.setEndTime(parameter.getEndTime() + " 23:59:59");
        }
        // The page size is fixed at 99999 whatever the caller asked for, so in practice the
        // grouped rows come back on a single page.
        PageHelper.startPage(parameter.getCurrent(), 99999 );

        List<Map<String, Object>> queryPaymentRecords = outOrderPaymentMapper.paymentRecordsByDept(parameter);
        // The response data is cast without a check. It must be a list of maps carrying a string
        // "departmentId" and an "id" that parses as an integer.
        ResponseData doctorResponse = sysServiceFeign.doctor(parameter.getTenantId() + "");
        List<Map<String, Object>> docs = (List<Map<String, Object>>) doctorResponse.getData();
        Map<String, List<String>> docByDept = new HashMap<>();
        Map<String, String> deptIdByDoctorId = new HashMap<>();
        // Two lookups are built from the doctor list: department id to the doctor ids listed under
        // it, and doctor id to department id. All keys and ids are strings. A doctor listed twice
        // keeps the last department in the second map.
        for (Map<String, Object> doc : docs) {
            //科室id
            String deptId = (String) doc.get("departmentId");
            Integer docId = Integer.parseInt(doc.get("id")+""); //医生id

            deptIdByDoctorId.put(docId+"",deptId);
            List<String> deptDoctorIds = docByDept.get(deptId);
            if (deptDoctorIds==null){
                List<String> doctorIdList = new ArrayList<>();
                doctorIdList.add(docId+"");
                docByDept.put(deptId,doctorIdList);
            }else {
                deptDoctorIds.add(docId+"");
            }
        }
        //group by type
        String groupType = parameter.getGroupType();
        //默认按照科室
        boolean groupByDept = true;
        // Any group type other than exactly "doctor", including null, groups by department.
        if(groupType!=null&&groupType.equals("doctor")){
            groupByDept = false;
        }
        BigDecimal totalAmount = new BigDecimal(0);//应收
        BigDecimal actualPayment = new BigDecimal(0);//实收
        // Admissions in the window with status 99 or 20 to 39, grouped by doctor, give one row per
        // doctor who had such a visit. This list drives the zero-row filling below.
        List<AdmissionEntity> admissionList = admissionMapper.selectList(Wrappers.<AdmissionEntity>lambdaQuery()
                .or(i -> i.eq(AdmissionEntity::getStatus, 99).or().between(AdmissionEntity::getStatus, 20, 39))
                .between(BaseEntity::getCreateTime, parameter.getStarTime(), parameter.getEndTime())
                .groupBy(AdmissionEntity::getDoctorId));
        List<Integer> doctorIds = admissionList.stream().map(AdmissionEntity::getDoctorId).collect(Collectors.toList());

        List<Integer> deptIds = new ArrayList<>();
        // Each doctor row is mapped to a department. The admission's own department is kept when
        // the service lists the doctor under it; otherwise the doctor's department from the
        // service list is used. For example, an admission in department 5 by doctor 7, who is
        // listed under 8, maps to 8. Every admitted doctor must appear in the service list, or
        // Integer.valueOf fails. The list can repeat a department.
        deptIds = admissionList.stream().map(i -> {
            Integer doctorId = i.getDoctorId();
            Integer deptId = i.getDeptId();
            List<String> deptDoctorIds = docByDept.get(deptId + "");
            if(deptDoctorIds==null||!deptDoctorIds.contains(doctorId+"")){
                //医生不在科室
                return Integer.valueOf(deptIdByDoctorId.get(doctorId + ""));
            }else {
                return deptId;
            }
        }).collect(Collectors.toList());

        // These track the ids already covered by payment rows, so the filling step adds only
        // groups that are still missing.
        ArrayList<Integer> queryPaymentRecordDoctorIds = new ArrayList<>();
        ArrayList<Integer> queryPaymentRecordDeptIds = new ArrayList<>();

        for (Map<String, Object> queryPaymentRecord : queryPaymentRecords) {
            // Null amounts count as zero. A non-null value must already be a BigDecimal, or the
            // cast fails. These two sums cover only the payment rows, not the zero rows added
            // later.
            totalAmount = totalAmount.add(queryPaymentRecord.get("totalAmount")!=null?(BigDecimal)queryPaymentRecord.get("totalAmount"):new BigDecimal(0));
            actualPayment = actualPayment.add(queryPaymentRecord.get("actualPayment")!=null?(BigDecimal)queryPaymentRecord.get("actualPayment"):new BigDecimal(0));
            //post count
            if(groupByDept){
                //科室
                Integer deptId = (Integer)queryPaymentRecord.get("deptId");
                // The visit count is the number of distinct patient card numbers among the
                // department's currently listed doctors' qualifying admissions. A department with
                // no listed doctors gets 0 without a query.
                List<String> deptDoctorIds = docByDept.get(deptId + "");
                //科室已无医生时不计接诊人数
                List<AdmissionEntity> admissionEntities = deptDoctorIds == null ? new ArrayList<>() : admissionMapper.selectList(Wrappers.<AdmissionEntity>lambdaQuery().or(i -> i.eq(AdmissionEntity::getStatus, 99).or().between(AdmissionEntity::getStatus, 20, 39))
                        .between(BaseEntity::getCreateTime, parameter.getStarTime(), parameter.getEndTime()).in(AdmissionEntity::getDoctorId, deptDoctorIds).groupBy(AdmissionEntity::getPatientCardNo));
                queryPaymentRecord.put("count", admissionEntities.size());
                queryPaymentRecordDeptIds.add(deptId);
            } else {
                //医生
                Integer doctorId = (Integer)queryPaymentRecord.get("doctorId");
                // Per-doctor count: distinct patient card numbers among that doctor's qualifying
                // admissions in the window.
                List<AdmissionEntity> admissionEntities = admissionMapper.selectList(Wrappers.<AdmissionEntity>lambdaQuery().or(i -> i.eq(AdmissionEntity::getStatus, 99).or().between(AdmissionEntity::getStatus, 20, 39)).eq(AdmissionEntity::getDoctorId,doctorId)
                        .between(BaseEntity::getCreateTime,parameter.getStarTime(), parameter.getEndTime()).groupBy(AdmissionEntity::getPatientCardNo));
                queryPaymentRecord.put("count", admissionEntities.size());
                queryPaymentRecordDoctorIds.add(doctorId);
            }

        }





        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // Adds a row with zero money columns for each admitted doctor, or each admitted
        // department, that has no payment row. The name comes from the first admission found, so
        // at least one qualifying admission must exist for that group.
        if (!groupByDept){
            //医生
            for (Integer doctorId : doctorIds) {
                // Doctor ids come from a group-by-doctor query and are distinct, so each missing
                // doctor is added once.
                if (!queryPaymentRecordDoctorIds.contains(doctorId)){
                    List<AdmissionEntity> admissionEntities = admissionMapper.selectList(Wrappers.<AdmissionEntity>lambdaQuery().or(i -> i.eq(AdmissionEntity::getStatus, 99).or().between(AdmissionEntity::getStatus, 20, 39)).eq(AdmissionEntity::getDoctorId,doctorId)
                            .between(BaseEntity::getCreateTime,parameter.getStarTime(), parameter.getEndTime()).groupBy(AdmissionEntity::getPatientCardNo));
                    String doctorName = admissionEntities.get(0).getDoctorName();
                    Map<String, Object> data = new HashMap<>();
                    data.put("doctorName",doctorName);
                    data.put("count",admissionEntities.size());
                    data.put("guahao",0);
                    data.put("yaopin",0);
                    data.put("yiliao",0);
                    data.put("actualPayment",0);
                    data.put("totalAmount",0);
                    queryPaymentRecords.add(data);
                }
            }
        }else {
            //科室
            for (Integer deptId : deptIds) {
                // deptIds may repeat, since several doctors can share a department. Adding the id
                // to the covered list at the end of this block makes each department produce at
                // most one row.
                if (!queryPaymentRecordDeptIds.contains(deptId)){
                    List<String> deptDoctorIds = docByDept.get(deptId + "");
                    List<AdmissionEntity> admissionEntities = admissionMapper.selectList(Wrappers.<AdmissionEntity>lambdaQuery().or(i -> i.eq(AdmissionEntity::getStatus, 99).or().between(AdmissionEntity::getStatus, 20, 39))
                            .in(AdmissionEntity::getDoctorId, deptDoctorIds).between(BaseEntity::getCreateTime, parameter.getStarTime(), parameter.getEndTime()).groupBy(AdmissionEntity::getPatientCardNo));
                    String deptName = admissionEntities.get(0).getDeptName();
                    Map<String, Object> data = new HashMap<>();
                    data.put("deptName",deptName);
                    data.put("count",admissionEntities.size());
                    data.put("guahao",0);
                    data.put("yaopin",0);
                    data.put("yiliao",0);
                    data.put("actualPayment",0);
                    data.put("totalAmount",0);
                    queryPaymentRecords.add(data);
                    queryPaymentRecordDeptIds.add(deptId);
                }
            }
        }

        stringObjectHashMap.put("doctorName","合计");
        stringObjectHashMap.put("deptName","合计");
        stringObjectHashMap.put("totalAmount",totalAmount);
        stringObjectHashMap.put("actualPayment",actualPayment);


        Boolean isTotal = parameter.getIsTotal()==null?false:parameter.getIsTotal();
        // The response's records list holds a single map. Its "data" entry is every group row, and
        // its "total" entry is the receivable sum of the payment rows only.
        List<Map<String,Object>> maps = new ArrayList();
        HashMap<String, Object> map = new HashMap<>();
        map.put("data",queryPaymentRecords);
        map.put("total",totalAmount);
        maps.add(map);
        // queryPaymentRecords is still PageHelper's Page, so the total and page count reflect the
        // grouped query's count. Rows appended above are not included in that total.
        PageInfo<Map<String, Object>> pageInfo = new PageInfo<>(queryPaymentRecords);
        PageResult<Map<String, Object>> pageResult = new PageResult<>(parameter.getCurrent(), parameter.getSize());
        pageResult.setTotal(Integer.parseInt(String.valueOf(pageInfo.getTotal())));
        pageResult.setPages(pageInfo.getPages());
        pageResult.setRecords(maps);
        pageResult.setCurrent(parameter.getCurrent());
        pageResult.setSize(parameter.getSize());

        return ResponseData.success(pageResult);
    }

    /**
     * Returns one order's paid-item view merged with admission data for the same outpatient
     * number. Each missing lookup returns its own error message.
     */
    @Override
    public ResponseData<QueryPaymentRecordsVo> paymentRecordsDetails(QueryFeeDetailsListDto parameter) {
        QueryPaymentRecordsVo queryPaymentRecordsVo = new QueryPaymentRecordsVo();
        QueryFeeOrderPaidItemsVo queryFeeOrderPaidItemsVo = outOrderMapper.queryExpenseDetailsByProjectId(parameter.getTenantId(), parameter.getOrderNo());
        if (queryFeeOrderPaidItemsVo == null) {
            return ResponseData.error("找不到订单！");
        }
        // Order fields are copied first and admission fields second, so for any property name both
        // share, the admission value wins.
        BeanUtils.copyProperties(queryFeeOrderPaidItemsVo, queryPaymentRecordsVo);
        QueryWrapper<AdmissionEntity> query = new QueryWrapper<>();
        query.eq("outpatient_no", queryFeeOrderPaidItemsVo.getOutpatientNo());
        // Matched by outpatient number alone. If more than one admission row matches, selectOne
        // throws instead of returning.
        AdmissionEntity admissionEntity = admissionMapper.selectOne(query);
        if (admissionEntity == null) {
            return ResponseData.error("信息查询失败!");
        }
        BeanUtils.copyProperties(admissionEntity, queryPaymentRecordsVo);
        queryPaymentRecordsVo.setGender(admissionEntity.getPatientSex());
        queryPaymentRecordsVo.setAge(admissionEntity.getPatientAge());
        // The card number may arrive through the admission copy and is cleared before the view is
        // returned.
        queryPaymentRecordsVo.setPatientCardNo(null);
        return ResponseData.success(queryPaymentRecordsVo);
    }

    /**
     * Returns a normal-status payment header with amounts summed from its normal-status records.
     * The records are chosen by transaction number when one is given, otherwise by pay order
     * number.
     */
    @Override
    public ResponseData<PayVo> paymentDetails(QueryFeeDetailsListDto parameter) {
        QueryWrapper<OutOrderPayment> query = new QueryWrapper<>();
        // The lookup key is the order number when it is non-null, falling back to the pay order
        // number. The records branch below uses the same rule.
        query.eq("status", PaymentRecordsStatusEnum.STATUS_NORMAL.getValue()).eq("pay_order_no", Objects.isNull(parameter.getOrderNo()) ? parameter.getPayOrderNo() : parameter.getOrderNo())
                .eq("tenant_id", parameter.getTenantId());

        OutOrderPayment outOrderPayment = outOrderPaymentMapper.selectOne(query);
        if (outOrderPayment == null) {
            return ResponseData.error("找不到记录！");
        }
        PayVo payVo = new PayVo();
        BeanUtils.copyProperties(outOrderPayment, payVo);
        payVo.setName(outOrderPayment.getPatientName());
        // Records matched here share the transaction number and tenant; they are not further
        // limited to the header's pay order number.
        if (!StringUtil.isEmpty(parameter.getTransactionNumber())) {
            //根据交易号
            QueryWrapper<OutOrderPaymentRecord> queryOrder = new QueryWrapper<>();
            queryOrder.eq("transaction_number", parameter.getTransactionNumber())
                    .eq("status", PaymentRecordsStatusEnum.STATUS_NORMAL.getValue())
                    .eq("tenant_id", parameter.getTenantId());
            List<OutOrderPaymentRecord> outOrderPaymentRecords = outOrderPaymentRecordMapper.selectList(queryOrder);
            if (CollectionUtils.isEmpty(outOrderPaymentRecords)) {
                return ResponseData.error("交易单号找不到记录！");
            }
            // Each of the three amounts is summed over all matched records, starting from zero.
            BigDecimal amount = outOrderPaymentRecords.stream().map(OutOrderPaymentRecord::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal actualPayment = outOrderPaymentRecords.stream().map(OutOrderPaymentRecord::getActualPayment).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal totalAmount = outOrderPaymentRecords.stream().map(OutOrderPaymentRecord::getTotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            payVo.setAmount(amount);
            payVo.setTotalAmount(totalAmount);
            payVo.setActualPayment(actualPayment);
            // When the settlement method is 3 or 4 and the payment method is below 30 or at least
            // 40, the actual payment is replaced by the header's own cost. For example, settlement
            // 3 with method 10 uses own cost, while method 35 keeps the summed value.
            if ((outOrderPayment.getSettlementMethod() == 3 || outOrderPayment.getSettlementMethod() == 4)
                    && (outOrderPayment.getPaymentMethod() >= 40 || outOrderPayment.getPaymentMethod() < 30)){
                payVo.setActualPayment(outOrderPayment.getOwnCost());
            }

            // Transaction number and operation type are taken from the first matched record only.
            payVo.setTransactionNumber(outOrderPaymentRecords.get(0).getTransactionNumber());
            payVo.setOperationType(outOrderPaymentRecords.get(0).getOperationType());
        } else {
            //根据支付单号
            QueryWrapper<OutOrderPaymentRecord> queryOrder = new QueryWrapper<>();
            queryOrder.eq("pay_order_no", Objects.isNull(parameter.getOrderNo()) ? parameter.getPayOrderNo() : parameter.getOrderNo())
                    .eq("status", PaymentRecordsStatusEnum.STATUS_NORMAL.getValue())
                    .eq("tenant_id", parameter.getTenantId());
            List<OutOrderPaymentRecord> outOrderPaymentRecords = outOrderPaymentRecordMapper.selectList(queryOrder);
            if (CollectionUtils.isEmpty(outOrderPaymentRecords)) {
                return ResponseData.error("支付单号找不到记录！");
            }
            // Same summing rule as the transaction branch, over every normal record of the pay
            // order.
            BigDecimal amount = outOrderPaymentRecords.stream().map(OutOrderPaymentRecord::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal actualPayment = outOrderPaymentRecords.stream().map(OutOrderPaymentRecord::getActualPayment).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal totalAmount = outOrderPaymentRecords.stream().map(OutOrderPaymentRecord::getTotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            payVo.setAmount(amount);
            payVo.setTotalAmount(totalAmount);
            payVo.setActualPayment(actualPayment);
            // Same own-cost override as the transaction branch.
            if ((outOrderPayment.getSettlementMethod() == 3 || outOrderPayment.getSettlementMethod() == 4)
                    && (outOrderPayment.getPaymentMethod() >= 40 || outOrderPayment.getPaymentMethod() < 30)){
                payVo.setActualPayment(outOrderPayment.getOwnCost());
            }

            payVo.setTransactionNumber(outOrderPaymentRecords.get(0).getTransactionNumber());
            payVo.setOperationType(outOrderPaymentRecords.get(0).getOperationType());
        }
        return ResponseData.success(payVo);
    }

    @Override
    public ResponseData<PaymentDetailsVo> queryPendingPaymentOrder(QueryFeeDetailsListDto parameter) {
        if(ObjectUtils.isEmpty(parameter.getOutpatientNo())) {
            return ResponseData.error("门诊号不能为空");
        }
        QueryWrapper<OutOrderPayment> queryWrapper = new QueryWrapper<>();
        queryWrapper
                .eq("status",PaymentRecordsStatusEnum.STATUS_NORMAL.getValue())
                .eq("outpatient_no", parameter.getOutpatientNo())
                .eq("tenant_id", parameter.getTenantId())
                .in("payment_status", Arrays.asList(PaymentStatusEnum.PAYMENT_PENDING.getValue(), PaymentStatusEnum.PAYMENT_REQUIRE_CUSTOMER_PASSWORD.getValue()));
        List<OutOrderPayment> outOrderPayments = outOrderPaymentMapper.selectList(queryWrapper);
        // No pending payment counts as success with an empty view, not as an error, so callers
        // must check the fields.
        if (CollectionUtils.isEmpty(outOrderPayments)) {
            return ResponseData.success(new PaymentDetailsVo());
        }
        PaymentDetailsVo paymentDetailsVo = new PaymentDetailsVo();
        // With several pending payments, the first row returned by the database is used; the query
        // sets no order.
        BeanUtils.copyProperties(outOrderPayments.get(0), paymentDetailsVo);
        return ResponseData.success(paymentDetailsVo);
    }

    /**
     * Returns one payment's item details merged with admission data. It can hide items of refunded
     * orders and, for pending-account payments, adds the contract and project fields of the
     * pending item.
     */
    @Override
    public ResponseData<QueryPaymentRecordDetailsVo> paymentRecordDetails(QueryFeeDetailsListDto parameter) {
        QueryPaymentRecordDetailsVo queryPaymentRecordDetailsVo = outOrderMapper.paymentRecordsDetails(parameter.getTenantId(), parameter.getOrderNo(), parameter.getPaymentStatus());
        if (queryPaymentRecordDetailsVo == null) {
            return ResponseData.error("找不到该记录!");
        }
        QueryWrapper<AdmissionEntity> query = new QueryWrapper<>();
        query.eq("outpatient_no", queryPaymentRecordDetailsVo.getOutpatientNo());
        AdmissionEntity admissionEntity = admissionMapper.selectOne(query);
        if (admissionEntity == null) {
            return ResponseData.error("信息查询失败!");
        }
        List<QueryPaymentRecordDetailsItemVo> detailsList = queryPaymentRecordDetailsVo.getDetailsList();
        // The filter runs only when the to-be-paid flag is set and items exist. An order with any
        // refunded item is dropped as a whole: orders A [paid, refunded] and B [paid] leave only
        // B's items.
        if(parameter.getToBePaidFlag() && !CollectionUtils.isEmpty(detailsList)) {
            List<String> orderNoList = detailsList.stream().filter(x -> PaymentStatusEnum.PAYMENT_REFUNDED.getValue().equals(x.getPaymentStatus())).map(QueryPaymentRecordDetailsItemVo::getOrderNo).distinct().collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(orderNoList)) {
                List<QueryPaymentRecordDetailsItemVo> unrefundedDetails = detailsList.stream().filter(x -> {
                    return !orderNoList.contains(x.getOrderNo());
                }).collect(Collectors.toList());
                queryPaymentRecordDetailsVo.setDetailsList(unrefundedDetails);
            }
        }
        //领域模型转换
        BeanUtils.copyProperties(admissionEntity, queryPaymentRecordDetailsVo);
        queryPaymentRecordDetailsVo.setVisitTime(admissionEntity.getRegTime());
        queryPaymentRecordDetailsVo.setGender(admissionEntity.getPatientSex());
        queryPaymentRecordDetailsVo.setAge(admissionEntity.getPatientAge());
        // The enum value is the receiver of equals, so a null payment method simply skips this
        // branch.
        if (PaymentMethodEnum.PAY_PENDINGACCOUNT.getValue().equals(queryPaymentRecordDetailsVo.getPaymentMethod())){
            QueryWrapper<OutPendingAccountRecords> outPendingAccountRecordsQueryWrapper = new QueryWrapper<>();
            outPendingAccountRecordsQueryWrapper
                    .in("status", Arrays.asList(PendingStatusEnum.STATUS_NORMAL.getValue(), PendingStatusEnum.STATUS_DISABLED.getValue()))
                    .eq("pay_order_no", queryPaymentRecordDetailsVo.getPayOrderNo())
                    .eq("tenant_id",parameter.getTenantId());
            OutPendingAccountRecords pendingAccountRecords = outPendingAccountRecordsMapper.selectOne(outPendingAccountRecordsQueryWrapper);
            if (pendingAccountRecords == null) {
                // A pending-account payment without its pending record throws instead of returning
                // an error response, unlike the other missing-data cases in this class.
                throw new RunDisplayException("挂账记录不存在！");
            }
            QueryWrapper<OutPendingItems> outPendingItemsQueryWrapper = new QueryWrapper<>();
            outPendingItemsQueryWrapper
                    .in("status", Arrays.asList(PendingStatusEnum.STATUS_NORMAL.getValue(), PendingStatusEnum.STATUS_DISABLED.getValue()))
                    .eq("project_no", pendingAccountRecords.getProjectNo())
                    .eq("tenant_id",parameter.getTenantId());
            OutPendingItems outPendingItems = outPendingItemsMapper.selectOne(outPendingItemsQueryWrapper);
            // A missing pending item is tolerated; the contract and project fields are then left
            // as the earlier copies set them.
            if (outPendingItems != null) {
                queryPaymentRecordDetailsVo.setContractNo(outPendingItems.getContractNo());
                queryPaymentRecordDetailsVo.setSigningName(outPendingItems.getSigningName());
                queryPaymentRecordDetailsVo.setProjectName(outPendingItems.getProjectName());
                queryPaymentRecordDetailsVo.setProjectNo(outPendingItems.getProjectNo());
                queryPaymentRecordDetailsVo.setSigningName(outPendingItems.getSigningName());
            }
        }
        // Set after every copy, so the card number returned is always the admission's own.
        queryPaymentRecordDetailsVo.setPatientCardNo(admissionEntity.getPatientCardNo());
        return ResponseData.success(queryPaymentRecordDetailsVo);
    }

    @Override
    public ResponseData<String> changeRemarks(QueryFeeDetailsListDto parameter) {

        if(ObjectUtils.isEmpty(parameter.getPayOrderNo())) {
            return ResponseData.error("订单号不能为空");
        }
        QueryWrapper<OutOrderPayment> query = new QueryWrapper<>();
        query.eq("status",PaymentRecordsStatusEnum.STATUS_NORMAL.getValue()).eq("pay_order_no",parameter.getPayOrderNo())
                .eq("tenant_id",parameter.getTenantId());
        OutOrderPayment outOrderPayment = outOrderPaymentMapper.selectOne(query);
        if (outOrderPayment == null){
            return ResponseData.error("找不到记录！");
        }
        outOrderPayment.setRemark(parameter.getRemark());
        outOrderPaymentMapper.updateById(outOrderPayment);
        return ResponseData.success("成功");
    }

    @Override
    public ResponseData<OutpatientDaySettlementVo> outpatientDaySettlement(OutpatientDaySettlementDto parameter) {
        OutpatientDaySettlementVo outpatientDaySettlementVo = new OutpatientDaySettlementVo();
        // This overwrites the caller's DTO. Every later query that takes parameter, including
        // handleDetailRefund and both registration queries, sees the completed status.
        parameter.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        TotalSettlementRes totalSettlementRes = outOrderPaymentMapper.queryTotalSettlementPrice(parameter);
        List<PaymethodDetailRes> payMethodDetails = outOrderPaymentMapper.queryPayMethodStatistics(parameter);
        SelfSettlementRes selfSettlementRes = new SelfSettlementRes();
        // Each case replaces the field rather than adding to it, so the statistics query must
        // return at most one row per method. Methods with no case here are ignored.
        for (PaymethodDetailRes paymethodDetailRes : payMethodDetails) {
            //判断支付方式
            switch (paymethodDetailRes.getPayMethod()) {
                case 10://微信支付
                    selfSettlementRes.setWechatTotal(paymethodDetailRes.getAmount());
                    break;
                case 20://支付宝支付
                    selfSettlementRes.setAlipayTotal(paymethodDetailRes.getAmount());
                    break;
                case 50://银行卡
                    selfSettlementRes.setBankCardTotal(paymethodDetailRes.getAmount());
                    break;
                case 40://挂账
                    selfSettlementRes.setPayPendingTotal(paymethodDetailRes.getAmount());
                    break;
                case 1://现金
                    selfSettlementRes.setActualCashPay(paymethodDetailRes.getAmount());
                    break;
                case 11://其他
                    selfSettlementRes.setOtherTotal(paymethodDetailRes.getAmount());
                    break;
            }
        }
        OutpatientDaySettlementDto outpatientDaySettlementDto = new OutpatientDaySettlementDto();
        // The refund query gets a copy carrying the refunded status, so parameter keeps the
        // completed status for the queries that follow.
        BeanUtils.copyProperties(parameter, outpatientDaySettlementDto);
        outpatientDaySettlementDto.setPaymentStatus(PaymentStatusEnum.PAYMENT_REFUNDED.getValue());
        List<PaymethodDetailRes> refundPayMethodDetails = outOrderPaymentMapper.queryPayMethodStatisticsRefund(outpatientDaySettlementDto);
        for (PaymethodDetailRes paymethodDetailRes : refundPayMethodDetails) {
            //判断支付方式
            switch (paymethodDetailRes.getPayMethod()) {
                case 10://微信支付
                    selfSettlementRes.setWechatRefundTotal(paymethodDetailRes.getAmount());
                    break;
                case 20://支付宝支付
                    selfSettlementRes.setAlipayRefundTotal(paymethodDetailRes.getAmount());
                    break;
                case 50://银行卡
                    selfSettlementRes.setBankCardRefundTotal(paymethodDetailRes.getAmount());
                    break;
                case 40://挂账
                    selfSettlementRes.setPayPendingRefundTotal(paymethodDetailRes.getAmount());
                    break;
                case 1://现金
                    selfSettlementRes.setActualCashRefund(paymethodDetailRes.getAmount());
                    break;
                case 11://其他
                    selfSettlementRes.setOtherRefundTotal(paymethodDetailRes.getAmount());
                    break;
            }
        }
        // Each channel becomes paid minus refunded; for example, WeChat 500 paid and 120 refunded
        // leaves 380. A channel absent from either query keeps the result object's default, which
        // must be non-null for subtract.
        selfSettlementRes.setActualCashPay(selfSettlementRes.getActualCashPay().subtract(selfSettlementRes.getActualCashRefund()));
        selfSettlementRes.setWechatTotal(selfSettlementRes.getWechatTotal().subtract(selfSettlementRes.getWechatRefundTotal()));
        selfSettlementRes.setAlipayTotal(selfSettlementRes.getAlipayTotal().subtract(selfSettlementRes.getAlipayRefundTotal()));
        selfSettlementRes.setBankCardTotal(selfSettlementRes.getBankCardTotal().subtract(selfSettlementRes.getBankCardRefundTotal()));
        selfSettlementRes.setPayPendingTotal(selfSettlementRes.getPayPendingTotal().subtract(selfSettlementRes.getPayPendingRefundTotal()));
        selfSettlementRes.setOtherTotal(selfSettlementRes.getOtherTotal().subtract(selfSettlementRes.getOtherRefundTotal()));
        outpatientDaySettlementVo.setSelfSettlementRes(selfSettlementRes);
        // Health-insurance totals are filtered only by date range and checker, not by payment
        // status.
        ReconciliationTotalDto reconciliationTotalDto = new ReconciliationTotalDto();
        reconciliationTotalDto.setStartDate(parameter.getStartDate());
        reconciliationTotalDto.setEndDate(parameter.getEndDate());
        reconciliationTotalDto.setCheckerId(parameter.getCheckerId());
        TotalHsSettlmentRes totalHsSettlmentRes = outOrderPaymentMapper.queryHsSettlmentTotal(reconciliationTotalDto);
        TotalHsSettlmentRes totalHsSettlmentRefundRes = outOrderPaymentMapper.queryHsSettlmentRefundTotal(reconciliationTotalDto);
        // Nets totalHsSettlmentRes in place. Both results must be non-null, and the refund result
        // is read again below without a null check.
        handleHsSettlementAmount(totalHsSettlmentRes, totalHsSettlmentRefundRes);
        outpatientDaySettlementVo.setTotalHsSettlmentRes(totalHsSettlmentRes);
        // Without a settlement-total row there is nothing to fill, and a null total is stored and
        // saved as is.
        if (!Objects.isNull(totalSettlementRes)) {
            // These totals use the netted channel values, so refunds are already excluded from
            // them.
            totalSettlementRes.setWeAliOthe(selfSettlementRes.getWechatTotal().add(selfSettlementRes.getAlipayTotal()).add(selfSettlementRes.getOtherTotal()));
            totalSettlementRes.setBankCard(selfSettlementRes.getBankCardTotal());
            totalSettlementRes.setPending(selfSettlementRes.getPayPendingTotal());
            totalSettlementRes.setCash(selfSettlementRes.getActualCashPay());
            totalSettlementRes.setExcludeHsAmount(totalSettlementRes.getWeAliOthe().add(totalSettlementRes.getBankCard()).add(totalSettlementRes.getPending().add(totalSettlementRes.getCash())));
            // Refunds are gathered from every self-pay channel plus the insurance refund's fund
            // total, account payment and mutual-aid payment. The first two are strings parsed into
            // decimals; a null one is skipped.
            BigDecimal refundAmount = selfSettlementRes.getActualCashRefund().add(selfSettlementRes.getWechatRefundTotal()).add(selfSettlementRes.getAlipayRefundTotal())
                    .add(selfSettlementRes.getBankCardRefundTotal()).add(selfSettlementRes.getPayPendingRefundTotal().add(selfSettlementRes.getOtherRefundTotal()));
            if (!Objects.isNull(totalHsSettlmentRefundRes.getFundPaySumamt())) {
                refundAmount = refundAmount.add(new BigDecimal(totalHsSettlmentRefundRes.getFundPaySumamt()));
            }
            if (!Objects.isNull(totalHsSettlmentRefundRes.getAcctPay())) {
                refundAmount = refundAmount.add(new BigDecimal(totalHsSettlmentRefundRes.getAcctPay()));
            }
            if (!Objects.isNull(totalHsSettlmentRefundRes.getAcctMulaidPay())) {
                refundAmount = refundAmount.add(totalHsSettlmentRefundRes.getAcctMulaidPay());
            }
            // Actual payment is the total amount (treated as "0.00" when null) minus all refunds.
            // For example, total "1000.00" with 150 of channel refunds, fund refund "50" and
            // mutual aid 20 gives 780.00.
            totalSettlementRes.setActualPayment(String.valueOf(new BigDecimal(Objects.isNull(totalSettlementRes.getTotalAmount()) ? "0.00" : totalSettlementRes.getTotalAmount()).subtract(refundAmount)));
        }
        outpatientDaySettlementVo.setTotalSettlementRes(totalSettlementRes);
        //费用明细（已减去退费）
        FeeDetail feeDetail = new FeeDetail();
        handleDetailRefund(feeDetail, parameter);
        outpatientDaySettlementVo.setFeeDetail(feeDetail);
        // The registration summary is optional. The refund query runs only when a paid summary
        // exists.
        RegCountRes regCountRes = outOrderPaymentMapper.queryRegOrderInfo(parameter);
        if (!Objects.isNull(regCountRes)) {
            // Guahao is first set to the gross registration total; handleRegOrder resets it to the
            // net total when a refund summary exists.
            regCountRes.setGuahao(regCountRes.getRegTotal());
            RegCountRes refundRegOrder = outOrderPaymentMapper.queryRefundRegOrderInfo(parameter);
            if (!Objects.isNull(refundRegOrder)) {
                handleRegOrder(regCountRes, refundRegOrder);
                regCountRes.setRefundRegCount(refundRegOrder.getRegCount());
                regCountRes.setRegRefundTotal(refundRegOrder.getRegTotal());
            }
        }
        outpatientDaySettlementVo.setRegCountRes(regCountRes);
        // The report number is the current date-time string, an underscore, and the checker id,
        // with "1" used when no checker is given.
        outpatientDaySettlementVo.setNo(DateUtils.getCurrentDateTimeString()+"_"+(Objects.isNull(parameter.getCheckerId())?"1":parameter.getCheckerId()));
        // Only the insert is guarded. An exception from the queries or arithmetic above propagates
        // to the caller rather than becoming this error response.
        try {
            saveDaySettlementVo(outpatientDaySettlementVo, feeDetail, totalSettlementRes, totalHsSettlmentRes, selfSettlementRes, regCountRes);
        } catch (Exception e) {
            log.error("日结保存失败", e);
            return ResponseData.error("日结保存失败！");
        }
        return ResponseData.success(outpatientDaySettlementVo);
    }

    /**
     * 挂号订单 减去退款
     *
     * @param total
     * @param refund
     */
    private void handleRegOrder(RegCountRes total, RegCountRes refund) {
        total.setRegCount(total.getRegCount() - refund.getRegCount());
        total.setRefundRegCount(refund.getRegCount());
        total.setSelfPay(total.getSelfPay() - refund.getSelfPay());
        total.setHsPay(total.getHsPay() - refund.getHsPay());
        total.setProHsPay(total.getProHsPay() - refund.getProHsPay());
        total.setInProvincePay(total.getInProvincePay() - refund.getInProvincePay());
        total.setOutProvincePay(total.getOutProvincePay() - refund.getOutProvincePay());
        total.setIndustrialInjury(total.getIndustrialInjury() - refund.getIndustrialInjury());
        total.setAgriculture(total.getAgriculture() - refund.getAgriculture());
        total.setOther(total.getOther() - refund.getOther());
        total.setRegTotal(total.getRegTotal().subtract(refund.getRegTotal()));
        total.setRegRefundTotal(refund.getRegTotal());
        total.setCashPay(total.getCashPay().subtract(refund.getCashPay()));
        total.setAlipay(total.getAlipay().subtract(refund.getAlipay()));
        total.setWechat(total.getWechat().subtract(refund.getWechat()));
        total.setOtherPayment(total.getOtherPayment().subtract(refund.getOtherPayment()));
        total.setPayCost(total.getPayCost().subtract(refund.getPayCost()));
        total.setProvPayCost(total.getProvPayCost().subtract(refund.getProvPayCost()));
        total.setInProvincePayCost(total.getInProvincePayCost().subtract(refund.getInProvincePayCost()));
        total.setOutProvincePayCost(total.getOutProvincePayCost().subtract(refund.getOutProvincePayCost()));
        total.setPubCost(total.getPubCost().subtract(refund.getPubCost()));
        total.setProvPubCost(total.getProvPubCost().subtract(refund.getProvPubCost()));
        total.setInProvincePubCost(total.getInProvincePubCost().subtract(refund.getInProvincePubCost()));
        total.setOutProvincePubCost(total.getOutProvincePubCost().subtract(refund.getOutProvincePubCost()));
        total.setIndustrialInjuryCost(total.getIndustrialInjuryCost().subtract(refund.getIndustrialInjuryCost()));
        // Guahao follows the net registration total. For example, a registration total of 300 with
        // 30 refunded gives 270.
        total.setGuahao(total.getRegTotal());
        total.setJiancha(total.getJiancha().subtract(refund.getJiancha()));
        total.setZhencha(total.getZhencha().subtract(refund.getZhencha()));
        total.setBingliben(total.getBingliben().subtract(refund.getBingliben()));
    }

    /**
     * 按订单类型统计费用明细，并减去退款
     *
     * @param feeDetail
     * @param parameter
     */
    private void handleDetailRefund(FeeDetail feeDetail, OutpatientDaySettlementDto parameter) {
        //拿所有的已支付订单
        List<FeeDetailRes> feeDetailResList = outOrderPaymentMapper.queryPaymentRecordDetailsItemByDate(parameter);
        // Built from a double, so the subtotals start at zero with scale 0; the scale of each sum
        // then follows the amounts added to it.
        BigDecimal yaopinFee = new BigDecimal(0.00D);
        BigDecimal yiliaoFee = new BigDecimal(0.00D);
        BigDecimal total = new BigDecimal(0.00D);
        //计算已支付订单费用明细
        for (FeeDetailRes feeDetailRes : feeDetailResList) {
            //按照类型记录金额，挂号不计入合计
            switch (feeDetailRes.getOrderType()) {
                //挂号
                case "10":
                    feeDetail.setGuaHao(feeDetailRes.getAmount());
                    break;
                case "11":
                    feeDetail.setZhenLiao(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "15":
                    feeDetail.setXianShang(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                //西药
                case "20":
                    feeDetail.setXiYao(feeDetailRes.getAmount());
                    yaopinFee = yaopinFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                //中成药
                case "40":
                    feeDetail.setZhongChengYao(feeDetailRes.getAmount());
                    yaopinFee = yaopinFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                //中草药
                case "30":
                    feeDetail.setZhongCaoYao(feeDetailRes.getAmount());
                    yaopinFee = yaopinFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                //检验
                case "50":
                    feeDetail.setJianYan(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "60":
                    feeDetail.setXunZhen(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                //检查
                case "51":
                    feeDetail.setJianCha(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                //治疗
                case "53":
                    feeDetail.setZhiLiao(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "59":
                case "63":
                    //材料
                    feeDetail.setCaiLiao(feeDetail.getCaiLiao().add(feeDetailRes.getAmount()));
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "62":
                    feeDetail.setFuWu(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "56":
                    feeDetail.setHuLi(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "58":
                    feeDetail.setShuYang(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "61":
                    feeDetail.setShuXue(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "54":
                    feeDetail.setShouShu(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "55":
                    feeDetail.setMaZui(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "57":
                    feeDetail.setYinShi(feeDetailRes.getAmount());
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "21":
                    feeDetail.setYYFXiYao(feeDetailRes.getAmount());
                    yaopinFee = yaopinFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "41":
                    feeDetail.setYYFZhongCheng(feeDetailRes.getAmount());
                    yaopinFee = yaopinFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "31":
                    feeDetail.setYYFKeLi(feeDetailRes.getAmount());
                    yaopinFee = yaopinFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                case "32":
                    feeDetail.setYYFYingPian(feeDetailRes.getAmount());
                    yaopinFee = yaopinFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
                default:
                    // Unlisted codes accumulate into Other and count toward the medical subtotal,
                    // so a new drug code must get its own case to land in the drug subtotal.
                    feeDetail.setOther(feeDetail.getOther().add(feeDetailRes.getAmount()));
                    yiliaoFee = yiliaoFee.add(feeDetailRes.getAmount());
                    total = total.add(feeDetailRes.getAmount());
                    break;
            }
        }

        // Both switches list the same codes, so a refund comes off the field and subtotal its
        // payment went into. Add new codes to both.
        List<FeeDetailRes> refundFeeDetailResList = outOrderPaymentMapper.queryPaymentRefundRecordDetailsItemByDate(parameter);
        //计算退款订单费用明细
        for (FeeDetailRes refund : refundFeeDetailResList) {
            //按照类型减去退款金额
            switch (refund.getOrderType()) {
                //挂号
                case "10":
                    // A refund for a type with no paid row subtracts from the field's default
                    // value, which therefore must be non-null.
                    feeDetail.setGuaHao(feeDetail.getGuaHao().subtract(refund.getAmount()));
                    break;
                case "11":
                    feeDetail.setZhenLiao(feeDetail.getZhenLiao().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "15":
                    feeDetail.setXianShang(feeDetail.getXianShang().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                //西药
                case "20":
                    feeDetail.setXiYao(feeDetail.getXiYao().subtract(refund.getAmount()));
                    yaopinFee = yaopinFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                //中成药
                case "40":
                    feeDetail.setZhongChengYao(feeDetail.getZhongChengYao().subtract(refund.getAmount()));
                    yaopinFee = yaopinFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                //中草药
                case "30":
                    feeDetail.setZhongCaoYao(feeDetail.getZhongCaoYao().subtract(refund.getAmount()));
                    yaopinFee = yaopinFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                //检验
                case "50":
                    feeDetail.setJianYan(feeDetail.getJianYan().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                //检查
                case "51":
                    feeDetail.setJianCha(feeDetail.getJianCha().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                //治疗
                case "53":
                    feeDetail.setZhiLiao(feeDetail.getZhiLiao().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;

                case "59":
                case "63":
                    //材料
                    feeDetail.setCaiLiao(feeDetail.getCaiLiao().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "62":
                    feeDetail.setFuWu(feeDetail.getFuWu().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "56":
                    feeDetail.setHuLi(feeDetail.getHuLi().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "58":
                    feeDetail.setShuYang(feeDetail.getShuYang().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "61":
                    feeDetail.setShuXue(feeDetail.getShuXue().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "54":
                    feeDetail.setShouShu(feeDetail.getShouShu().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "55":
                    feeDetail.setMaZui(feeDetail.getMaZui().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "57":
                    feeDetail.setYinShi(feeDetail.getYinShi().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "21":
                    feeDetail.setYYFXiYao(feeDetail.getYYFXiYao().subtract(refund.getAmount()));
                    yaopinFee = yaopinFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "41":
                    feeDetail.setYYFZhongCheng(feeDetail.getYYFZhongCheng().subtract(refund.getAmount()));
                    yaopinFee = yaopinFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "31":
                    feeDetail.setYYFKeLi(feeDetail.getYYFKeLi().subtract(refund.getAmount()));
                    yaopinFee = yaopinFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "32":
                    feeDetail.setYYFYingPian(feeDetail.getYYFYingPian().subtract(refund.getAmount()));
                    yaopinFee = yaopinFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                case "60":
                    feeDetail.setXunZhen(feeDetail.getXunZhen().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
                default:
                    feeDetail.setOther(feeDetail.getOther().subtract(refund.getAmount()));
                    yiliaoFee = yiliaoFee.subtract(refund.getAmount());
                    total = total.subtract(refund.getAmount());
                    break;
            }
        }

        // The subtotals are written once, after both loops, so they hold net values.
        feeDetail.setTotal(total);
        feeDetail.setYiliaoFee(yiliaoFee);
        feeDetail.setYaopinFee(yaopinFee);
    }

    /**
     * 医保结算汇总 减去退款
     *
     * @param total
     * @param refund
     */
    private void handleHsSettlementAmount(TotalHsSettlmentRes total, TotalHsSettlmentRes refund) {
        //帐户支付
        total.setCityAcctPay(total.getCityAcctPay().subtract(refund.getCityAcctPay()));
        total.setProvAcctPay(total.getProvAcctPay().subtract(refund.getProvAcctPay()));
        total.setInProvinceAcctPay(total.getInProvinceAcctPay().subtract(refund.getInProvinceAcctPay()));
        total.setOutProvinceAcctPay(total.getOutProvinceAcctPay().subtract(refund.getOutProvinceAcctPay()));
        // 基金支付总额

        total.setCityFundPaySumamt(total.getCityFundPaySumamt().subtract(refund.getCityFundPaySumamt()));
        total.setProvFundPaySumamt(total.getProvFundPaySumamt().subtract(refund.getProvFundPaySumamt()));
        total.setInProvinceFundPaySumamt(total.getInProvinceFundPaySumamt().subtract(refund.getInProvinceFundPaySumamt()));
        total.setOutProvinceFundPaySumamt(total.getOutProvinceFundPaySumamt().subtract(refund.getOutProvinceFundPaySumamt()));

        total.setCityHifobPay(total.getCityHifobPay().subtract(refund.getCityHifobPay()));
        total.setProvHifobPay(total.getProvHifobPay().subtract(refund.getProvHifobPay()));
        total.setInProvinceHifobPay(total.getInProvinceHifobPay().subtract(refund.getInProvinceHifobPay()));
        total.setOutProvinceHifobPay(total.getOutProvinceHifobPay().subtract(refund.getOutProvinceHifobPay()));

        total.setCityMafPay(total.getCityMafPay().subtract(refund.getCityMafPay()));
        total.setInProvinceMafPay(total.getInProvinceMafPay().subtract(refund.getInProvinceMafPay()));
        total.setOutProvinceMafPay(total.getOutProvinceMafPay().subtract(refund.getOutProvinceMafPay()));
        //  其他基金支付

        total.setCityOthPay(total.getCityOthPay().subtract(refund.getCityOthPay()));
        total.setInProvinceOthPay(total.getInProvinceOthPay().subtract(refund.getInProvinceOthPay()));
        total.setOutProvinceOthPay(total.getOutProvinceOthPay().subtract(refund.getOutProvinceOthPay()));

        total.setCityHifesPay(total.getCityHifesPay().subtract(refund.getCityHifesPay()));

        total.setInProvinceHifesPay(total.getInProvinceHifesPay().subtract(refund.getInProvinceHifesPay()));

        total.setOutProvinceHifesPay(total.getOutProvinceHifesPay().subtract(refund.getOutProvinceHifesPay()));

        total.setCityHifmiPay(total.getCityHifmiPay().subtract(refund.getCityHifmiPay()));

        total.setInProvinceHifmiPay(total.getInProvinceHifmiPay().subtract(refund.getInProvinceHifmiPay()));
        total.setOutProvinceHifmiPay(total.getOutProvinceHifmiPay().subtract(refund.getOutProvinceHifmiPay()));

        total.setCityCvlservPay(total.getCityCvlservPay().subtract(refund.getCityCvlservPay()));

        total.setProvCvlservPay(total.getProvCvlservPay().subtract(refund.getProvCvlservPay()));
        total.setInProvinceCvlservPay(total.getInProvinceCvlservPay().subtract(refund.getInProvinceCvlservPay()));
        total.setOutProvinceCvlservPay(total.getOutProvinceCvlservPay().subtract(refund.getOutProvinceCvlservPay()));

        total.setProvHifesPay(total.getProvHifesPay().subtract(refund.getProvHifesPay()));
        total.setProvSpecFundPaySumamt(total.getProvSpecFundPaySumamt().subtract(refund.getProvSpecFundPaySumamt()));
        //共济帐户支付
        total.setAcctMulaidPay(total.getAcctMulaidPay().subtract(refund.getAcctMulaidPay()));
        total.setIndustrialInjuryCost(total.getIndustrialInjuryCost().subtract(refund.getIndustrialInjuryCost()));
        total.setWjwAcctMulaidPay(total.getWjwAcctMulaidPay().subtract(refund.getWjwAcctMulaidPay()));
        total.setWjwSelfMulaidPay(total.getWjwSelfMulaidPay().subtract(refund.getWjwSelfMulaidPay()));

        total.setHifdmPay(total.getHifdmPay().subtract(refund.getHifdmPay()));
        total.setProvHifmiPay(total.getProvHifmiPay().subtract(refund.getProvHifmiPay()));
        total.setOthFunPay(total.getOthFunPay().subtract(refund.getOthFunPay()));

    }

    /**
     * save entity
     *
     * @param outpatientDaySettlementVo
     * @param feeDetail
     * @param totalSettlementRes
     * @param totalHsSettlmentRes
     * @param selfSettlementRes
     * @param regCountRes
     */
    private void saveDaySettlementVo(OutpatientDaySettlementVo outpatientDaySettlementVo, FeeDetail feeDetail, TotalSettlementRes totalSettlementRes, TotalHsSettlmentRes totalHsSettlmentRes,
                                     SelfSettlementRes selfSettlementRes, RegCountRes regCountRes) {
        OutpatientDaySettlementEntity entity = new OutpatientDaySettlementEntity();
        BeanUtils.copyProperties(outpatientDaySettlementVo, entity);
        if (!Objects.isNull(feeDetail)) {
            BeanUtils.copyProperties(feeDetail, entity);
            // The fee-detail values are also kept under the 1-suffixed properties, so they stay
            // stored when a later source sets a same-named property.
            if (feeDetail.getGuaHao() != null)
                entity.setGuaHao1(feeDetail.getGuaHao());
            if (feeDetail.getJianYan() != null)
                entity.setJianYan1(feeDetail.getJianYan());
            if (feeDetail.getJianCha() != null)
                entity.setJianCha1(feeDetail.getJianCha());
        }
        if (!Objects.isNull(totalSettlementRes)) {
            BeanUtils.copyProperties(totalSettlementRes, entity);
        }
        if (!Objects.isNull(totalHsSettlmentRes)) {
            BeanUtils.copyProperties(totalHsSettlmentRes, entity);
        }
        if (!Objects.isNull(selfSettlementRes)) {
            BeanUtils.copyProperties(selfSettlementRes, entity);
        }
        if (!Objects.isNull(regCountRes)) {
            BeanUtils.copyProperties(regCountRes, entity);
            // Registration figures are also written to reg-prefixed properties, so the
            // insurance-total copy cannot supply them.
            if (regCountRes.getOther() != null) {
                entity.setRegOther(regCountRes.getOther());
            }
            if (regCountRes.getPayCost() != null) {
                entity.setRegPayCost(regCountRes.getPayCost());
            }
            if (regCountRes.getPubCost() != null) {
                entity.setRegPubCost(regCountRes.getPubCost());
            }
            if (regCountRes.getIndustrialInjuryCost() != null) {
                entity.setRegIndustrialInjuryCost(regCountRes.getIndustrialInjuryCost());
            }
        }
        // A single insert. Failures go up to outpatientDaySettlement, which turns them into an
        // error response.
        outpatientDaySettlementMapper.insert(entity);
    }

    @Override
    public ResponseData<QueryPaymentRecordDetailsPrintVo> paymentRecordItemDetailsPrint(QueryFeeDetailsListDto parameter) {
        QueryPaymentRecordDetailsPrintVo queryPaymentRecordDetailsPrintVo = new QueryPaymentRecordDetailsPrintVo();
        // Looked up by pay order number, unlike paymentRecordDetails, which passes the order
        // number.
        QueryPaymentRecordDetailsVo queryPaymentRecordDetailsVo = outOrderMapper.paymentRecordsDetails(parameter.getTenantId(), parameter.getPayOrderNo(), parameter.getPaymentStatus());
        if (queryPaymentRecordDetailsVo == null) {
            return ResponseData.error("找不到该记录!");
        }
        BeanUtils.copyProperties(queryPaymentRecordDetailsVo, queryPaymentRecordDetailsPrintVo);
        //门诊基础信息
        AdmissionEntity admission = admissionMapper.queryAdmissionByOutpatientNo(queryPaymentRecordDetailsVo.getOutpatientNo(), parameter.getTenantId());
        queryPaymentRecordDetailsPrintVo.setMedicalRecordNo(admission.getMedicalRecordNo());
        queryPaymentRecordDetailsPrintVo.setPatientName(admission.getPatientName());
        queryPaymentRecordDetailsPrintVo.setGender(admission.getPatientSex());
        queryPaymentRecordDetailsPrintVo.setAge(admission.getPatientAge());
        queryPaymentRecordDetailsPrintVo.setPhone(admission.getPhone());
        queryPaymentRecordDetailsPrintVo.setDeptName(admission.getDeptName());
        queryPaymentRecordDetailsPrintVo.setDoctorName(admission.getDoctorName());
        queryPaymentRecordDetailsPrintVo.setVisitTime(admission.getRegTime());
        queryPaymentRecordDetailsPrintVo.setOutpatientNo(admission.getOutpatientNo());
        queryPaymentRecordDetailsPrintVo.setOutpatientType(admission.getOutpatientType());
        queryPaymentRecordDetailsPrintVo.setOutpatientTypeName(admission.getOutpatientTypeName());
        queryPaymentRecordDetailsPrintVo.setMedicalOutpatientType(admission.getMedicalOutpatientType());
        queryPaymentRecordDetailsPrintVo.setMedicalType(admission.getMedicalType());
        //处理退款时间
        queryPaymentRecordDetailsPrintVo.setRefundTime(queryPaymentRecordDetailsVo.getRefundTime());
        List<QueryPaymentRecordDetailsItemVo> detailsList = queryPaymentRecordDetailsVo.getDetailsList();
        //查询费用详情
        List<String> orderNoList = detailsList.stream().map(o -> o.getOrderNo()).distinct().collect(Collectors.toList());
        List<QueryFeeDetailsListVo> queryFeeDetailsListVos = outOrderService.queryFeeDetailsByOrderNo(orderNoList);
        queryPaymentRecordDetailsPrintVo.setFeeDetailListVo(queryFeeDetailsListVos);
        //判断是否是医保交易
        if (!Objects.isNull(queryPaymentRecordDetailsVo.getSetlId())) {
            HsSettlementInfoEntity hsSettlementInfoEntity = outHsSettlementInfoMapper.queryHsSettlmentInfo(queryPaymentRecordDetailsVo.getSetlId());
            if (!Objects.isNull(hsSettlementInfoEntity)) {
                queryPaymentRecordDetailsPrintVo.setFundPaySumamt(hsSettlementInfoEntity.getFund_pay_sumamt());//基金支付总额
                queryPaymentRecordDetailsPrintVo.setHifpPay(hsSettlementInfoEntity.getHifp_pay());//统筹基金支付金额
                queryPaymentRecordDetailsPrintVo.setPsnCashPay(hsSettlementInfoEntity.getPsn_cash_pay());//个人现金支付
                queryPaymentRecordDetailsPrintVo.setCvlservPay(hsSettlementInfoEntity.getCvlserv_pay());//公务员医疗补助资金支付
                queryPaymentRecordDetailsPrintVo.setMafPay(hsSettlementInfoEntity.getMaf_pay());//医疗救助基金支付
                queryPaymentRecordDetailsPrintVo.setBalc(hsSettlementInfoEntity.getBalc());//余额
                queryPaymentRecordDetailsPrintVo.setOthPay(hsSettlementInfoEntity.getOth_pay());//其他支付
                queryPaymentRecordDetailsPrintVo.setHifobPay(hsSettlementInfoEntity.getHifob_pay());//职工大额医疗费用补助基金支付
                queryPaymentRecordDetailsPrintVo.setHifdmPay(hsSettlementInfoEntity.getHifdm_pay());
                queryPaymentRecordDetailsPrintVo.setHospPartAmt(hsSettlementInfoEntity.getHosp_part_amt());//医院负担费用
                queryPaymentRecordDetailsPrintVo.setHifmiPay(hsSettlementInfoEntity.getHifmi_pay());
                queryPaymentRecordDetailsPrintVo.setAcctMulaidPay(hsSettlementInfoEntity.getAcct_mulaid_pay());//共济支付金额
                queryPaymentRecordDetailsPrintVo.setMedType(hsSettlementInfoEntity.getMed_type());//医疗类别
                queryPaymentRecordDetailsPrintVo.setAcctPay(hsSettlementInfoEntity.getAcct_pay());

            }
        }


        return ResponseData.success(queryPaymentRecordDetailsPrintVo);
    }

    @Override
    public ResponseData<QueryPaymentRecordDetailsPrintVo> paymentRecordItemPrint(QueryFeeDetailsListDto parameter) {
        QueryPaymentRecordDetailsPrintVo queryPaymentRecordDetailsPrintVo = new QueryPaymentRecordDetailsPrintVo();
        QueryPaymentRecordDetailsVo queryPaymentRecordDetailsVo = outOrderMapper.paymentRecordsDetails(parameter.getTenantId(), parameter.getPayOrderNo(), parameter.getPaymentStatus());
        if (queryPaymentRecordDetailsVo == null) {
            return ResponseData.error("找不到该记录!");
        }
        BeanUtils.copyProperties(queryPaymentRecordDetailsVo, queryPaymentRecordDetailsPrintVo);
        //门诊基础信息
        AdmissionEntity admission = admissionMapper.queryAdmissionByOutpatientNo(queryPaymentRecordDetailsVo.getOutpatientNo(), parameter.getTenantId());
        queryPaymentRecordDetailsPrintVo.setMedicalRecordNo(admission.getMedicalRecordNo());
        queryPaymentRecordDetailsPrintVo.setPatientName(admission.getPatientName());
        queryPaymentRecordDetailsPrintVo.setGender(admission.getPatientSex());
        queryPaymentRecordDetailsPrintVo.setAge(admission.getPatientAge());
        queryPaymentRecordDetailsPrintVo.setPhone(admission.getPhone());
        queryPaymentRecordDetailsPrintVo.setDeptName(admission.getDeptName());
        queryPaymentRecordDetailsPrintVo.setDoctorName(admission.getDoctorName());
        queryPaymentRecordDetailsPrintVo.setVisitTime(admission.getRegTime());
        queryPaymentRecordDetailsPrintVo.setOutpatientNo(admission.getOutpatientNo());
        queryPaymentRecordDetailsPrintVo.setOutpatientType(admission.getOutpatientType());
        queryPaymentRecordDetailsPrintVo.setOutpatientTypeName(admission.getOutpatientTypeName());
        queryPaymentRecordDetailsPrintVo.setMedicalOutpatientType(admission.getMedicalOutpatientType());
        queryPaymentRecordDetailsPrintVo.setMedicalType(admission.getMedicalType());
        //处理退款时间
        queryPaymentRecordDetailsPrintVo.setRefundTime(queryPaymentRecordDetailsVo.getRefundTime());
        List<QueryPaymentRecordDetailsItemVo> detailsList = queryPaymentRecordDetailsVo.getDetailsList();
        //查询费用详情
        List<String> orderNoList = detailsList.stream().map(o -> o.getOrderNo()).distinct().collect(Collectors.toList());
        List<QueryFeeDetailsListVo> queryFeeDetailsListVos = outOrderService.queryFeeItemByOrderNo(orderNoList);
        queryPaymentRecordDetailsPrintVo.setFeeDetailListVo(queryFeeDetailsListVos);
        //判断是否是医保交易，已退款则取退款结算信息
        if (!Objects.isNull(queryPaymentRecordDetailsVo.getSetlId())) {
            // The refund settlement id is used only when the status equals the refunded value; any
            // other status uses the original settlement id.
            HsSettlementInfoEntity hsSettlementInfoEntity = outHsSettlementInfoMapper.queryHsSettlmentInfo(PaymentStatusEnum.PAYMENT_REFUNDED.getValue().equals(queryPaymentRecordDetailsVo.getPaymentStatus()) ? queryPaymentRecordDetailsVo.getRefundSetlId() : queryPaymentRecordDetailsVo.getSetlId());
            if (!Objects.isNull(hsSettlementInfoEntity)) {
                queryPaymentRecordDetailsPrintVo.setFundPaySumamt(hsSettlementInfoEntity.getFund_pay_sumamt());//基金支付总额
                queryPaymentRecordDetailsPrintVo.setHifpPay(hsSettlementInfoEntity.getHifp_pay());//统筹基金支付金额
                queryPaymentRecordDetailsPrintVo.setPsnCashPay(hsSettlementInfoEntity.getPsn_cash_pay());//个人现金支付
                queryPaymentRecordDetailsPrintVo.setCvlservPay(hsSettlementInfoEntity.getCvlserv_pay());//公务员医疗补助资金支付
                queryPaymentRecordDetailsPrintVo.setMafPay(hsSettlementInfoEntity.getMaf_pay());//医疗救助基金支付
                queryPaymentRecordDetailsPrintVo.setBalc(hsSettlementInfoEntity.getBalc());//余额
                queryPaymentRecordDetailsPrintVo.setOthPay(hsSettlementInfoEntity.getOth_pay());//其他支付
                queryPaymentRecordDetailsPrintVo.setHifobPay(hsSettlementInfoEntity.getHifob_pay());//职工大额医疗费用补助基金支付
                queryPaymentRecordDetailsPrintVo.setHifdmPay(hsSettlementInfoEntity.getHifdm_pay());
                queryPaymentRecordDetailsPrintVo.setHospPartAmt(hsSettlementInfoEntity.getHosp_part_amt());//医院负担费用
                queryPaymentRecordDetailsPrintVo.setHifmiPay(hsSettlementInfoEntity.getHifmi_pay());
                queryPaymentRecordDetailsPrintVo.setAcctMulaidPay(hsSettlementInfoEntity.getAcct_mulaid_pay());//共济支付金额
                queryPaymentRecordDetailsPrintVo.setMedType(hsSettlementInfoEntity.getMed_type());//医疗类别
                queryPaymentRecordDetailsPrintVo.setAcctPay(hsSettlementInfoEntity.getAcct_pay());

            }
        }


        return ResponseData.success(queryPaymentRecordDetailsPrintVo);
    }

    //根据交易单号查询支付记录
    @Override
    public ResponseData queryRecordByNumber(String transactionNumber, Integer tenant) {
        QueryWrapper<OutOrderPaymentRecord> queryWrapper = new QueryWrapper();
        queryWrapper.eq("tenant_id",tenant);
        queryWrapper.eq("transaction_number",transactionNumber);
        List<OutOrderPaymentRecord> outOrderPaymentRecords = outOrderPaymentRecordMapper.selectList(queryWrapper);
        return ResponseData.success(outOrderPaymentRecords);
    }

    @Override
    public ResponseData<PaymentDetailsVo> queryPaymentOrder(QueryFeeDetailsListDto parameter) {
        QueryWrapper<OutOrderPayment> queryWrapper = new QueryWrapper<>();
        queryWrapper
                .eq("status", PaymentRecordsStatusEnum.STATUS_NORMAL.getValue())
                .eq("pay_order_no", parameter.getPayOrderNo())
                .eq("tenant_id", parameter.getTenantId());
        OutOrderPayment outOrderPayment = outOrderPaymentMapper.selectOne(queryWrapper);
        if(outOrderPayment == null) {
            return ResponseData.success(new PaymentDetailsVo());
        }
        PaymentDetailsVo paymentDetailsVo = new PaymentDetailsVo();
        BeanUtils.copyProperties(outOrderPayment, paymentDetailsVo);
        return ResponseData.success(paymentDetailsVo);
    }

    @Override
    public List<SysUserVo> getTollCollector(Integer tenant) {
        return outOrderPaymentMapper.getTollCollector(tenant);
    }

}
