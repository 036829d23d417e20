/*
 * Manages outpatient orders: it creates or updates one order per prescription number, expands
 * orders into fee line items by order type, applies payment callbacks to orders and their payment
 * rows, and builds dashboard statistics. Registration orders become one line priced at the order
 * total. Drug orders read prescription drug rows, and treatment-like orders read either treatment
 * detail rows or a single treatment item row. A payment callback is matched through the shared pay
 * order number, and paymentOrderUpdate may finish by requesting a receipt print. The class holds
 * no per-call state beyond its injected mappers, Redis helper and remote clients, and several
 * methods overwrite fields of the DTO they receive before querying.
 */
package com.eltavel.outpatient.web.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.eltavel.outpatient.api.constants.BusinessConstant;
import com.eltavel.outpatient.api.dto.order.FeeManagemenDto;
import com.eltavel.outpatient.api.dto.order.PaymentOrderUpdateDTO;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsListDto;
import com.eltavel.outpatient.api.dto.order.QueryOrderDto;
import com.eltavel.outpatient.api.dto.order.SaveOrderDto;
import com.eltavel.outpatient.api.enums.DeliveryStatusEnum;
import com.eltavel.outpatient.api.enums.OperationTypeEnum;
import com.eltavel.outpatient.api.enums.OrderTypeEnum;
import com.eltavel.outpatient.api.enums.OutpatientDataStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentMethodEnum;
import com.eltavel.outpatient.api.enums.PaymentStatusEnum;
import com.eltavel.outpatient.api.enums.PaymentTypeEnum;
import com.eltavel.outpatient.api.enums.SettlementMethodEnum;
import com.eltavel.outpatient.api.model.admission.AdmissionEntity;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.order.OutOrderPayment;
import com.eltavel.outpatient.api.model.order.OutOrderPaymentRecord;
import com.eltavel.outpatient.api.model.order.WisOutOrder;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;
import com.eltavel.outpatient.api.model.prescription.OutPrescriptionDrug;
import com.eltavel.outpatient.api.model.treatment.OutTreatmentDetails;
import com.eltavel.outpatient.api.model.treatment.OutTreatmentItems;
import com.eltavel.outpatient.api.sysModel.request.SysEasyEntity;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.util.UUIDUtils;
import com.eltavel.outpatient.api.vo.netHospital.DiseaseVo;
import com.eltavel.outpatient.api.vo.netHospital.KeyValueStringVo;
import com.eltavel.outpatient.api.vo.netHospital.LargeScreenVo;
import com.eltavel.outpatient.api.vo.netHospital.NdzsrVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsListVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeManagementVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeOrderPaidItemsVo;
import com.eltavel.outpatient.data.repository.AdmissionMapper;
import com.eltavel.outpatient.data.repository.OutOrderMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentMapper;
import com.eltavel.outpatient.data.repository.OutOrderPaymentRecordMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionDrugMapper;
import com.eltavel.outpatient.data.repository.OutPrescriptionMapper;
import com.eltavel.outpatient.data.repository.OutTreatmentDetailsMapper;
import com.eltavel.outpatient.data.repository.OutTreatmentItemsMapper;
import com.eltavel.outpatient.web.feign.SdkServiceFeign;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.mvc.exception.RunDisplayException;
import com.eltavel.outpatient.web.mvc.utils.RedisUtil;
import com.eltavel.outpatient.web.service.OutOrderService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class OutOrderServiceImpl implements OutOrderService {

    /**
     * Read only by queryFeeDetails, which looks up a per-outpatient print flag under the key
     * outpatientNo + "_isPrintReg".
     */
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private OutOrderMapper outOrderMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OutTreatmentDetailsMapper outTreatmentDetailsMapper;
    @Autowired
    private OutTreatmentItemsMapper outTreatmentItemsMapper;
    @Autowired
    private OutPrescriptionDrugMapper outPrescriptionDrugMapper;
    @Autowired
    private OutPrescriptionMapper outPrescriptionMapper;
    /**
     * Shared class logger; saveOrder logs its whole input as JSON, and the fee detail dispatchers
     * log an error when an order type has no matching branch.
     */
    private static Logger log = LoggerFactory.getLogger(OutOrderServiceImpl.class);

    @Autowired
    private OutOrderPaymentMapper outOrderPaymentMapper;
    @Autowired
    private OutOrderPaymentRecordMapper outOrderPaymentRecordMapper;
    /**
     * Used only at the end of paymentOrderUpdate, to request a receipt print once the paid orders
     * have been updated.
     */
    @Autowired
    private SdkServiceFeign sdkServiceFeign;
    @Autowired
    private SysServiceFeign sysServiceFeign;

    /***
     * 订单保存
     * @param orderTypeEnum 订单类型
     * @param saveOrderDto 订单数据
     */
    @Override
    public void saveOrder(OrderTypeEnum orderTypeEnum, SaveOrderDto saveOrderDto) {
        // The DTO is serialised in full here, so every field the caller sends, patient card number
        // included, reaches the info log.
        log.info("订单保存 -->>类型:{}传参:{}", orderTypeEnum.getDesc(),JSON.toJSONString(saveOrderDto));
        // One fully populated entity serves both the insert and the update branch below, so an
        // update rewrites these fields from the DTO rather than merging them with the stored row.
        OutOrder order = new OutOrder();
        order.setOrderAmount(saveOrderDto.getOrderAmount());
        order.setActualOtherPayment(saveOrderDto.getActualOtherPayment()); //实际其他支付
        // The order amount is orderAmount plus actualOtherPayment, for example 30.00 + 5.00 =
        // 35.00, and totalAmount copies that sum; both inputs must be non-null or the add throws a
        // NullPointerException.
        order.setAmount(order.getOrderAmount().add(order.getActualOtherPayment())); // 订单金额
        order.setTotalAmount(order.getAmount());//总金额
        order.setCreateId(saveOrderDto.getOperatorId()); //创建人id
        order.setTenantId(saveOrderDto.getTenantId()); //租户id
        order.setOutpatientNo(saveOrderDto.getOutpatientNo()); //门诊号
        order.setOrderType(orderTypeEnum.getValue());   //订单类型
        order.setOrderEntryName(orderTypeEnum.getName()); //订单录入名称
        order.setPrescriptionNo(saveOrderDto.getPrescriptionNo());
        order.setStatus(OutpatientDataStatusEnum.NORMAL.getValue());
        order.setPatientId(saveOrderDto.getPatientId()); //患者id
        order.setPatientName(saveOrderDto.getPatientName()); //患者名字
        order.setMedicalRecordNo(saveOrderDto.getMedicalRecordNo()); // 病历卡号
        // The string literal is compared first, so a null prescription type is tolerated: only the
        // exact value "5" gives PAYMENT_REQUIRED, and every other value, null included, gives
        // PAYMENT_PENDING.
        order.setPaymentStatus("5".equals(saveOrderDto.getPrescriptionType())?
                PaymentStatusEnum.PAYMENT_REQUIRED.getValue():
                PaymentStatusEnum.PAYMENT_PENDING.getValue());
        // Default delivery status for every order type; registration orders replace it just below.
        order.setDeliveryStatus(DeliveryStatusEnum.DELIVERY_SHIPPED.getValue());
        order.setRegTime(saveOrderDto.getRegTime());
        order.setPhone(saveOrderDto.getPhone());
        //患者证件号
        order.setPatientCardNo(saveOrderDto.getPatientCardNo());
        order.setSource(saveOrderDto.getSource());
        order.setRemark(saveOrderDto.getRemark());
        order.setSettleTypeCode(saveOrderDto.getSettleTypeCode());
        order.setSettleTypeName(saveOrderDto.getSettleTypeName());


        // 挂号
        if (orderTypeEnum == OrderTypeEnum.REGISTERED_ORDINARY_ORDERS) {
            order.setDeliveryStatus(DeliveryStatusEnum.DELIVERY_REQUIRED.getValue());
        }
        //查询处方是否存在
        QueryWrapper<OutOrder> query = new QueryWrapper<>();
        // Existence is judged among normal-status orders sharing the prescription number;
        // selectOne throws if more than one such row exists, so at most one live order per
        // prescription number is assumed.
        query.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        query.eq("prescription_no", saveOrderDto.getPrescriptionNo());
        OutOrder existingOrder = outOrderMapper.selectOne(query);
        if (existingOrder == null) {
            log.info("订单创建-->新增订单[开始]");
            // A fresh order number is generated only on insert; the update branch never sets
            // orderNo, so an existing order keeps its number.
            String orderNo = UUIDUtils.getOrderNo();
            log.info("订单创建-->>生成的订单编号:{}", orderNo);
            order.setOrderNo(orderNo);
            // The charge count starts at ONE only for new orders; updates leave it unset.
            order.setNumberCharges(BusinessConstant.ONE);
            Integer size = outOrderMapper.insert(order);
            // An insert that reports no affected row aborts with RunDisplayException, which also
            // stops the admission link below from being written.
            if (size < 1) {
                throw new RunDisplayException("新增订单失败");
            }
            //订单id 给挂号
            if (orderTypeEnum == OrderTypeEnum.REGISTERED_ORDINARY_ORDERS) {
                // Only the id and the new order number are set, linking the admission row to its
                // registration order; this happens on first insert only, so re-saving a
                // registration does not relink it.
                AdmissionEntity admission = new AdmissionEntity();
                admission.setId(saveOrderDto.getAdmissionId());
                admission.setOrderNo(order.getOrderNo());//订单编号
                admissionMapper.updateById(admission);
            }

        } else {
            log.info("订单修改-->>修改的编号:{}", existingOrder.getId());
            // Reusing the stored primary key makes updateById target the existing order, so
            // repeated saves for the same prescription number do not create duplicates.
            order.setId(existingOrder.getId()); //主键id
            Integer size = outOrderMapper.updateById(order);
            // A zero update count raises the same kind of display exception as a failed insert.
            if (size < 1) {
                throw new RunDisplayException("修改订单失败");
            }
        }
    }
    /***
     * 处方 查订单
     * @param orderTypes
     * @param prescriptionNos
     * @return List<OutOrder>
     */

    @Override
    public List<OutOrder> getOrderListByPrescriptionNos(List<String> orderTypes, List<String> prescriptionNos) {
        QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
        // All three conditions are ANDed: the order type must be in the list, the prescription
        // number must be in the list, and only normal-status orders are returned.
        queryWrapper.in("order_type",orderTypes);
        queryWrapper.in("prescription_no",prescriptionNos);
        queryWrapper.eq("status",OutpatientDataStatusEnum.NORMAL.getValue());
        return outOrderMapper.selectList(queryWrapper);
    }

    /***
     * 费用管理
     * @param parameter dto
     * @return ResponseData
     */
    @Override
    public ResponseData<PageResult<QueryFeeManagementVo>> feeManagement(FeeManagemenDto parameter) {
        //SQL查询开始时间需要拼接时间
        if (!StringUtil.isEmpty(parameter.getStarTime()) && !StringUtil.isEmpty(parameter.getEndTime())) {
            // The date range is widened to whole days only when both ends are given, by appending
            // 00:00:00 and 23:59:59 to the caller's DTO; if only one end is present, both are
            // passed through unchanged.
            parameter.setStarTime(parameter.getStarTime() + " 00:00:00");
            parameter.setEndTime(parameter.getEndTime() + " 23:59:59");
        }
        // startPage must come immediately before the mapper call, because PageHelper applies the
        // page limits and the count query to the next query it sees.
        PageHelper.startPage(parameter.getCurrent(), parameter.getSize());
        List<QueryFeeManagementVo> queryFeeManagementVos = outOrderMapper.feeManagement(parameter);
        // PageInfo reads the total and the page count from the paged list that the mapper call
        // just returned.
        PageInfo<QueryFeeManagementVo> pageInfo = new PageInfo<>(queryFeeManagementVos);
        PageResult<QueryFeeManagementVo> pageResult = new PageResult<>(parameter.getCurrent(), parameter.getSize());
        // The long total is turned into an int through its string form; a total beyond the int
        // range would throw NumberFormatException.
        pageResult.setTotal(Integer.parseInt(String.valueOf(pageInfo.getTotal())));
        pageResult.setPages(pageInfo.getPages());
        pageResult.setRecords(queryFeeManagementVos);
        // Current page and size are copied from the request again after construction, so the
        // result echoes exactly what the caller asked for.
        pageResult.setCurrent(parameter.getCurrent());
        pageResult.setSize(parameter.getSize());
        return ResponseData.success(pageResult);
    }


    //查询待缴费详情信息
    @Override
    public ResponseData<QueryFeeDetailsVo> queryFeeDetails(QueryFeeDetailsDto parameter) {
        // The caller's payment status is always replaced with PAYMENT_PENDING, so this endpoint
        // can only return unpaid fees.
        parameter.setPaymentStatus(PaymentStatusEnum.PAYMENT_PENDING.getValue());
        QueryFeeDetailsVo queryFeeDetailsVo = outOrderMapper.queryFeeDetails(parameter);
        // When nothing is found, an empty object is returned instead of null, so callers always
        // receive a success response with a body.
        if (queryFeeDetailsVo == null) {
            return ResponseData.success(new QueryFeeDetailsVo());
        }
        // The patient card number is cleared before the result leaves the service.
        queryFeeDetailsVo.setPatientCardNo(null);//过滤掉身份证
        // A missing Redis key gives null through the Objects.toString default rather than the text
        // "null".
        queryFeeDetailsVo.setIsPrintReg(Objects.toString(redisUtil.get(parameter.getOutpatientNo() + "_isPrintReg"), null));
        return ResponseData.success(queryFeeDetailsVo);
    }


    //根据患者id查询待缴费详情信息
    @Override
    public ResponseData<QueryFeeDetailsVo> queryFeeDetailsByPatientId(QueryFeeDetailsDto parameter) {
        // Forces PAYMENT_PENDING like queryFeeDetails does, but a missing row is returned as null
        // data and the card number is not cleared.
        parameter.setPaymentStatus(PaymentStatusEnum.PAYMENT_PENDING.getValue());
        QueryFeeDetailsVo queryFeeDetailsVo = outOrderMapper.queryFeeDetailsByPatientId(parameter);
        return ResponseData.success(queryFeeDetailsVo);
    }


    //根据患者id查询缴费信息
    @Override
    public ResponseData<List<QueryFeeDetailsVo>> queryFeeDetailsByPId(QueryFeeDetailsDto parameter) {
        // The DTO goes to the mapper unchanged, so any payment status the caller set is kept,
        // unlike the pending and paid variants around it.
        List<QueryFeeDetailsVo> queryFeeDetailsVos = outOrderMapper.queryFeeDetailsByPId(parameter);
        return ResponseData.success(queryFeeDetailsVos);
    }


    //根据门诊号查询已缴费详细信息
    @Override
    public ResponseData<List<QueryFeeOrderPaidItemsVo>> queryFeePaidDetails(QueryFeeDetailsDto parameter) {
        // Forcing PAYMENT_COMPLETED makes this return paid items only, through the mapper method
        // named queryFeeDetailsByProjectID.
        parameter.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue());//支付完成状态查询已支付项目
        List<QueryFeeOrderPaidItemsVo> queryFeeOrderPaidItemsVos = outOrderMapper.queryFeeDetailsByProjectID(parameter);
        return ResponseData.success(queryFeeOrderPaidItemsVos);
    }


    //获取缴费详情
    @Override
    public ResponseData<List<QueryFeeDetailsListVo>> queryFeeDetailsByProjectID(QueryFeeDetailsListDto parameter) {
        //获取订单
        QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
        // The order is looked up by its number among normal-status orders, and a missing order
        // gives an error response instead of an empty list.
        queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue())
                .eq("order_no", parameter.getOrderNo());
        OutOrder order = outOrderMapper.selectOne(queryWrapper);
        if (order == null) {
            return ResponseData.error("找不到订单!");
        }
        // 处理返回数据
        List<QueryFeeDetailsListVo> queryFeeDetailsListVoList = new ArrayList<>();
        // The order type decides where line items come from: registration builds a single line,
        // the three drug types read prescription drugs, and everything else reads treatment detail
        // rows.
        switch (OrderTypeEnum.getEnum(order.getOrderType())) {

            case REGISTERED_ORDINARY_ORDERS: //普通挂号订单
                // Registration has no detail table, so one line is built with quantity 1, blank
                // insurance fields, and both unit price and total set to the order total.
                QueryFeeDetailsListVo queryFeeDetails = new QueryFeeDetailsListVo();
                queryFeeDetails.setMedicalInsuranceCode("");
                queryFeeDetails.setMedicalInsuranceName("");
                queryFeeDetails.setInsuranceDrugCode("");
                queryFeeDetails.setLevel("");
                queryFeeDetails.setName(OrderTypeEnum.REGISTERED_ORDINARY_ORDERS.getName());//项目名称
                queryFeeDetails.setQuantity(new BigDecimal("1"));
                queryFeeDetails.setTotalDrugAmount(order.getTotalAmount());//总金额
                queryFeeDetails.setDrugPriceAmount(order.getTotalAmount());//单价
                queryFeeDetails.setPaymentStatus(order.getPaymentStatus());
                queryFeeDetailsListVoList.add(queryFeeDetails);
                break;
            // The three drug order types share one branch that reads the prescription drug rows.
            case PRESCRIPTION_WESTERN_MEDICINE_ORDERS://西药订单
            case REGISTERED_TRADITIONAL_ORDERS: //中成药订单
            case REGISTERED_CHINESE_PATENT_DRUG_ORDERS://中草药订单
                queryFeeDetailsListVoList = getQueryFeeDetailsListVos(order);
                break;
            case REGISTERED_INSPECT_ORDERS:     //挂号检验订单
            case REGISTERED_INSPECTION_ORDERS:  //挂号检查订单
            case REGISTERED_TREATMENT_ORDERS: //挂号治疗订单
            case REGISTERED_OPERATION_ORDERS: //挂号操作订单
            case REGISTERED_ANAESTHESIA_ORDERS: //麻醉订单
                queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                break;
            case REGISTERED_MATERIAL_ORDERS: //挂号材料订单
                queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                break;
            case OONLINE_REGISTERED_ORDINARY_ORDERS:
                queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                break;
            case REGISTERED_MATERIAL_PROJECTS_ORDERS://自定义材料收费项目订单
                queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                break;
            // Unlike the multi-order variants, unmatched types still get treatment detail rows
            // here; the error is logged but the lines are returned anyway.
            default:
                queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                log.error("查询业务详情：未找到对应类型处理逻辑");
                break;
        }
        return ResponseData.success(queryFeeDetailsListVoList);
    }

    /**
     * 获取诊疗订单的明细数据
     *
     * @param order
     * @return
     */
    private List<QueryFeeDetailsListVo> getFeeDetailsListVos(OutOrder order) {
        //查询明细获得项目
        QueryWrapper<OutTreatmentDetails> detailsQueryWrapper = new QueryWrapper<>();
        // Treatment details are matched on out_treatment_id against the order's prescriptionNo, so
        // for these order types the prescription number holds the treatment id; no status filter
        // is applied, unlike the drug query.
        detailsQueryWrapper.eq("out_treatment_id", order.getPrescriptionNo());
        List<OutTreatmentDetails> outTreatmentDetailsList = outTreatmentDetailsMapper.selectList(detailsQueryWrapper);
        // Produces one line per detail row, and an empty list when none match.
        return outTreatmentDetailsList.stream().map(outTreatmentDetail -> {
            QueryFeeDetailsListVo queryFeeDetailsListVo = new QueryFeeDetailsListVo();
            queryFeeDetailsListVo.setMedicalInsuranceCode(outTreatmentDetail.getMedicalInsuranceCode());//医保编码
            queryFeeDetailsListVo.setMedicalInsuranceName(outTreatmentDetail.getMedicalInsuranceName());//医保名称
            queryFeeDetailsListVo.setInsuranceDrugCode(outTreatmentDetail.getInsuranceCode());//医保项目编码
            queryFeeDetailsListVo.setLevel(outTreatmentDetail.getLevel());//等级
            queryFeeDetailsListVo.setName(outTreatmentDetail.getTreatmentName());//名字
            // The detail quantity is converted to a BigDecimal; a null quantity would fail here.
            queryFeeDetailsListVo.setQuantity(new BigDecimal(outTreatmentDetail.getQuantity()));//数量
            queryFeeDetailsListVo.setTotalDrugAmount(outTreatmentDetail.getTotalAmount());//总价
            queryFeeDetailsListVo.setDrugPriceAmount(outTreatmentDetail.getUnitPriceAmount());//单价
            // Every line carries the parent order's payment status, since detail rows have no
            // status of their own.
            queryFeeDetailsListVo.setPaymentStatus(order.getPaymentStatus());
            return queryFeeDetailsListVo;
        }).collect(Collectors.toList());
    }

    /**
     * 获取处方订单的明细数据
     *
     * @param order
     * @return
     */
    private List<QueryFeeDetailsListVo> getQueryFeeDetailsListVos(OutOrder order) {
        //查询处方药品明细
        QueryWrapper<OutPrescriptionDrug> queryDrugWrapper = new QueryWrapper<>();
        // Only normal-status drug rows on the order's prescription number become lines.
        queryDrugWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        queryDrugWrapper.eq("prescription_no", order.getPrescriptionNo());
        List<OutPrescriptionDrug> outPrescriptionDrugs = outPrescriptionDrugMapper.selectList(queryDrugWrapper);
        List<QueryFeeDetailsListVo> queryFeeDetailsListVoList = new ArrayList<>();
        for (OutPrescriptionDrug outPrescriptionDrug : outPrescriptionDrugs) {
            QueryFeeDetailsListVo queryFeeDetailsListVo = new QueryFeeDetailsListVo();
            // copyProperties fills every same-named, type-compatible property first, so the
            // explicit sets below override what was copied.
            BeanUtils.copyProperties(outPrescriptionDrug, queryFeeDetailsListVo);
            queryFeeDetailsListVo.setName(outPrescriptionDrug.getDrugName());
            // Cleared even if a same-named property was copied, so this field is always null for
            // drug lines.
            queryFeeDetailsListVo.setQuantityPerSticker(null);//每贴克数
            // intValue truncates toward zero, so a quantity of 2.5 becomes 2 doses.
            queryFeeDetailsListVo.setNumberOfStickers(outPrescriptionDrug.getQuantity().intValue());//剂数
            queryFeeDetailsListVo.setPaymentStatus(order.getPaymentStatus());
            queryFeeDetailsListVo.setSpec(outPrescriptionDrug.getSpecification());//规格
            queryFeeDetailsListVoList.add(queryFeeDetailsListVo);
        }
        return queryFeeDetailsListVoList;
    }


    /**
     * 查询业务详情
     *
     * @param orderNoList
     */
    @Override
    public List<QueryFeeDetailsListVo> queryFeeDetailsByOrderNo(List<String> orderNoList) {
        // Lines from every order are concatenated in the order of the input list; an empty list of
        // order numbers gives an empty result.
        List<QueryFeeDetailsListVo> resultList = new ArrayList<>();
        for (int i = 0; i < orderNoList.size(); i++) {
            //获取订单
            QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue())
                    .eq("order_no", orderNoList.get(i));
            // Each order number costs its own query, plus one detail query for non-registration
            // types.
            OutOrder order = outOrderMapper.selectOne(queryWrapper);
            List<QueryFeeDetailsListVo> queryFeeDetailsListVoList = new ArrayList<>();
            switch (OrderTypeEnum.getEnum(order.getOrderType())) {

                case REGISTERED_ORDINARY_ORDERS: //普通挂号订单
                    QueryFeeDetailsListVo queryFeeDetails = new QueryFeeDetailsListVo();
                    queryFeeDetails.setMedicalInsuranceCode("");
                    queryFeeDetails.setMedicalInsuranceName("");
                    queryFeeDetails.setInsuranceDrugCode("");
                    queryFeeDetails.setLevel("");
                    queryFeeDetails.setName(OrderTypeEnum.REGISTERED_ORDINARY_ORDERS.getName());//项目名称
                    queryFeeDetails.setQuantity(new BigDecimal("1"));
                    queryFeeDetails.setTotalDrugAmount(order.getTotalAmount());//总金额
                    queryFeeDetails.setDrugPriceAmount(order.getTotalAmount());//单价
                    queryFeeDetails.setPaymentStatus(order.getPaymentStatus());
                    queryFeeDetailsListVoList.add(queryFeeDetails);
                    break;
                case PRESCRIPTION_WESTERN_MEDICINE_ORDERS://西药订单
                case REGISTERED_TRADITIONAL_ORDERS: //中成药订单
                case REGISTERED_CHINESE_PATENT_DRUG_ORDERS://中草药订单
                    queryFeeDetailsListVoList = getQueryFeeDetailsListVos(order);
                    break;
                case REGISTERED_INSPECT_ORDERS:     //挂号检验订单
                case REGISTERED_INSPECTION_ORDERS:  //挂号检查订单
                case REGISTERED_TREATMENT_ORDERS: //挂号治疗订单
                case REGISTERED_OPERATION_ORDERS: //挂号操作订单
                case REGISTERED_ANAESTHESIA_ORDERS: //麻醉订单
                    queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                    break;
                case REGISTERED_MATERIAL_ORDERS: //挂号材料订单
                    queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                    break;
                case REGISTERED_MATERIAL_PROJECTS_ORDERS://自定义材料收费项目订单
                    queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                    break;
                // Adds the other-projects type, which the single-order endpoint only reaches
                // through its default branch.
                case REGISTERED_OTHER_PROJECTS_ORDERS://其它收费项目订单
                    queryFeeDetailsListVoList = getFeeDetailsListVos(order);
                    break;
                // Here unmatched types, the online registration type included, contribute no
                // lines, unlike the single-order endpoint, which still reads treatment details.
                default:
                    log.error("查询业务详情：未找到对应类型处理逻辑");
                    break;
            }
            resultList.addAll(queryFeeDetailsListVoList);
        }

        return resultList;
    }

    /**
     * 查询项目详情
     *
     * @param orderNoList
     */
    @Override
    public List<QueryFeeDetailsListVo> queryFeeItemByOrderNo(List<String> orderNoList) {

        // Uses the same dispatch as queryFeeDetailsByOrderNo, but treatment-like orders yield one
        // summary line each from the treatment items table instead of their detail rows.
        List<QueryFeeDetailsListVo> resultList = new ArrayList<>();
        for (int i = 0; i < orderNoList.size(); i++) {
            //获取订单
            QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue())
                    .eq("order_no", orderNoList.get(i));
            OutOrder order = outOrderMapper.selectOne(queryWrapper);
            List<QueryFeeDetailsListVo> queryFeeDetailsListVoList = new ArrayList<>();
            switch (OrderTypeEnum.getEnum(order.getOrderType())) {

                case REGISTERED_ORDINARY_ORDERS: //普通挂号订单
                    QueryFeeDetailsListVo queryFeeDetails = new QueryFeeDetailsListVo();
                    queryFeeDetails.setMedicalInsuranceCode("");
                    queryFeeDetails.setMedicalInsuranceName("");
                    queryFeeDetails.setInsuranceDrugCode("");
                    queryFeeDetails.setLevel("");
                    queryFeeDetails.setName(OrderTypeEnum.REGISTERED_ORDINARY_ORDERS.getName());//项目名称
                    queryFeeDetails.setQuantity(new BigDecimal("1"));
                    queryFeeDetails.setTotalDrugAmount(order.getTotalAmount());//总金额
                    queryFeeDetails.setDrugPriceAmount(order.getTotalAmount());//单价
                    queryFeeDetails.setPaymentStatus(order.getPaymentStatus());
                    queryFeeDetailsListVoList.add(queryFeeDetails);
                    break;
                case PRESCRIPTION_WESTERN_MEDICINE_ORDERS://西药订单
                case REGISTERED_TRADITIONAL_ORDERS: //中成药订单
                case REGISTERED_CHINESE_PATENT_DRUG_ORDERS://中草药订单
                    queryFeeDetailsListVoList = getQueryFeeDetailsListVos(order);
                    break;
                case REGISTERED_INSPECT_ORDERS:     //挂号检验订单
                case REGISTERED_INSPECTION_ORDERS:  //挂号检查订单
                case REGISTERED_TREATMENT_ORDERS: //挂号治疗订单
                case REGISTERED_OPERATION_ORDERS: //挂号操作订单
                case REGISTERED_ANAESTHESIA_ORDERS: //麻醉订单
                    // From this branch down, every treatment-like type goes through
                    // getFeeItemListVos, so each such order contributes exactly one line.
                    queryFeeDetailsListVoList = getFeeItemListVos(order);
                    break;
                case REGISTERED_MATERIAL_ORDERS: //挂号材料订单
                    queryFeeDetailsListVoList = getFeeItemListVos(order);
                    break;
                case REGISTERED_MATERIAL_PROJECTS_ORDERS://自定义材料收费项目订单
                    queryFeeDetailsListVoList = getFeeItemListVos(order);
                    break;
                case REGISTERED_OTHER_PROJECTS_ORDERS://其它收费项目订单
                    queryFeeDetailsListVoList = getFeeItemListVos(order);
                    break;
                // The patrol vehicle type is handled only in this item-level view;
                // queryFeeDetailsByOrderNo sends it to its default branch.
                case REGISTERED_PATROL_VEHICLE_ORDERS://巡诊费订单类型
                    queryFeeDetailsListVoList = getFeeItemListVos(order);
                    break;
                default:
                    log.error("查询业务详情：未找到对应类型处理逻辑");
                    break;
            }
            resultList.addAll(queryFeeDetailsListVoList);
        }

        return resultList;
    }

    /**
     * 获取诊疗订单的明细数据
     *
     * @param order
     * @return
     */
    private List<QueryFeeDetailsListVo> getFeeItemListVos(OutOrder order) {
        //查询明细获得项目
        QueryWrapper<OutTreatmentItems> detailsQueryWrapper = new QueryWrapper<>();
        // The items row is looked up by its primary key id, which must equal the order's
        // prescriptionNo.
        detailsQueryWrapper.eq("id", order.getPrescriptionNo());
        OutTreatmentItems outTreatmentItems = outTreatmentItemsMapper.selectOne(detailsQueryWrapper);
        List<QueryFeeDetailsListVo> collected = new ArrayList<>();
        // Only code, name, quantity, prices and status are filled; the insurance name and level
        // stay unset on this line.
        QueryFeeDetailsListVo queryFeeDetailsListVo = new QueryFeeDetailsListVo();
        queryFeeDetailsListVo.setInsuranceDrugCode(outTreatmentItems.getItemsCode());//项目编码
        queryFeeDetailsListVo.setName(outTreatmentItems.getName());//名字
        queryFeeDetailsListVo.setQuantity(new BigDecimal(outTreatmentItems.getQuantity()));//数量
        queryFeeDetailsListVo.setTotalDrugAmount(outTreatmentItems.getTotalAmount());//总价
        queryFeeDetailsListVo.setDrugPriceAmount(outTreatmentItems.getUnitPriceAmount());//单价
        queryFeeDetailsListVo.setPaymentStatus(order.getPaymentStatus());
        collected.add(queryFeeDetailsListVo);
        return collected;
    }



    @Override
    public ResponseData<List<OutOrder>> queryByPresNoAndOutNo(QueryOrderDto parameter) {
        String outpatientNo = parameter.getOutpatientNo();
        String prescriptionNo = parameter.getPrescriptionNo();

        QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
        // Outpatient number is always a filter; the prescription number is added only when it is
        // non-null, so an empty string still counts as a filter.
        queryWrapper.eq("outpatient_no", outpatientNo);
        queryWrapper.eq(Objects.nonNull(prescriptionNo), "prescription_no", prescriptionNo);
        // Appending "" turns a null order type into the text "null", so the type filter applies
        // only when the caller asks for the registration type; any other type returns orders of
        // every type.
        if (OrderTypeEnum.REGISTERED_ORDINARY_ORDERS.getValue().equals(parameter.getOrderType() + "")) {
            queryWrapper.eq("order_type", parameter.getOrderType());
        }

        // No status condition is added, so orders of every status for that outpatient are
        // returned.
        List<OutOrder> outOrders = outOrderMapper.selectList(queryWrapper);

        return ResponseData.success(outOrders);
    }

    @Override
    public ResponseData<List<OutOrder>> queryByMainIdAndOutNo(QueryOrderDto parameter) {
        String outpatientNo = parameter.getOutpatientNo();
        String mainId = parameter.getMainId();

        QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("outpatient_no", outpatientNo);
        //判断是否普通挂号
        if (OrderTypeEnum.REGISTERED_ORDINARY_ORDERS.getValue().equals(parameter.getOrderType() + "")) {
            queryWrapper.eq("order_type", parameter.getOrderType()); //类型查订单
            List<OutOrder> outOrders = outOrderMapper.selectList(queryWrapper);
            return ResponseData.success(outOrders);
        }

        // For other types, prescriptions under the outpatient number and mainId supply the
        // prescription numbers that the orders are then filtered on.
        QueryWrapper<OutPrescription> prescriptionQueryWrapper = new  QueryWrapper<>();
        prescriptionQueryWrapper.eq("outpatient_no", outpatientNo); //门诊号
        prescriptionQueryWrapper.eq("main_id", mainId); //ID
        List<OutPrescription> prescriptionList = outPrescriptionMapper.selectList(prescriptionQueryWrapper);
        // An empty prescription result ends in an error response that carries the mainId, and no
        // order query is run.
        if (CollectionUtils.isEmpty(prescriptionList)) {
            return ResponseData.error("处方查新为空,mainId:"+mainId);
        }
        List<String> prescriptionNoList = prescriptionList.stream().map(x -> x.getPrescriptionNo()).collect(Collectors.toList());
        // Reuses the wrapper that already holds the outpatient filter, so orders must match both
        // the outpatient number and one of the collected prescription numbers.
        queryWrapper.in("prescription_no", prescriptionNoList);

        List<OutOrder> outOrders = outOrderMapper.selectList(queryWrapper);

        return ResponseData.success(outOrders);
    }

    /***
     * 根据患者ID 查询待支付数据
     * @param patientId  patientId
     * @return ResponseData<List<WisOutOrder>>
     */
    @Override
    public ResponseData<List<WisOutOrder>> queryByWaitPayByPatientId(Integer patientId,Integer tenant) {
        // Patient id and tenant are passed straight to the mapper; any filtering of the rows is
        // left to that query.
        return ResponseData.success(outOrderMapper.queryOrderByPatientId(patientId,tenant));
    }



    @Override
    public ResponseData<QueryFeeDetailsVo> wisQueryFeeDetailsByOrderNo(QueryFeeDetailsDto parameter) {
        // Forces PAYMENT_PENDING and returns an empty object when nothing matches, but unlike
        // queryFeeDetails it neither clears the card number nor reads the Redis print flag.
        parameter.setPaymentStatus(PaymentStatusEnum.PAYMENT_PENDING.getValue());
        QueryFeeDetailsVo queryFeeDetailsVo = outOrderMapper.queryFeeDetailsByOrderNo(parameter);
        if (queryFeeDetailsVo == null) {
            return ResponseData.success(new QueryFeeDetailsVo());
        }
        return ResponseData.success(queryFeeDetailsVo);
    }

    /**
     * 根据门诊号 查询项目信息
     *
     * @param parameter
     * @return
     */
    @Override
    public ResponseData<QueryFeeDetailsVo> queryItemInfoByOutpatientNo(QueryFeeDetailsDto parameter) {
        // The DTO is passed through without forcing any payment status.
        QueryFeeDetailsVo queryFeeDetailsVo = outOrderMapper.queryItemInfoByOutpatientNo(parameter);
        if (queryFeeDetailsVo == null) {
            return ResponseData.success(new QueryFeeDetailsVo());
        }
        return ResponseData.success(queryFeeDetailsVo);
    }


    /**
     * 修改订单支付状态
     *
     * @param dto 支付成功回调的结果
     * @return ResponseData
     */
    @Override
    @Transactional
    public ResponseData paymentOrderUpdate(PaymentOrderUpdateDTO dto) {
        //在线支付订单
        QueryWrapper<OutOrder> orderQuery = new QueryWrapper<>();
        // One payment callback can settle several orders that share a pay order number; only
        // normal orders still pending match, so a repeated callback finds none and leaves the
        // orders untouched.
        orderQuery.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        orderQuery.eq("pay_order_no", dto.getOutTradeNo());
        orderQuery.eq("payment_status", PaymentStatusEnum.PAYMENT_PENDING.getValue());
        List<OutOrder> outOrders = outOrderMapper.selectList(orderQuery);
        if (outOrders != null && !outOrders.isEmpty()) {
            for (OutOrder outOrder : outOrders) {
                // A sparse entity holding only id, payment status and delivery status is written,
                // so the other order columns keep their stored values.
                OutOrder order = new OutOrder();

                log.info("支付完成更新支付状态 订单id:{}", outOrder.getId());
                order.setId(outOrder.getId()); //主键id
                order.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
                order.setDeliveryStatus(dto.getDeliveryStatus());//修改成配送手段
                Integer size = outOrderMapper.updateById(order);
                // Any failed order update throws, and because the method is transactional the
                // earlier updates in this callback are rolled back with it.
                if (size < 1) {
                    throw new RunDisplayException("修改订单失败");
                }

                //订单子记录
                QueryWrapper<OutOrderPaymentRecord> recordQueryWrapper = new QueryWrapper<>();
                recordQueryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
                recordQueryWrapper.eq("pay_order_no", dto.getOutTradeNo());
                recordQueryWrapper.eq("payment_type", PaymentTypeEnum.ONLINE_PAYMENT.getValue());
                recordQueryWrapper.eq("order_no", outOrder.getOrderNo());
                OutOrderPaymentRecord existingRecord = outOrderPaymentRecordMapper.selectOne(recordQueryWrapper);
                OutOrderPaymentRecord outOrderPaymentRecord = new OutOrderPaymentRecord();
                // Tenant id, checker id and checker name are fixed literals for every record
                // written by this callback.
                outOrderPaymentRecord.setTenantId(1);
                //分次收费
                outOrderPaymentRecord.setOrderNo(outOrder.getOrderNo());
                outOrderPaymentRecord.setPayOrderNo(dto.getOutTradeNo());
                outOrderPaymentRecord.setTransactionNumber(dto.getTransactionId());
                outOrderPaymentRecord.setOperationType(OperationTypeEnum.PAYMENT.getValue());
                outOrderPaymentRecord.setStatus(OutpatientDataStatusEnum.NORMAL.getValue());
                // Amounts come from the order as it was read before the status update;
                // actualPayment is copied as stored and is not recalculated here.
                outOrderPaymentRecord.setAmount(outOrder.getAmount());
                outOrderPaymentRecord.setTotalAmount(outOrder.getTotalAmount());
                outOrderPaymentRecord.setActualPayment(outOrder.getActualPayment());
                outOrderPaymentRecord.setPaymentMethod(PaymentMethodEnum.PAY_WECHAT.getValue()); // 微信支付
                outOrderPaymentRecord.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue()); //已支付
                outOrderPaymentRecord.setDeliveryStatus(outOrder.getDeliveryStatus());
                outOrderPaymentRecord.setPaymentType(PaymentTypeEnum.ONLINE_PAYMENT.getValue());///线上
                outOrderPaymentRecord.setPaymentTime(dto.getPayTime());
                outOrderPaymentRecord.setTransactionNumber(dto.getTransactionId());
                outOrderPaymentRecord.setCheckerId(9001);
                outOrderPaymentRecord.setCheckerName("XHY");
                outOrderPaymentRecord.setQuantity(1);
                // Reusing the existing record's id turns a repeated record write into an update,
                // so replayed callbacks still leave one record per order.
                if(existingRecord != null){
                    outOrderPaymentRecord.setId(existingRecord.getId());
                    outOrderPaymentRecordMapper.updateById(outOrderPaymentRecord);
                }else{
                    outOrderPaymentRecordMapper.insert(outOrderPaymentRecord);
                }

            }
        }

        //子数据
        QueryWrapper<OutOrderPayment> orderPaymentQuery = new QueryWrapper<>();
        orderPaymentQuery.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        orderPaymentQuery.eq("pay_order_no", dto.getOutTradeNo());
        orderPaymentQuery.eq("payment_status", PaymentStatusEnum.PAYMENT_PENDING.getValue());
        OutOrderPayment existingPayment = outOrderPaymentMapper.selectOne(orderPaymentQuery);
        // 如果存在，则更新
        if (existingPayment != null) {
            OutOrderPayment outOrderPayment = new OutOrderPayment();
            outOrderPayment.setId(existingPayment.getId());
            outOrderPayment.setPaymentMethod(PaymentMethodEnum.PAY_WECHAT.getValue()); // 微信
            outOrderPayment.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue()); //已支付
            outOrderPayment.setPayChannel("WX");
            outOrderPayment.setPaymentType(PaymentTypeEnum.ONLINE_PAYMENT.getValue());///线上
            outOrderPayment.setSettlementMethod(SettlementMethodEnum.STATUS_SELF_FUNDED.getValue());
            outOrderPayment.setPaymentTransactionNo(dto.getTransactionId());
            outOrderPayment.setPaymentTime(dto.getPayTime());
            outOrderPayment.setCheckerId(9001);
            outOrderPayment.setCheckerName("XHY");
            Integer size = outOrderPaymentMapper.updateById(outOrderPayment);
            if (size < 1) {
                throw new RunDisplayException("修改订单失败");
            }
        }

        // 打印
        if("2".equals(dto.getDeliverystationno()) ||
                "4".equals(dto.getDeliverystationno()) ){
            // This query has no payment status filter, so it finds the orders just marked as paid
            // inside the same transaction.
            QueryWrapper<OutOrder> orderQueryWrapper = new QueryWrapper<>();
            orderQueryWrapper.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
            orderQueryWrapper.eq("pay_order_no", dto.getOutTradeNo());
            List<OutOrder> billOrders = outOrderMapper.selectList(orderQueryWrapper);
            // The first order supplies the outpatient number, and the prescription numbers of all
            // matched orders go into the print request.
            OutOrder outOrder = billOrders.isEmpty() ? null : billOrders.get(0);
            if(outOrder != null) {
                SysEasyEntity sysEasyEntity = new SysEasyEntity();
                sysEasyEntity.setId(outOrder.getOutpatientNo());
                List<String> prescriptionNos = new ArrayList<>();
                billOrders.forEach(o -> prescriptionNos.add(o.getPrescriptionNo()));
                sysEasyEntity.setIds(prescriptionNos.toArray(new String[prescriptionNos.size()]));
                // Value "2" sends bakValue and sourceName to printerReceiptByHy, while "4" sends
                // bakJsonStr to printerReceiptDelivery; the outer check guarantees the value is
                // non-null here.
                if(dto.getDeliverystationno().equals("2")) {
                    sysEasyEntity.setBakValue( dto.getBakValue());
                    sysEasyEntity.setSourceName ( dto.getSourceName());
                    // The remote call runs inside the transaction, so a runtime exception from it
                    // rolls back the payment updates made above.
                    sdkServiceFeign.printerReceiptByHy(sysEasyEntity);
                }else if(dto.getDeliverystationno().equals("4")){
                    sysEasyEntity.setBakJsonStr(dto.getBakJsonStr());
                    sdkServiceFeign.printerReceiptDelivery(sysEasyEntity);
                }
            }

        }

        return ResponseData.success();
    }


    @Override
    public ResponseData regOrderUpdate(PaymentOrderUpdateDTO dto) {
        // Only a pending, normal registration order is matched, through selectOne, so at most one
        // such order may share the pay order number.
        QueryWrapper<OutOrder> orderQuery = new QueryWrapper<>();
        orderQuery.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        orderQuery.eq("pay_order_no", dto.getOutTradeNo());
        orderQuery.eq("payment_status", PaymentStatusEnum.PAYMENT_PENDING.getValue());
        orderQuery.eq("order_type", OrderTypeEnum.REGISTERED_ORDINARY_ORDERS.getValue());
        OutOrder outOrder = outOrderMapper.selectOne(orderQuery);
        //已支付的回调再次送达时无待支付挂号订单
        if (outOrder != null) {
            OutOrder order = new OutOrder();

            log.info("支付完成更新支付状态 订单id:{}", outOrder.getId());
            order.setId(outOrder.getId()); //主键id
            //已支付
            order.setActualPayment(outOrder.getTotalAmount());
            order.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
            order.setDeliveryStatus(dto.getDeliveryStatus());//修改成配送手段
            // As in paymentOrderUpdate, only the fields set on this sparse entity are written.
            Integer size = outOrderMapper.updateById(order);
            if (size < 1) {
                throw new RunDisplayException("修改订单失败");
            }
        }

        //子数据
        QueryWrapper<OutOrderPayment> orderPaymentQuery = new QueryWrapper<>();
        orderPaymentQuery.eq("status", OutpatientDataStatusEnum.NORMAL.getValue());
        orderPaymentQuery.eq("pay_order_no", dto.getOutTradeNo());
        orderPaymentQuery.eq("payment_status", PaymentStatusEnum.PAYMENT_PENDING.getValue());
        // Same pending payment lookup as paymentOrderUpdate; unlike that method, no per-order
        // payment record is written and no print is triggered.
        OutOrderPayment existingPayment = outOrderPaymentMapper.selectOne(orderPaymentQuery);
        // 如果存在，则更新
        if (existingPayment != null) {
            OutOrderPayment outOrderPayment = new OutOrderPayment();
            outOrderPayment.setId(existingPayment.getId());
            //实际支付
            outOrderPayment.setActualPayment(existingPayment.getTotalAmount());
            outOrderPayment.setPaymentMethod(PaymentMethodEnum.PAY_WECHAT.getValue()); // 微信
            outOrderPayment.setPaymentStatus(PaymentStatusEnum.PAYMENT_COMPLETED.getValue()); //已支付
            outOrderPayment.setPayChannel("WX");
            outOrderPayment.setPaymentType(PaymentTypeEnum.ONLINE_PAYMENT.getValue());///线上
            outOrderPayment.setSettlementMethod(SettlementMethodEnum.STATUS_SELF_FUNDED.getValue());
            outOrderPayment.setPaymentTransactionNo(dto.getTransactionId());
            outOrderPayment.setPaymentTime(dto.getPayTime());
            outOrderPayment.setCheckerId(9001);
            outOrderPayment.setCheckerName("XHY");
            Integer size1 = outOrderPaymentMapper.updateById(outOrderPayment);
            if (size1 < 1) {
                throw new RunDisplayException("修改订单失败");
            }
        }


        return ResponseData.success();
    }



    /***
     * 根据patientId查询已支付的非挂号订单
     * @param patientId
     * @return
     */
    @Override
    public List<OutOrder> queryFirstVisitByPatientId(String patientId) {
        QueryWrapper<OutOrder> queryWrapper = new QueryWrapper<>();

        // Tenant is fixed to 1, and only paid orders that are not registration orders are
        // returned; no status filter is applied.
        queryWrapper.eq("tenant_id", 1);
        queryWrapper.eq("patient_id", patientId);
        queryWrapper.eq("payment_status", PaymentStatusEnum.PAYMENT_COMPLETED.getValue());
        queryWrapper.ne("order_type", OrderTypeEnum.REGISTERED_ORDINARY_ORDERS.getValue());

        return outOrderMapper.selectList(queryWrapper);
    }


    @Override
    public LargeScreenVo queryLargeScreenInfo() {
        LargeScreenVo largeScreenVo = new LargeScreenVo();

        //总收入
        String zsr = outOrderPaymentMapper.querySr("1", null);
        //当月总收入
        String dyzsr = outOrderPaymentMapper.querySr("1", "1");
        //就诊人次
        String jzrc = outOrderPaymentMapper.queryJzrc("1");
        //当月开方数量
        String dykfsl = outOrderPaymentMapper.queryKfsl("1", "1");
        //近年收入
        List<NdzsrVo> ndzsrList = outOrderPaymentMapper.queryndzsrList("1");
        //统计同比
        if (!ndzsrList.isEmpty()) {
            // Each year is compared with the entry before it in the order the mapper returns; the
            // first entry has nothing to compare with and gets "0".
            for (int i = 0; i < ndzsrList.size(); i++) {
                NdzsrVo ndzsrVo = ndzsrList.get(i);
                if (i == 0) {
                    ndzsrVo.setOnYear("0");
                } else {
                    NdzsrVo lastNdzsrVo = ndzsrList.get(i - 1);

                    // Both values must be numeric strings; a null or non-numeric value makes new
                    // BigDecimal throw.
                    BigDecimal currentIncome = new BigDecimal(ndzsrVo.getValue());
                    BigDecimal lastIncome = new BigDecimal(lastNdzsrVo.getValue());

                    // Rounding to 2 decimals happens before the ×100, so growth has whole-percent
                    // precision: last 200 and current 250 give 50/200 = 0.25, then "25.00"; a zero
                    // previous year gives "0" so there is no division by zero.
                    ndzsrVo.setOnYear(lastIncome.signum() == 0 ? "0" : currentIncome.subtract(lastIncome).divide(lastIncome, 2, RoundingMode.HALF_UP).multiply(new BigDecimal("100")).toString());
                }
            }
        }


        List<DiseaseVo> diseaseVoList = new ArrayList<>();
        // One DiseaseVo is built per category row, with its key used as the name and its value as
        // the visit count.
        List<KeyValueStringVo> jzrcList = outOrderPaymentMapper.queryJzrcList();
        if (Objects.nonNull(jzrcList)) {
            for (KeyValueStringVo keyValueVo : jzrcList) {
                DiseaseVo diseaseVo = new DiseaseVo();
                diseaseVo.setName(keyValueVo.getKey());
                diseaseVo.setNumber(keyValueVo.getValue());

                List<String> stringList = new ArrayList<>();
                // Only three categories have fixed sub-names that filter the patient query; any
                // other category keeps an empty list and passes an empty string.
                if (keyValueVo.getKey().equals("慢病")) {
                    stringList.add("高血压");
                    stringList.add("糖尿病");
                    stringList.add("风湿");
                } else if (keyValueVo.getKey().equals("肿瘤")) {
                    stringList.add("乳腺");
                    stringList.add("肝病");
                    stringList.add("血液");
                } else if (keyValueVo.getKey().equals("肾内")) {
                    stringList.add("尿毒症");
                    stringList.add("肾衰竭");
                    stringList.add("慢性肾脏病");
                }
                String diseaseNames = "";
                if (!stringList.isEmpty()) {
                    diseaseNames = String.join(",", stringList);
                }
                // The comma-joined sub-names are the only filter sent to queryInfo; the whole age
                // distribution for this category comes from the rows it returns.
                List<KeyValueStringVo> patientInfoList = outOrderPaymentMapper.queryInfo(diseaseNames);
                // These two sub-names are added after the query, so they do not narrow the patient
                // rows but are still counted below.
                if (keyValueVo.getKey().equals("线下门诊")) {
                    stringList.add("西医");
                    stringList.add("中医/康复理疗");
                }
                List<KeyValueStringVo> nameDistributionList = new ArrayList<>();
                for (String s : stringList) {
                    KeyValueStringVo vo = new KeyValueStringVo();
                    vo.setKey(s);
                    if (!patientInfoList.isEmpty()) {
                        // A patient row counts toward every sub-name its key contains, so one row
                        // can be counted under several sub-names.
                        Long value = patientInfoList.stream().filter(vo1 -> vo1.getKey().contains(s)).count();
                        vo.setValue(String.valueOf(value));
                    } else {
                        vo.setValue("0");
                    }
                    nameDistributionList.add(vo);
                }
                diseaseVo.setNameDistributionList(nameDistributionList);

                List<KeyValueStringVo> ageList = new ArrayList<>();
                // Three fixed age buckets are built: under 35, 35 to 65 inclusive, and over 65.
                for (int i = 0; i <= 2; i++) {
                    KeyValueStringVo ageGroupVo = new KeyValueStringVo();

                    int lowerAge = 35;
                    int upperAge = 65;
                    switch (i) {
                        case 0:
                            ageGroupVo.setKey(lowerAge + "岁以下");
                            break;
                        case 1:
                            ageGroupVo.setKey(lowerAge + "岁-" + upperAge + "岁");
                            break;
                        case 2:
                            ageGroupVo.setKey(upperAge + "岁以上");
                            break;
                        default:
                            break;
                    }
                    if (!patientInfoList.isEmpty()) {

                        String value;
                        switch (i) {
                            case 0:
                                // Each share is count divided by row count, rounded to 2 decimals
                                // with HALF_DOWN and then multiplied by 100: 3 of 8 rows gives
                                // 0.375, rounded to 0.37, giving "37.00".
                                value = new BigDecimal(patientInfoList.stream().filter(o -> Integer.parseInt(o.getValue()) < lowerAge).count())
                                        .divide(new BigDecimal(patientInfoList.size()), 2, BigDecimal.ROUND_HALF_DOWN)
                                        .multiply(new BigDecimal("100"))
                                        .toString();
                                break;
                            case 1:
                                // Both bounds are inclusive here, so ages of exactly 35 or 65 fall
                                // only in this middle bucket.
                                value = new BigDecimal(patientInfoList.stream().filter(o -> Integer.parseInt(o.getValue()) >= lowerAge && Integer.parseInt(o.getValue()) <= upperAge).count())
                                        .divide(new BigDecimal(patientInfoList.size()), 2, BigDecimal.ROUND_HALF_DOWN)
                                        .multiply(new BigDecimal("100"))
                                        .toString();
                                break;
                            case 2:
                                // Each row value is parsed as an int; a non-numeric age throws
                                // NumberFormatException and fails the whole dashboard call.
                                value = new BigDecimal(patientInfoList.stream().filter(o -> Integer.parseInt(o.getValue()) > upperAge).count())
                                        .divide(new BigDecimal(patientInfoList.size()), 2, BigDecimal.ROUND_HALF_DOWN)
                                        .multiply(new BigDecimal("100"))
                                        .toString();
                                break;
                            default:
                                value = new BigDecimal("0").toString();
                                break;
                        }
                        ageGroupVo.setValue(value);
                    } else {
                        // With no patient rows, every bucket is "0", which also avoids dividing by
                        // a zero row count.
                        ageGroupVo.setValue("0");
                    }
                    ageList.add(ageGroupVo);
                }
                diseaseVo.setAgeDistributionList(ageList);
                diseaseVoList.add(diseaseVo);
            }
        }


        // The four summary values are passed through as the strings the mapper returned, without
        // any formatting.
        largeScreenVo.setZsr(zsr);
        largeScreenVo.setDyzsr(dyzsr);
        largeScreenVo.setJzrc(jzrc);
        largeScreenVo.setDykfsl(dykfsl);
        largeScreenVo.setNdzsrList(ndzsrList);
        // The per-category visit and distribution list is stored in the JrzsList field, named for
        // visit counts.
        largeScreenVo.setJzrsList(diseaseVoList);

        return largeScreenVo;
    }
}
