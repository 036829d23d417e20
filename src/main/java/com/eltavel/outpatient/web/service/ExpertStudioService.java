/*
 * Declares the expert-studio operations. These push patients, tags and indicator results, and
 * query or update patient and dossier entities. Most methods take the general-purpose RequestDto,
 * and every method except getByPatientId returns ResponseData. pushTagNetwork declares
 * ParseException, and pushRecord and checkRecord declare IOException, so callers of those three
 * must handle or propagate checked exceptions.
 */
package com.eltavel.outpatient.web.service;

import com.eltavel.outpatient.api.dto.RequestDto;
import com.eltavel.outpatient.api.model.OutEtubePatientDossierEntity;
import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.model.OutExpertStudioRecordEntity;
import com.eltavel.outpatient.api.util.ResponseData;

import java.io.IOException;
import java.text.ParseException;

/**
 * No method here states an order of calls; each is declared independently.
 */
public interface ExpertStudioService {

    /**
     * Takes only a studio id. By contrast, pushStudioPatient and pushStudioPatients take a full
     * OutExpertStudioRecordEntity.
     */
    ResponseData batchPush(Integer studioId);

    ResponseData test(RequestDto requestDto);

    /**
     * 患者标记推送
     *
     * @param requestDto
     * @return
     */
    ResponseData pushTagInfo(RequestDto requestDto);

    /**
     * 标签推送网络
     *
     * @param requestDto
     * @return
     */
    ResponseData pushTagNetwork(RequestDto requestDto) throws ParseException;

    /**
     * 患者推送
     */
    ResponseData pushRecord() throws IOException;

    /**
     * 开方信息查询推送患者
     */
    ResponseData checkRecord() throws IOException;

    /**
     * 推送专家工作室患者
     */
    ResponseData pushStudioPatient(OutExpertStudioRecordEntity outExpertStudioRecord);


    /**
     * 推送专家工作室患者
     */
    ResponseData pushStudioPatients(OutExpertStudioRecordEntity outExpertStudioRecord);

    /**
     * 查询患者信息
     */
    ResponseData queryPatient(OutEtubePatientInfoEntity outEtubePatientInfoEntity);

    /**
     * 更新患者信息
     */
    ResponseData updatePatient(OutEtubePatientInfoEntity outEtubePatientInfoEntity);


    /**
     * 查询患者档案信息
     */
    ResponseData queryPatientDossier(OutEtubePatientDossierEntity outEtubePatientDossierEntity);
    /**
     * 更新患者档案信息
     */
    ResponseData updatePatientDossier(OutEtubePatientDossierEntity outEtubePatientDossier);
    /**
     * 更新患者档案信息
     * 中断推送
     */
    ResponseData updatePatientDossier2(OutEtubePatientDossierEntity outEtubePatientDossier);

    /**
     * 查询保存数据
     */
    RequestDto getByPatientId(Integer id);

    /**
     * Shares the RequestDto parameter with pushTagInfo, pushTagNetwork and insertPatientTagInfo,
     * so the type system does not separate these tag operations.
     */
    ResponseData pushTag(RequestDto requestDto);

    /**
     * 指标分组列表
     */
    ResponseData queryIndicatorGroup(RequestDto requestDto);

    /**
     * 标签树查询
     */
    ResponseData queryTagTree(RequestDto requestDto);

    /**
     * 标签推送
     */
    ResponseData insertPatientTagInfo(RequestDto requestDto);

    /**
     * 标签删除
     */
    ResponseData deletePatientTagInfo(RequestDto requestDto);

    /**
     * 指标结果查询
     */
    ResponseData queryIndicatorInfo(RequestDto requestDto);

    /**
     * 指标结果推送
     */
    ResponseData insertPatientIndicatorUpload(RequestDto requestDto);


}
