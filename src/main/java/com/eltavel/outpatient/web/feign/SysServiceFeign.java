/*
 * Declares the HTTP client for the "sys-service" system service. It covers upload parameters,
 * doctors, departments, dictionaries, drugs and pharmacy dispensing, material inventory, users,
 * treatment items, invoices and operation logs. Spring Cloud OpenFeign builds the implementation,
 * and each method maps to one remote endpoint. Objects and lists go as JSON bodies, request
 * parameters as query values, and tenant or user ids as HTTP headers. Most methods return
 * ResponseData, some typed and some raw, while the invoice calls return JSONObject or Page
 * directly. The interface keeps no state, so calls can be made in any order.
 */
package com.eltavel.outpatient.web.feign;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.eltavel.outpatient.api.dto.SysDepartmentDto;
import com.eltavel.outpatient.api.dto.SysMaterialInventoryOutSaveDto;
import com.eltavel.outpatient.api.sysModel.invoice.SysInvoiceApplyForEntity;
import com.eltavel.outpatient.api.sysModel.invoice.SysInvoiceConfigDto;
import com.eltavel.outpatient.api.sysModel.invoice.SysInvoiceDto;
import com.eltavel.outpatient.api.sysModel.invoice.SysInvoiceVo;
import com.eltavel.outpatient.api.sysModel.request.SysDeptDto;
import com.eltavel.outpatient.api.sysModel.request.SysDictValueDTO;
import com.eltavel.outpatient.api.sysModel.request.SysDoctorDto;
import com.eltavel.outpatient.api.sysModel.request.SysDrugEntity;
import com.eltavel.outpatient.api.sysModel.request.SysDrugPharmacyOutSaveDto;
import com.eltavel.outpatient.api.sysModel.request.SysDrugPharmacySimpleDto;
import com.eltavel.outpatient.api.sysModel.request.SysEasyEntity;
import com.eltavel.outpatient.api.sysModel.respones.SysDictValueVo;
import com.eltavel.outpatient.api.sysModel.respones.SysDoctorIdVo;
import com.eltavel.outpatient.api.sysModel.respones.SysTreatmentItemVo;
import com.eltavel.outpatient.api.sysModel.respones.SysUserVo;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.HsUploadParamVo;
import com.eltavel.outpatient.api.vo.SysMaterialInventoryVo;
import com.eltavel.outpatient.api.vo.SysParamVo;
import com.eltavel.outpatient.web.aspect.SysOperLogEntity;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The path is put in front of every mapping, so doctorByDept becomes a GET on
 * sys-service/sysDoctor/doctorByDept with deptId as a query parameter. Methods that declare
 * tenantId send it as a request header. It is typed String in some methods and Integer in others,
 * and either way it goes out as its text form, so tenant 12 is sent as "12".
 */
@FeignClient(value = "sys-service" , path = "sys-service")
public interface SysServiceFeign {

    /**
     * 根据门诊号查询
     * @param outpatientNo
     * @return
     */
    @GetMapping("/hs/upload/param/select/by/outpatientNo")
    ResponseData<List<HsUploadParamVo>> selectByOutpatientNo(@RequestParam("outpatientNo")String outpatientNo);

    /**
     * Posts the material inventory-out DTO as the request body and returns an untyped
     * ResponseData, so the caller reads success from its fields. Unlike the drug pharmacy save
     * further down, this method declares no tenant or user header.
     */
    @PostMapping("/sysMaterial/inventoryOut/save")
    ResponseData sysMaterialInventoryOutSave(@RequestBody SysMaterialInventoryOutSaveDto sysMaterialInventoryOutSaveDto);
    /**
     * 主持医生 主管医生
     * @param deptId
     * @return
     */
    @GetMapping("/sysDoctor/doctorByDept")
    ResponseData<List<SysDoctorIdVo>> doctorByDept(@RequestParam(value = "deptId",required = true) Integer deptId);
    /**
     * 根据库存id查询耗材库存
     * @param inventoryId
     * @return
     */
    @GetMapping("/sysMaterial/inventory/selectByInventoryId")
    ResponseData<List<SysMaterialInventoryVo>> sysMaterialInventorySelect(@RequestParam(value = "inventoryId",required = true) String inventoryId);

