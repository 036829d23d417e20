package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.dto.order.FeeManagemenDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsDto;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.order.WisOutOrder;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeManagementVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeOrderPaidItemsVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 门诊订单 Mapper
 */
public interface OutOrderMapper extends BaseMapper<OutOrder> {

    /**
     * 收费管理列表
     */
    List<QueryFeeManagementVo> feeManagement(FeeManagemenDto dto);

    /**
     * 门诊号查询费用详情（按支付状态）
     */
    QueryFeeDetailsVo queryFeeDetails(QueryFeeDetailsDto dto);

    /**
     * 患者id查询费用详情（按支付状态）
     */
    QueryFeeDetailsVo queryFeeDetailsByPatientId(QueryFeeDetailsDto dto);

    /**
     * 订单号查询费用详情（按支付状态）
     */
    QueryFeeDetailsVo queryFeeDetailsByOrderNo(QueryFeeDetailsDto dto);

    /**
     * 门诊号查询全部费用
     */
    QueryFeeDetailsVo queryItemInfoByOutpatientNo(QueryFeeDetailsDto dto);

    /**
     * 患者id查询每次就诊的费用
     */
    List<QueryFeeDetailsVo> queryFeeDetailsByPId(QueryFeeDetailsDto dto);

    /**
     * 门诊号查询订单（按支付状态）
     */
    List<QueryFeeOrderPaidItemsVo> queryFeeDetailsByProjectID(QueryFeeDetailsDto dto);

    /**
     * 患者的待支付订单
     */
    List<WisOutOrder> queryOrderByPatientId(@Param("patientId") Integer patientId, @Param("tenantId") Integer tenantId);

    /**
     * 支付单详情及其订单
     */
    QueryPaymentRecordDetailsVo paymentRecordsDetails(@Param("tenantId") Integer tenantId, @Param("payOrderNo") String payOrderNo,
                                                      @Param("paymentStatus") Integer paymentStatus);

    /**
     * 订单费用详情
     */
    QueryFeeOrderPaidItemsVo queryExpenseDetailsByProjectId(@Param("tenantId") Integer tenantId, @Param("orderNo") String orderNo);

    /**
     * 按订单号修改订单状态
     */
    int updateByOrderNo(OutOrder order);
}
