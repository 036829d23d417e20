package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.order.OutpatientDaySettlementDto;
import com.eltavel.outpatient.api.dto.order.PaymentRecordsDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsListDto;
import com.eltavel.outpatient.api.sysModel.respones.SysUserVo;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.order.OutpatientDaySettlementVo;
import com.eltavel.outpatient.api.vo.order.PayVo;
import com.eltavel.outpatient.api.vo.order.PaymentDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsPrintVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecords;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordsDetails;
import com.eltavel.outpatient.api.vo.order.QueryPaymentRecordsVo;

import java.util.List;
import java.util.Map;

/**
 * 门诊支付记录业务接口
 */
public interface OutOrderPaymentService {

    /**
     * 支付记录（分页）
     */
    ResponseData<PageResult<QueryPaymentRecords>> paymentRecords(PaymentRecordsDto parameter);

    /**
     * 支付记录明细（按订单类型汇总，分页）
     */
    ResponseData<PageResult<QueryPaymentRecordsDetails>> paymentRecordsDetails(PaymentRecordsDto parameter);

    /**
     * 按科室/医生统计收入
     */
    ResponseData<PageResult<Map<String, Object>>> paymentRecordsByDept(PaymentRecordsDto parameter);

    /**
     * 订单费用详情
     */
    ResponseData<QueryPaymentRecordsVo> paymentRecordsDetails(QueryFeeDetailsListDto parameter);

    /**
     * 支付详情
     */
    ResponseData<PayVo> paymentDetails(QueryFeeDetailsListDto parameter);

    /**
     * 查询待支付的支付单
     */
    ResponseData<PaymentDetailsVo> queryPendingPaymentOrder(QueryFeeDetailsListDto parameter);

    /**
     * 支付记录详情
     */
    ResponseData<QueryPaymentRecordDetailsVo> paymentRecordDetails(QueryFeeDetailsListDto parameter);

    /**
     * 修改备注
     */
    ResponseData<String> changeRemarks(QueryFeeDetailsListDto parameter);

    /**
     * 门诊日结
     */
    ResponseData<OutpatientDaySettlementVo> outpatientDaySettlement(OutpatientDaySettlementDto parameter);

    /**
     * 支付记录打印（费用明细）
     */
    ResponseData<QueryPaymentRecordDetailsPrintVo> paymentRecordItemDetailsPrint(QueryFeeDetailsListDto parameter);

    /**
     * 支付记录打印（收费项目）
     */
    ResponseData<QueryPaymentRecordDetailsPrintVo> paymentRecordItemPrint(QueryFeeDetailsListDto parameter);

    /**
     * 根据交易单号查询支付记录
     */
    ResponseData queryRecordByNumber(String transactionNumber, Integer tenant);

    /**
     * 根据支付单号查询支付单
     */
    ResponseData<PaymentDetailsVo> queryPaymentOrder(QueryFeeDetailsListDto parameter);

    /**
     * 收费员列表
     */
    List<SysUserVo> getTollCollector(Integer tenant);
}
