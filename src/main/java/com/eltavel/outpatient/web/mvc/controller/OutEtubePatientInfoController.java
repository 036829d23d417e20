/*
 * Exposes create, read, update and delete endpoints for studio-linked patient records, plus three
 * per-patient lookups, each passing the validated body straight to the service. No tenant is
 * stamped here, so the service receives the body's own fields. The class has no path prefix and
 * uses @RequestMapping without a method, so each path answers any HTTP method.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.sysModel.request.SysDrugEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.web.service.OutEtubePatientInfoService;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * （OutEtubePatientInfo）表控制层
 */
@RestController
public class OutEtubePatientInfoController {
	
	
	/**
	 * The only collaborator; every endpoint delegates to it.
	 */
	@Autowired
	private OutEtubePatientInfoService outEtubePatientInfoService;
	
	
    /**
     * 保存微教室关联患者
     *
     * @param outEtubePatientInfoEntity 微教室关联患者
     * @return 结果
     */
    @RequestMapping("/out/etube/patient/info/save")
    public ResponseData outEtubePatientInfoSave(@RequestBody @Valid OutEtubePatientInfoEntity outEtubePatientInfoEntity) {
        // The success response is built only after the service returns, so an exception from the
        // save reaches the framework instead of producing a success body.
        outEtubePatientInfoService.outEtubePatientInfoSave(outEtubePatientInfoEntity);
        return ResponseData.success().save();
    }

    /**
     * 查看微教室关联患者
     *
     * @param outEtubePatientInfoEntity 微教室关联患者
     * @return 结果
     */
    @RequestMapping("/out/etube/patient/info/select")
    public ResponseData outEtubePatientInfoSelect(@RequestBody @Valid OutEtubePatientInfoEntity outEtubePatientInfoEntity) {
        // The whole list is returned as data without paging, unlike the drug record lookup.
        List<OutEtubePatientInfoEntity> list = outEtubePatientInfoService.outEtubePatientInfoSelect(outEtubePatientInfoEntity);
        return ResponseData.success(list);
    }

    /**
     * 编辑微教室关联患者
     *
     * @param outEtubePatientInfoEntity 微教室关联患者
     * @return 结果
     */
    @RequestMapping("/out/etube/patient/info/update")
    public ResponseData outEtubePatientInfoUpdate(@RequestBody @Valid OutEtubePatientInfoEntity outEtubePatientInfoEntity) {
        // Same order as save: success is reported only after the service call returns.
        outEtubePatientInfoService.outEtubePatientInfoUpdate(outEtubePatientInfoEntity);
        return ResponseData.success().update();
    }

    /**
     * 删除微教室关联患者
     *
     * @param outEtubePatientInfoEntity 微教室关联患者
     * @return 结果
     */
    @RequestMapping("/out/etube/patient/info/delete")
    public ResponseData outEtubePatientInfoDelete(@RequestBody @Valid OutEtubePatientInfoEntity outEtubePatientInfoEntity) {
        // The body selects what to delete, and @Valid checks it before this line runs.
        outEtubePatientInfoService.outEtubePatientInfoDelete(outEtubePatientInfoEntity);
        return ResponseData.success().delete();
    }

    /**
     * 根据患者id查询患者用药记录
     *
     * @param outEtubePatientInfoEntity 微教室关联患者
     * @return 结果
     */
    @RequestMapping("/out/etube/patient/info/queryDrugRecordByPatient")
    public ResponseData<PageInfo<SysDrugEntity>> queryDrugRecordByPatient(@RequestBody @Valid OutEtubePatientInfoEntity outEtubePatientInfoEntity){
        // This and the two lookups below require patientId and return an error without calling the
        // service when it is null.
        Integer patientId = outEtubePatientInfoEntity.getPatientId();
        if (patientId == null){
            return ResponseData.error("患者id不能为空！");
        }
        // The result is a PageInfo, so paging is decided inside the service.
        PageInfo<SysDrugEntity> page = outEtubePatientInfoService.queryDrugRecordByPatient(outEtubePatientInfoEntity);
        return ResponseData.success(page);
    }

    /**
     * 根据患者id查询患者确诊疾病
     *
     * @param outEtubePatientInfoEntity 微教室关联患者
     * @return 结果
     */
    @RequestMapping("/out/etube/patient/info/queryDiagnosisByPatient")
    public ResponseData<List<String>> queryDiagnosisByPatient(@RequestBody @Valid OutEtubePatientInfoEntity outEtubePatientInfoEntity){
        Integer patientId = outEtubePatientInfoEntity.getPatientId();
        if (patientId == null){
            return ResponseData.error("患者id不能为空！");
        }
        // Diagnoses come back as plain strings and are returned as they are.
        List<String> page = outEtubePatientInfoService.queryDiagnosisByPatient(outEtubePatientInfoEntity);
        return ResponseData.success(page);
    }

    /**
     * 根据患者id查询患者治疗方案
     *
     * @param outEtubePatientInfoEntity 微教室关联患者
     * @return 结果
     */
    @RequestMapping("/out/etube/patient/info/queryTreatmentByPatient")
    public ResponseData<List<String>> queryTreatmentByPatient(@RequestBody @Valid OutEtubePatientInfoEntity outEtubePatientInfoEntity){
        Integer patientId = outEtubePatientInfoEntity.getPatientId();
        if (patientId == null){
            return ResponseData.error("患者id不能为空！");
        }
        // Same null check and delegation as the other lookups, returning treatment entries as
        // strings.
        List<String> page = outEtubePatientInfoService.queryTreatmentByPatient(outEtubePatientInfoEntity);
        return ResponseData.success(page);
    }





}