    /**
     * 查询配置信息
     * @param name 名字
     * @param tenantId 租户id
     * @return
     */
    @GetMapping("/sys/param/select/byName")
    ResponseData<SysParamVo> sysParamSelectByName(@RequestParam(value = "name",required = true) String name, @RequestParam(value = "tenantId",required = true) Integer tenantId);

    /**
     * Takes no body, only the tenantId header, so the tenant header is the only input the remote
     * endpoint gets from this call.
     */
    @PostMapping("/sysDoctor/doctor")
    ResponseData doctor(@RequestHeader("tenantId") String tenantId);

    /**
     * Posts to /sysDoctor/doctorById with the tenant as a header. An overload further down posts
     * to the same path without the header and returns ResponseData typed with SysDoctorIdVo. Java
     * picks between them by argument count, so passing a tenantId string selects this one and its
     * untyped reply.
     */
    @PostMapping("/sysDoctor/doctorById")
    ResponseData doctorById(@RequestBody SysDoctorDto sysDoctorDto,@RequestHeader("tenantId") String tenantId);

    /**
     * 功能描述：药品名称查询
     */
    @PostMapping(value = "/sysDrug/pharmacyOut/sdkSearch")
    ResponseData sysDrugPharmacyOutSearch(@RequestBody SysDrugPharmacySimpleDto sysDrugPharmacySimpleDto,@RequestHeader("tenantId") String tenantId);

    /**
     * 功能描述：编码查询
     */
    @PostMapping(value = "/sysDrug/pharmacyOut/numberSearch")
    ResponseData numberSearch(@RequestBody SysDrugPharmacySimpleDto sysDrugPharmacySimpleDto,@RequestHeader("tenantId") String tenantId);

    /**
     * 功能描述：id查询
     */
    @PostMapping(value = "/sysDrug/pharmacyOut/search/byIds")
    ResponseData sysDrugPharmacyOutSearchByIds(@RequestBody SysEasyEntity sysEasyEntity,@RequestHeader("tenantId") String tenantId);


    /**
     * 根据处方查询出门诊发药
     * @param requestEntity
     * @return
     */
    @RequestMapping("/sysDrug/pharmacyOut/select/byPrescriptionId")
    ResponseData sysDrugPharmacyOutSelectByPrescriptionId(@RequestBody SysEasyEntity requestEntity);

    /**
     * 根据药品id查询药品
     * @param drugIds
     * @return
     */
    @PostMapping("/drug/drugIds")
    ResponseData sysDrugSearchByIds(@RequestBody List<String> drugIds, @RequestHeader("tenantId")String tenantId);
    /**
     * 根据药品id查询本叮药品
     * @param drugIds
     * @return
     */
    @PostMapping("/drug/drugIdsByDual")
    ResponseData sysDualDrugSearchByIds(@RequestBody List<String> drugIds,@RequestHeader("tenantId")String tenantId);
     /**
     * 根据药品id查询设备药品
     * @return
     */
    @PostMapping("/drug/drugIdsByDevice")
    ResponseData sysDeviceDrugSearchByIds(@RequestBody List<String> drugIds,@RequestHeader("tenantId")String tenantId);
    /**
     * 根据药品id查询本叮药品
     * @param drugIds
     * @return
     */
    @PostMapping("/drug/drugIdsByDual")
    ResponseData sysDrugSearchByIdsDual(@RequestBody List<String> drugIds,@RequestHeader("tenantId")String tenantId);

    /**
     * 保存出门诊余下量
     * @param sysDrugPharmacyOutSaveDto
     * @return
     */
    @RequestMapping("/sysDrug/pharmacyOut/save")
    ResponseData sysDrugPharmacyOutSave(@Valid @RequestBody SysDrugPharmacyOutSaveDto sysDrugPharmacyOutSaveDto,@RequestHeader("tenantId") String tenantId,@RequestHeader("userId") Integer userId);

    /**
     * 门诊发药出状态
     * @param sysEasyEntity
     * @return
     */
    @RequestMapping("/sysDrug/pharmacyOut/confirm")
    ResponseData sysDrugPharmacyOutConfirm(@RequestBody SysEasyEntity sysEasyEntity,@RequestHeader("tenantId") String tenantId,@RequestHeader("userId") Integer userId);

