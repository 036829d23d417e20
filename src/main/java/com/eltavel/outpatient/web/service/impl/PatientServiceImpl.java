/*
 * Handles patient records: it checks name and ID card input, inserts patients and assigns their
 * medical record numbers, loads a patient by id, and fetches insurance enrolment through
 * HsServiceFeign. Insert runs two writes in a fixed order, because the record number is built from
 * the generated key, which exists only after the first write. The insurance query maps the remote
 * reply into HsPatientInfoVo and turns any empty or failed reply into a 400 result.
 */
package com.eltavel.outpatient.web.service.impl;

import cn.hutool.core.util.IdcardUtil;

import com.eltavel.outpatient.api.dto.patient.CheckCardNoCorrectnessDto;
import com.eltavel.outpatient.api.dto.patient.HsPatientInfoDto;
import com.eltavel.outpatient.api.hsModel.request.PatientInfoRequest;
import com.eltavel.outpatient.api.hsModel.respones.HsBaseResponse;
import com.eltavel.outpatient.api.hsModel.respones.HsPatientInfoResponse;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.api.vo.patient.CheckCardNoCorrectnessVo;
import com.eltavel.outpatient.api.vo.patient.HsPatientInfoVo;
import com.eltavel.outpatient.data.repository.PatientMapper;
import com.eltavel.outpatient.web.feign.HsServiceFeign;
import com.eltavel.outpatient.web.service.PatientService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 患者档案
 */
@Service
public class PatientServiceImpl implements PatientService {

    private static final Logger log = LoggerFactory.getLogger(PatientServiceImpl.class);

    /**
     * 校验通过
     */
    private static final String CHECK_PASS = "01";

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private HsServiceFeign hsServiceFeign;

    @Override
    public CheckCardNoCorrectnessVo checkCardNoCorrectness(CheckCardNoCorrectnessDto dto) {
        CheckCardNoCorrectnessVo vo = new CheckCardNoCorrectnessVo();
        // Null and whitespace-only names both end up empty here, and the name is checked first, so
        // input with both fields wrong reports only the name error.
        String name = dto.getName() == null ? "" : dto.getName().trim();
        if (name.isEmpty()) {
            vo.setStatusCode("02");
            vo.setMessage("患者姓名不能为空！");
        } else if (StringUtil.isBlank(dto.getCardNo()) || !IdcardUtil.isValidCard(dto.getCardNo().trim())) {
            vo.setStatusCode("03");
            vo.setMessage("身份证号码不正确！");
        } else {
            vo.setStatusCode(CHECK_PASS);
            vo.setMessage("校验通过");
        }
        return vo;
    }

    @Override
    public int insert(PatientEntity patientEntity) {
        patientEntity.setCreateTime(new Date());
        // The steps below read the id that this insert sets on patientEntity.
        int rows = patientMapper.insert(patientEntity);
        // 病历号由主键生成，保证唯一
        PatientEntity update = new PatientEntity();
        // A separate entity that holds only the id and the number keeps the update from rewriting
        // other columns with values from the caller's object.
        update.setId(patientEntity.getId());
        // Pads the id with leading zeros to ten digits, so id 42 gives 0000000042.
        update.setMedicalRecordNo(String.format("%010d", patientEntity.getId()));
        patientMapper.updateById(update);
        // The number is copied back so the caller sees it, and the returned row count is that of
        // the insert alone.
        patientEntity.setMedicalRecordNo(update.getMedicalRecordNo());
        return rows;
    }

    @Override
    public ResponseData<PatientEntity> queryById(Integer id) {
        PatientEntity patientEntity = patientMapper.queryById(id);
        if (patientEntity == null) {
            return ResponseData.error("患者不存在：" + id);
        }
        return ResponseData.success(patientEntity);
    }

    @Override
    public ResponseData<HsPatientInfoVo> queryPatientInfoByEcCode(HsPatientInfoDto dto) {
        PatientInfoRequest request = new PatientInfoRequest();
        // The certificate number fills both certno and mdtrt_cert_no.
        request.setCertno(dto.getMdtrtCertNo());
        request.setMdtrt_cert_no(dto.getMdtrtCertNo());
        request.setMdtrt_cert_type(dto.getMdtrtCertType());
        request.setTenantId(dto.getTenantId());
        ResponseData<HsBaseResponse<HsPatientInfoResponse>> response = hsServiceFeign.hsPatientInfo(request);
        // A null reply, a failed flag, missing data or missing output all count as failure, and
        // the message is taken from the reply whenever there is one.
        if (Objects.isNull(response) || !response.isSuccess() || Objects.isNull(response.getData()) || Objects.isNull(response.getData().getOutput())) {
            String msg = Objects.isNull(response) ? "查询医保参保信息失败！" : response.getMsg();
            log.info("查询医保参保信息失败，门诊号：{}，{}", dto.getOutpatientNo(), msg);
            return new ResponseData<>("400", msg, null);
        }
        HsPatientInfoResponse output = response.getData().getOutput();
        HsPatientInfoVo vo = new HsPatientInfoVo();
        // Without baseinfo, the person number and name stay unset instead of causing a failure.
        if (output.getBaseinfo() != null) {
            vo.setPsnNo(output.getBaseinfo().getPsn_no());
            vo.setPsnName(output.getBaseinfo().getPsn_name());
        }
        vo.setInsuinfo(output.getInsuinfo() == null ? new ArrayList<>() : output.getInsuinfo());
        // The insured place comes only from the first insuinfo entry, and an empty list leaves it
        // unset.
        if (!vo.getInsuinfo().isEmpty()) {
            vo.setInsuplcAdmdvs(vo.getInsuinfo().get(0).getInsuplc_admdvs());
        }
        return ResponseData.success(vo);
    }
}
