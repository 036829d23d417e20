/*
 * Exposes outpatient order and fee queries under /outOrder, and each handler hands its request to
 * OutOrderService and returns that service's ResponseData. The validated POST handlers share one
 * order of steps: check the binding result, return the first field error's message if there is
 * one, then write the tenant from CommonRequest into the DTO, and only then call the service. The
 * GET patient lookup and the examine list pass the tenant as a separate argument instead, and the
 * examine list reuses the patient query and filters its result in place. The two payment-update
 * endpoints forward their body with no validation and no tenant.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.eltavel.outpatient.api.dto.order.FeeManagemenDto;
import com.eltavel.outpatient.api.dto.order.PaymentOrderUpdateDTO;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsDto;
import com.eltavel.outpatient.api.dto.order.QueryFeeDetailsListDto;
import com.eltavel.outpatient.api.dto.order.QueryOrderDto;
import com.eltavel.outpatient.api.enums.OrderTypeEnum;
import com.eltavel.outpatient.api.model.order.OutOrder;
import com.eltavel.outpatient.api.model.order.WisOutOrder;
import com.eltavel.outpatient.api.util.PageResult;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsListVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeDetailsVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeManagementVo;
import com.eltavel.outpatient.api.vo.order.QueryFeeOrderPaidItemsVo;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.OutOrderService;

import io.swagger.annotations.ApiOperation;
import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/outOrder")
public class OutOrderController {
    /**
     * Every endpoint's work is done by this service, and the controller keeps no per-request state
     * of its own.
     */
    @Autowired
    private OutOrderService outOrderService;
    /**
     * Supplies the tenant id that the query endpoints attach before calling the service.
     */
    @Autowired
    private CommonRequest commonRequest;

    /**
     * 查询收费管理
     * @param parameter
     * @param bindingResult
     * @return
     */
    @PostMapping(value = "/v1/feeManagement")
    @Operation(description = "收费管理")
    @ApiOperation(value = "收费管理-查询", httpMethod = "POST", notes = "收费管理-查询")
    public ResponseData<PageResult<QueryFeeManagementVo>> feeManagement(@RequestBody @Valid FeeManagemenDto parameter,
                                                                        BindingResult bindingResult){
        // Because BindingResult directly follows the @Valid parameter, Spring calls this method
        // even when validation fails, so this check is what stops an invalid body from reaching
        // the service.
        if(bindingResult.hasErrors()){
            // Only the first field error is reported, so a body with several invalid fields gets
            // one message per attempt.
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Set after validation, so it replaces any tenantId the client sent and scopes the query
        // to the caller's tenant.
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.feeManagement(parameter);
    }

    /**
     * 门诊号查询待收费详情
     * @param parameter
     * @param bindingResult
     * @return
     */
    @PostMapping(value = "/v1/queryFeeDetails")
    @Operation(description = "门诊号查询待收费详情")
    @ApiOperation(value = "门诊号查询待收费详情", httpMethod = "POST", notes = "门诊号查询收费详情")
    public ResponseData<QueryFeeDetailsVo> queryFeeDetails(@RequestBody @Valid QueryFeeDetailsDto parameter,
                                                                 BindingResult bindingResult){
        // Same short-circuit as feeManagement: first field error's message, no service call.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Overrides the body's tenant before the pending-fee lookup.
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.queryFeeDetails(parameter);
    }

    /**
     * Takes the same DTO as queryFeeDetails, so the same validation rules apply, but it calls the
     * service's order-number lookup instead.
     */
    @PostMapping(value = "/v1/wisQueryFeeDetailsByOrderNo")
    @Operation(description = "根据orderNo查询待收费详情")
    @ApiOperation(value = "根据orderNo查询待收费详情", httpMethod = "POST", notes = "门诊号查询收费详情")
    public ResponseData<QueryFeeDetailsVo> wisQueryFeeDetailsByOrderNo(@RequestBody @Valid QueryFeeDetailsDto parameter,
                                                           BindingResult bindingResult){
        // Same validation short-circuit as the other DTO endpoints.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.wisQueryFeeDetailsByOrderNo(parameter);
    }

    /**
     * 门诊号查询待收费详情
     * @param parameter
     * @param bindingResult
     * @return
     */
    @PostMapping(value = "/v1/queryFeeDetailsByPatientId")
    @Operation(description = "门诊号查询待收费详情")
    @ApiOperation(value = "门诊号查询待收费详情", httpMethod = "POST", notes = "门诊号查询收费详情")
    public ResponseData<QueryFeeDetailsVo> queryFeeDetailsByPatientId(@RequestBody @Valid QueryFeeDetailsDto parameter,
                                                                      BindingResult bindingResult){
        // Same validation short-circuit as the other DTO endpoints.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.queryFeeDetailsByPatientId(parameter);
    }
    /**
     * 门诊号查询已支付详情
     * @param parameter
     * @param bindingResult
     * @return
     */
    @PostMapping(value = "/v1/queryFeePaidDetails")
    @Operation(description = "门诊号查询已支付详情")
    @ApiOperation(value = "门诊号查询已支付详情", httpMethod = "POST", notes = "门诊号查询已支付详情")
    public ResponseData<List<QueryFeeOrderPaidItemsVo>> queryFeePaidDetails(@RequestBody @Valid QueryFeeDetailsDto parameter,
                                                                 BindingResult bindingResult){
        // Same validation short-circuit, and the result here is a list of paid items rather than
        // one details object.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.queryFeePaidDetails(parameter);
    }
    /**
     * 根据订单id查询收费项目
     * @param parameter
     * @param bindingResult
     * @return
     */
    @PostMapping(value = "/v1/queryFeeDetailsByProjectID")
    @Operation(description = "根据订单id查询收费项目")
    @ApiOperation(value = "根据订单id查询收费项目", httpMethod = "POST", notes = "根据订单id查询收费项目")
    public ResponseData<List<QueryFeeDetailsListVo>> queryFeeDetailsByProjectID(@RequestBody @Valid QueryFeeDetailsListDto parameter,
                                                                            BindingResult bindingResult){
        // Same validation short-circuit, applied to QueryFeeDetailsListDto.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.queryFeeDetailsByProjectID(parameter);
    }

    /**
     * 根据处方号和门诊号查询订单信息
     * @param parameter
     * @param bindingResult
     * @return
     */
    @PostMapping(value = "/v1/queryByPresNoAndOutNo")
    @Operation(description = "根据处方号和门诊号查询订单信息")
    @ApiOperation(value = "根据处方号和门诊号查询订单信息", httpMethod = "POST", notes = "根据处方号和门诊号查询订单信息")
    public ResponseData<List<OutOrder>> queryByPresNoAndOutNo(@RequestBody @Valid QueryOrderDto parameter,
                                      BindingResult bindingResult){
        // Same validation short-circuit, applied to QueryOrderDto.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.queryByPresNoAndOutNo(parameter);
    }

    /**
     * 根据医嘱id和门诊号查询订单信息
     * @param parameter
     * @param bindingResult
     * @return
     */
    @PostMapping(value = "/v1/queryByMainIdAndOutNo")
    @Operation(description = "根据医嘱id和门诊号查询订单信息")
    @ApiOperation(value = "根据医嘱id和门诊号查询订单信息", httpMethod = "POST", notes = "根据医嘱id和门诊号查询订单信息")
    public ResponseData<List<OutOrder>> queryByMainIdAndOutNo(@RequestBody @Valid QueryOrderDto parameter,
                                                                      BindingResult bindingResult){
        // Shares QueryOrderDto and its validation with queryByPresNoAndOutNo, and only the service
        // method called differs.
        if(bindingResult.hasErrors()){
            return ResponseData.error(bindingResult.getFieldError().getDefaultMessage());
        }
        parameter.setTenantId(commonRequest.getTenant());
        return outOrderService.queryByMainIdAndOutNo(parameter);
    }


    /**
     * 根据患者id查就诊记录
     * @param patientId 患者id
     * @return ResponseData<List<WisOutOrder>>
     */
    @GetMapping(value = "/v1/queryByWaitPayByPatientId")
    @Operation(description = "根据患者id查就诊记录")
    @ApiOperation(value = "根据患者id查就诊记录", httpMethod = "GET", notes = "根据患者id查就诊记录")
    public ResponseData<List<WisOutOrder>> queryByWaitPayByPatientId(@RequestParam(value = "patientId",required = true)Integer patientId){
        // With required = true, Spring rejects a request lacking patientId before this runs, and
        // the tenant travels as a second argument because there is no DTO to stamp.
        return outOrderService.queryByWaitPayByPatientId(patientId,commonRequest.getTenant());
    }

    /**
     * 根据患者id查检查/检验列表
     * @param patientId 患者id
     * @return ResponseData<List<WisOutOrder>>
     */
    @PostMapping(value = "/queryExamineList")
    @Operation(description = "根据患者id查检查/检验列表")
    @ApiOperation(value = "根据患者id查就诊记录", httpMethod = "GET", notes = "根据患者id查就诊记录")
    public ResponseData<List<WisOutOrder>> queryExamineList(@RequestParam(value = "patientId",required = true)Integer
                                                                         patientId){
        // Reuses the wait-pay patient query instead of a dedicated one, so the list is built from
        // the same orders that queryByWaitPayByPatientId returns.
        ResponseData<List<WisOutOrder>> examineList = outOrderService.queryByWaitPayByPatientId(patientId,commonRequest.getTenant());
        //只留检验、检查订单
        examineList.getData().removeIf(o -> !OrderTypeEnum.REGISTERED_INSPECT_ORDERS.getValue().equals(o.getOrderType())
                && !OrderTypeEnum.REGISTERED_INSPECTION_ORDERS.getValue().equals(o.getOrderType()));
        // Returns the same ResponseData whose list was filtered in place, so only orders whose
        // type equals one of the two REGISTERED_INSPECT… enum values remain; for example, three
        // orders typed inspect, inspection and another type leave two.
        return examineList;
    }

    /**
     *微信通知更新订单状态
     * @param dto
     * @return
     */
    @PostMapping(value = "/paymentOrderUpdate")
    @Operation(description = "微信支付更新订单状态")
    @ApiOperation(value = "微信支付更新订单状态", httpMethod = "POST", notes = "微信支付更新订单状态")
    public ResponseData paymentOrderUpdate(@RequestBody PaymentOrderUpdateDTO dto){
        // No @Valid and no tenant stamping here, so the DTO reaches the service exactly as posted.
        return outOrderService.paymentOrderUpdate(dto);
    }

    /**
     *微信通知更新挂号订单状态
     */
    @PostMapping("/regOrderUpdate")
    @Operation(description = "微信支付更新挂号订单状态")
    @ApiOperation(value = "微信支付更新挂号订单状态", httpMethod = "POST", notes = "微信支付更新挂号订单状态")
    public ResponseData regOrderUpdate(@RequestBody PaymentOrderUpdateDTO dto){
        // Same pass-through as paymentOrderUpdate with the same DTO type, but routed to the
        // registration-order update.
        return  outOrderService.regOrderUpdate(dto);
    }
}
