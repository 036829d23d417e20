/*
 * Declares outpatient order operations: saving an order under an OrderTypeEnum; reading orders by
 * prescription numbers, order numbers, outpatient number or patient; fee-management and fee-detail
 * queries; payment and registration order updates; and a large-screen summary. Some methods wrap
 * results in ResponseData, while others return raw lists or objects. Two entity shapes appear:
 * OutOrder, and WisOutOrder for pending payments.
 */
package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.order.FeeManagemenDto;
import com.eltavel.outpatient.api.dto.order.PaymentOrderUpdateDTO;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsListDto;
import com.eltavel.outpatient.api.dto.order.QueryOrderDto;
import com.eltavel.outpatient.api.dto.order.SaveOrderDto;
import com.eltavel.outpatient.api.enums.OrderTypeEnum;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.order.WisOutOrder;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.netHospital.LargeScreenVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsListVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeManagementVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeOrderPaidItemsVo;

import java.util.List;

/**
 * Patient ids are not typed consistently. queryByWaitPayByPatientId takes an Integer patient id
 * plus tenant id, while queryFirstVisitByPatientId takes a String. getOrderListByPrescriptionNos
 * takes order types as strings even though saveOrder takes the enum. queryFeeDetailsByOrderNo and
 * queryFeeItemByOrderNo both take a list of order-number strings and return the same
 * QueryFeeDetailsListVo list type. queryLargeScreenInfo takes no arguments, so any scoping it
 * applies cannot come from its parameters.
 */
public interface OutOrderService {

    /**
     * @param orderType 订单类型
     * @param saveOrderDto 订单明细
     */
    void saveOrder(OrderTypeEnum orderType, SaveOrderDto saveOrderDto);

    /**
     * 根据开方记录id查询订单明细数据
     *
     * @param prescriptionNos 开方记录no（单个检查）
     * @return
     */
    List<OutOrder> getOrderListByPrescriptionNos(List<String> orderTypes, List<String> prescriptionNos);

    /**
     * 费用管理
     */
    ResponseData<PageResult<QueryFeeManagementVo>> feeManagement(FeeManagemenDto feeManagemenDto);

    /**
     * 费用明细查询
     */
    ResponseData<QueryFeeDetailsVo> queryFeeDetails(QueryFeeDetailsDto queryFeeDetailsDto);
    /**
     * 根据患者ID查询费用明细
     */
    ResponseData<QueryFeeDetailsVo> queryFeeDetailsByPatientId(QueryFeeDetailsDto queryFeeDetailsDto);

    /**
     * 根据患者ID查询费用明细列表
     */
    ResponseData<List<QueryFeeDetailsVo>> queryFeeDetailsByPId(QueryFeeDetailsDto queryFeeDetailsDto);

    /**
     * 已支付费用明细查询
     */
    ResponseData<List<QueryFeeOrderPaidItemsVo>> queryFeePaidDetails(QueryFeeDetailsDto queryFeeDetailsDto);

    /**
     * 费用明细查询（按项目id查询）
     */
    ResponseData<List<QueryFeeDetailsListVo>> queryFeeDetailsByProjectID(QueryFeeDetailsListDto queryFeeDetailsListDto);

    /**
     * 根据处方号查询收费信息
     *
     * @param orderNoList
     * @return
     */
    List<QueryFeeDetailsListVo> queryFeeDetailsByOrderNo(List<String> orderNoList);

    /**
     * 根据 OrderID 查询收费项目信息
     *
     * @param orderNoList
     * @return
     */
    List<QueryFeeDetailsListVo> queryFeeItemByOrderNo(List<String> orderNoList);

    /**
     * 根据处方号、开方ID查询订单明细
     *
     * @param queryOrderDto
     * @return
     */
    ResponseData<List<OutOrder>> queryByPresNoAndOutNo(QueryOrderDto queryOrderDto);

    /**
     * 根据就诊ID、开方ID查询订单明细
     *
     * @param queryOrderDto
     * @return
     */
    ResponseData<List<OutOrder>> queryByMainIdAndOutNo(QueryOrderDto queryOrderDto);

    /**
     * 根据patientId查询待支付订单
     *
     * @param patientId
     * @return
     */
    ResponseData<List<WisOutOrder>> queryByWaitPayByPatientId(Integer patientId, Integer tenantId);

    /**
     * 网医查询费用列表
     *
     * @param queryFeeDetailsDto
     * @return
     */
    ResponseData<QueryFeeDetailsVo> wisQueryFeeDetailsByOrderNo(QueryFeeDetailsDto queryFeeDetailsDto);

    /**
     * 无效订单取消
     *
     * @param paymentOrderUpdateDTO
     * @return
     */
    ResponseData paymentOrderUpdate(PaymentOrderUpdateDTO paymentOrderUpdateDTO);

    /**
     * 根据门诊号查询项目信息
     *
     * @param queryFeeDetailsDto
     * @return
     */
    ResponseData<QueryFeeDetailsVo> queryItemInfoByOutpatientNo(QueryFeeDetailsDto queryFeeDetailsDto);

    /**
     * 挂号订单更新
     *
     * @param paymentOrderUpdateDTO
     * @return
     */
    ResponseData regOrderUpdate(PaymentOrderUpdateDTO paymentOrderUpdateDTO);

    /**
     * 网医查询初诊诊金
     *
     * @param patientId
     * @return
     */
    List<OutOrder> queryFirstVisitByPatientId(String patientId);


    /**
     * @description 大屏接口
     */
    LargeScreenVo queryLargeScreenInfo();
}