    /**
     * 退药
     * @param sysEasyEntity
     * @return
     */
    @RequestMapping("/sysDrug/pharmacyOut/back")
    ResponseData sysDrugPharmacyOutBackDrug(@RequestBody SysEasyEntity sysEasyEntity,@RequestHeader("tenantId") String tenantId,@RequestHeader("userId") Integer userId);

    /**
     * 根据处方id删除门诊发药
     * @param sysEasyEntity
     * @return
     */
    @RequestMapping("/sysDrug/pharmacyOut/delete/byPrescriptionId")
    ResponseData sysDrugPharmacyOutDeleteByPrescriptionId(@RequestBody SysEasyEntity sysEasyEntity,@RequestHeader("tenantId") String tenantId);

    /**
     * 回写处方id 并完成发药
     * @param sysEasyEntity
     * @return
     */
    @RequestMapping("/sysDrug/pharmacyOut/update/status")
    ResponseData sysDrugPharmacyOutUpdateStatus(@RequestBody SysEasyEntity sysEasyEntity,@RequestHeader("tenantId") String tenantId);

    /**
     * 根据id查医生
     * @param sysDoctorDto
     * @return
     */
    @PostMapping("/sysDoctor/doctorById")
    ResponseData<SysDoctorIdVo> doctorById(@RequestBody SysDoctorDto sysDoctorDto);


    /**
     * 根据id查医生
     * @param sysDoctorDto
     * @return
     */
    @PostMapping("/sysDoctor/newDoctorById")
    ResponseData<?> newDoctorById(@RequestBody SysDoctorDto sysDoctorDto);

    /**
     * 查询字典
     * @param sysDictValueDTO
     * @return
     */
    @PostMapping("/sysDict/value/select")
    ResponseData<Page<SysDictValueVo>> sysDictValueById(@RequestBody SysDictValueDTO sysDictValueDTO,@RequestHeader("tenantId") String tenantId);
    /**
     * 导入医院药品
     *
     * @param drugEntities
     * @return
     */
    @PostMapping(value = "/drug/importDeviceDrug")
    public ResponseData importDeviceDrug(@RequestBody List<SysDrugEntity> drugEntities);

    /**
     * 新增操作日志
     *
     * @param sysOperLogEntity
     * @return
     */
    @PostMapping(value = "sysOperLog/addSysOperLog")
    public ResponseData addSysOperLog(@RequestBody SysOperLogEntity sysOperLogEntity);

    /**
     * Posts the entity as the JSON body to the getInfoTooutpatient endpoint. The reply is decoded
     * as a ResponseData holding a SysUserVo, so callers get a typed user object without converting
     * the payload themselves.
     */
    @PostMapping(value = "/sysUser/getInfoTooutpatient")
    ResponseData<SysUserVo> getInfo(@RequestBody SysEasyEntity sysEasyEntity);

    /**
     * Serializes the Integer array as a JSON array body, so ids 3 and 7 are sent as [3,7]. The
     * reply is decoded into a list of SysTreatmentItemVo. No tenant header is declared, so the ids
     * alone select the items.
     */
    @PostMapping(value = "/sysTreatmentItem/list/select")
    ResponseData<List<SysTreatmentItemVo>> selectList(@RequestBody Integer[] treatmentItemIds);

    /**
     * Takes the same id array as selectList and returns the same SysTreatmentItemVo list type, but
     * posts to the endpoint whose path names charge items. Callers choose between the two methods
     * by whether they need that variant of the result.
     */
    @PostMapping(value = "/sysTreatmentItem/list/select/with/chargeItems")
    ResponseData<List<SysTreatmentItemVo>> selectListWithChargeItems(@RequestBody Integer[] treatmentItemIds);

    /**
     * 开具电子发票
     * @param sysInvoiceConfigDto 开票信息
     * @return 开票返回信息
     */
    @PostMapping(value = "/invoiceConfig/invoicing")
    JSONObject invoicing(@RequestBody SysInvoiceConfigDto sysInvoiceConfigDto);

