/*
 * Exposes studio endpoints for create, query, update and delete, plus four lookups: people groups,
 * related studios, patients and doctors. Every handler first overwrites the body's tenant id with
 * the caller's tenant from the request context, so the tenant sent in the body is never used, and
 * then delegates to the studio service. The create, query, update and delete paths use
 * @RequestMapping and accept any HTTP method, while the lookups are POST only.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.eltavel.outpatient.api.model.OutEtubePatientInfoEntity;
import com.eltavel.outpatient.api.model.OutEtubeStudioInfoEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.vo.SysDoctorEntity;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.OutEtubeStudioInfoService;
import com.github.pagehelper.PageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * (OutEtubeStudioInfo)表控制层
 */
@RestController
public class OutEtubeStudioInfoController {


    @Autowired
    private OutEtubeStudioInfoService outEtubeStudioInfoService;
    /**
     * Supplies the caller's tenant to every handler.
     */
    @Autowired
    private CommonRequest commonRequest;


    /**
     * 创建微教室
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @RequestMapping("/out/etube/studio/info/save")
    public ResponseData outEtubeStudioInfoSave(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        // The tenant is set before the service call so the saved studio belongs to the caller's
        // tenant.
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        // 创建一个SimpleDateFormat对象，并指定日期时间格式
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 使用SimpleDateFormat对象的format方法将当前日期转换为指定格式的字符串
        String timeStr = myFmt.format(new Date());
        // The create time is taken from the server clock, not from the body, and stored as text. A
        // new SimpleDateFormat is built per call because that class is not thread-safe and this
        // controller instance is shared across requests.
        outEtubeStudioInfoEntity.setCreateTime(timeStr);
        outEtubeStudioInfoService.outEtubeStudioInfoSave(outEtubeStudioInfoEntity);
        return ResponseData.success().save();
    }

    /**
     * 查询微教室
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @RequestMapping("/out/etube/studio/info/select")
    public ResponseData<List<OutEtubeStudioInfoEntity>> outEtubeStudioInfoSelect(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        // The query is limited to the caller's tenant, whatever the body says.
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        List<OutEtubeStudioInfoEntity> list = outEtubeStudioInfoService.outEtubeStudioInfoSelect(outEtubeStudioInfoEntity);
        return ResponseData.success(list);
    }

    /**
     * 编辑微教室
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @RequestMapping("/out/etube/studio/info/update")
    public ResponseData outEtubeStudioInfoUpdate(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        // The tenant is overwritten before the update, so the service sees the caller's tenant.
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        outEtubeStudioInfoService.outEtubeStudioInfoUpdate(outEtubeStudioInfoEntity);
        return ResponseData.success().update();
    }

    /**
     * 删除微教室
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @RequestMapping("/out/etube/studio/info/delete")
    public ResponseData outEtubeStudioInfoDelete(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        // The service builds the response itself, so its success or error message reaches the
        // client unchanged.
        return outEtubeStudioInfoService.outEtubeStudioInfoDelete(outEtubeStudioInfoEntity);
    }

    /**
     * 查询人群关联教室(弹窗)
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @PostMapping("/out/etube/studio/info/queryPeopleGroupStudio")
    public ResponseData queryPeopleGroupStudio(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        // POST only; the tenant is stamped the same way as above.
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        return outEtubeStudioInfoService.queryPeopleGroupStudio(outEtubeStudioInfoEntity);
    }

    /**
     * 查询相关教室-医生患者端（列表页）
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @PostMapping("/out/etube/studio/info/queryRelatedStudio")
    public ResponseData<PageInfo<OutEtubeStudioInfoEntity>> queryRelatedStudio(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        // The paged result comes from the service; the controller adds only the tenant.
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        return outEtubeStudioInfoService.queryRelatedStudio(outEtubeStudioInfoEntity);
    }

    /**
     * 查询关联患者
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @PostMapping("/out/etube/studio/info/queryPatientByStudio")
    public ResponseData<PageInfo<OutEtubePatientInfoEntity>> queryPatientByStudio(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        // Patients are paged by the service for the caller's tenant.
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        return outEtubeStudioInfoService.queryPatientByStudio(outEtubeStudioInfoEntity);
    }

    /**
     * 查询关联医生
     *
     * @param outEtubeStudioInfoEntity 微教室
     * @return 结果
     */
    @PostMapping("/out/etube/studio/info/queryDoctorByStudio")
    public ResponseData<PageInfo<SysDoctorEntity>> queryDoctorByStudio(@RequestBody @Valid OutEtubeStudioInfoEntity outEtubeStudioInfoEntity) {
        // Doctors are paged by the service for the caller's tenant.
        Integer tenant = commonRequest.getTenant();
        outEtubeStudioInfoEntity.setTenantId(tenant);
        return outEtubeStudioInfoService.queryDoctorByStudio(outEtubeStudioInfoEntity);
    }

}
