package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.patient.CheckCardNoCorrectnessDto;
import com.eltavel.outpatient.api.dto.patient.HsPatientInfoDto;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.patient.CheckCardNoCorrectnessVo;
import com.eltavel.outpatient.api.vo.patient.HsPatientInfoVo;

/**
 * 患者档案
 */
public interface PatientService {

    /**
     * 校验身份证号码（校验码）和姓名，statusCode 为 01 时通过
     *
     * @param dto 姓名、身份证号
     * @return 校验结果
     */
    CheckCardNoCorrectnessVo checkCardNoCorrectness(CheckCardNoCorrectnessDto dto);

    /**
     * 新建患者档案，回填主键和病历号
     *
     * @param patientEntity 患者
     * @return 新增条数
     */
    int insert(PatientEntity patientEntity);

    /**
     * 根据主键查询患者
     *
     * @param id 患者id
     * @return 患者档案
     */
    ResponseData<PatientEntity> queryById(Integer id);

    /**
     * 根据就诊凭证（电子凭证）查询医保参保信息
     *
     * @param dto 就诊凭证
     * @return 参保信息
     */
    ResponseData<HsPatientInfoVo> queryPatientInfoByEcCode(HsPatientInfoDto dto);
}