    /**
     * 发票作废
     * @param sysInvoiceApplyForEntity 发票作废信息
     * @return 作废返回信息
     */
    @PostMapping(value = "/invoiceConfig/cancel")
    JSONObject cancel(@RequestBody SysInvoiceApplyForEntity sysInvoiceApplyForEntity);

    /**
     * Unlike most methods here, the reply is decoded straight into a MyBatis-Plus Page of
     * SysInvoiceVo rather than a ResponseData wrapper. The remote body must therefore have the
     * page shape at its top level for decoding to fill the records and paging fields.
     */
    @PostMapping(value = "/sysInvoice/page/list/select")
    Page<SysInvoiceVo> selectInvoicePageList(@RequestBody SysInvoiceDto sysInvoiceDto);

    /**
     * 查询药品详情
     * @param drugEntity 药品信息
     * @return 返回信息
     */
    @PostMapping(value = "/drug/drugIdDetails")
    ResponseData<SysDrugEntity> drugIdDetails(@RequestBody SysDrugEntity drugEntity,@RequestHeader("tenantId") Integer tenantId);

    /**
     * 查询药品详情
     * @param drugEntity 药品信息
     * @return 返回信息
     */
    @PostMapping(value = "/drug/newDrugIdDetails")
    ResponseData<SysDrugEntity> newDrugIdDetails(@RequestBody SysDrugEntity drugEntity,@RequestHeader("tenantId") Integer tenantId);
   /**
     * 查询药品详情
     * @param drugEntity 药品信息
     * @return 返回信息
     */
    @PostMapping(value = "/drug/newDrugIdDetailsByDual")
    ResponseData<SysDrugEntity> newDrugIdDetailsByDual(@RequestBody SysDrugEntity drugEntity,@RequestHeader("tenantId") Integer tenantId);

    /**
     * This is the fourth drug-details variant, next to drugIdDetails, newDrugIdDetails and
     * newDrugIdDetailsByDual. It takes the same SysDrugEntity body and Integer tenant header and
     * returns the same typed ResponseData. Only the endpoint path differs, here ending in
     * ByCustom.
     */
    @PostMapping(value = "/drug/newDrugIdDetailsByCustom")
    ResponseData<SysDrugEntity> newDrugIdDetailsByCustom(@RequestBody SysDrugEntity drugEntity,@RequestHeader("tenantId") Integer tenantId);



    /**
     * 查询药品详情
     * @param drugEntity 药品信息
     * @return 返回信息
     */
    @PostMapping(value = "/drug/drugIdDetails")
    ResponseData drugIdDetails2(@RequestBody SysDrugEntity drugEntity,@RequestHeader("tenantId") Integer tenantId);

    /**
     * 查询药品
     * @param drugIds 药品id集合
     * @return 返回信息
     */
    @PostMapping(value = "/drug/drugIds")
    ResponseData sysDrugDrugIds(@RequestBody List<String> drugIds,@RequestHeader("tenantId")String tenantId);

    /**
     * 查询科室信息
     * @param sysDeptDto 科室信息
     * @return 返回信息
     */
    @PostMapping(value = "/sysDepartment/queryById")
    ResponseData deptInfoById(@RequestBody SysDeptDto sysDeptDto);

    /**
     * 查询对应科室信息
     * @return 返回信息
     */
    @PostMapping(value = "/sysDepartment/selectDeptList")
    ResponseData selectDeptList(@RequestBody SysDepartmentDto sysDepartmentDto);

    /**
     * 药品内码查询
     * @param drugIds 药品id
     * @param tenantId 租户id
     * @return 返回信息
     */
    @PostMapping(value = "/drug/drugInternalCodes")
    ResponseData sysDrugInternalCodes(@RequestBody List<String> drugIds,@RequestHeader("tenantId") Integer tenantId);

    /**
     * 查询主管医生
     * @return 结果
     */
    @GetMapping("/sysDoctor/dataCenter")
    ResponseData dataCenter();

    /**
     * 添加发票
     * @param invoiceDto 添加信息
     * @return 结果
     */
    @PostMapping(value = "/invoiceConfig/addInvoice")

    JSONObject addInvoice(@RequestBody SysInvoiceDto invoiceDto);
}
