package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.HsPrescriptionUploadDto;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.DiseInfoEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.HiRxnoEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.HsPrescriptionUploadEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.MdtrtInfoEntity;
import com.eltavel.outpatient.api.model.hsPrescriptionUpload.RxDrugDetailEntity;
import com.eltavel.outpatient.api.model.prescription.OutPrescription;

import java.util.List;

/**
 * 门诊处方
 */
public interface OutPrescriptionMapper extends BaseMapper<OutPrescription> {

    /**
     * 医保上传：就诊人、诊断（逗号拼接）、开方医生
     */
    HsPrescriptionUploadEntity queryUploadParam(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：就诊信息
     */
    List<MdtrtInfoEntity> queryMdtrtInfoEntity(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方信息（双通道目录）
     */
    HsPrescriptionUploadEntity queryHsPrescriptionUploadEntity(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方信息（HIS目录）
     */
    HsPrescriptionUploadEntity queryHsPrescriptionUploadEntityByHis(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方信息（自建目录）
     */
    HsPrescriptionUploadEntity queryHsPrescriptionUploadEntityByCustom(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方信息（器械处方）
     */
    HsPrescriptionUploadEntity queryHsPrescriptionUploadEntityByDevice(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方药品（双通道目录）
     */
    List<RxDrugDetailEntity> queryRxDrugDetailEntity(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方药品（HIS目录）
     */
    List<RxDrugDetailEntity> queryRxDrugDetailEntityNotDual(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方药品（自建目录）
     */
    List<RxDrugDetailEntity> queryRxDrugDetailEntityByCustom(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：处方药品（器械）
     */
    List<RxDrugDetailEntity> queryRxDrugDetailEntityByDevice(HsPrescriptionUploadDto dto);

    /**
     * 医保上传：诊断信息
     */
    List<DiseInfoEntity> queryDiseInfoEntity(HsPrescriptionUploadDto dto);

    /**
     * 医保上传撤销：处方（prescriptionNo 为医保处方号）
     */
    HiRxnoEntity queryHiRxnoEntity(HsPrescriptionUploadDto dto);

    /**
     * 指定药房名称的有效处方编号
     */
    List<String> selectPrescNos(String pharmacyName);
}
