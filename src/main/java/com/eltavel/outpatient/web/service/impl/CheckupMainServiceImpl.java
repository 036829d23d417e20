/*
 * Stores one checkup visit as a main row plus one detail row per measurement section, rebuilds a
 * combined view of a visit, and lists a person's visits. saveAllMeasurementData saves the main row
 * first and relies on that insert filling in its id. It then stamps that id on each detail entity
 * it builds, mostly through saveDetail. saveDetail either copies bean properties or, for a section
 * sent as a bare String, writes that string into one named entity field by reflection.
 * queryCheckupAllInfo later finds the detail rows by their checkup_id column and copies them into
 * a CheckupAllInfoVO. All inserts of one save run in one transaction.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.dto.checkup.CheckupDataDTO;
import com.eltavel.outpatient.api.exception.BusinessException;
import com.eltavel.outpatient.api.model.Checkup.CheckupAllInfoVO;
import com.eltavel.outpatient.api.model.CheckupAlcoholInfo;
import com.eltavel.outpatient.api.model.CheckupBdjfatInfo;
import com.eltavel.outpatient.api.model.CheckupBloodInfo;
import com.eltavel.outpatient.api.model.CheckupDgcInfo;
import com.eltavel.outpatient.api.model.CheckupEcg12Info;
import com.eltavel.outpatient.api.model.CheckupEcgInfo;
import com.eltavel.outpatient.api.model.CheckupFatInfo;
import com.eltavel.outpatient.api.model.CheckupFgnInfo;
import com.eltavel.outpatient.api.model.CheckupGmdInfo;
import com.eltavel.outpatient.api.model.CheckupHwInfo;
import com.eltavel.outpatient.api.model.CheckupMain;
import com.eltavel.outpatient.api.model.CheckupNsInfo;
import com.eltavel.outpatient.api.model.CheckupNyfxInfo;
import com.eltavel.outpatient.api.model.CheckupPersonInfo;
import com.eltavel.outpatient.api.model.CheckupProbeInfo;
import com.eltavel.outpatient.api.model.CheckupSemangInfo;
import com.eltavel.outpatient.api.model.CheckupSfzInfo;
import com.eltavel.outpatient.api.model.CheckupShiliInfo;
import com.eltavel.outpatient.api.model.CheckupSpo2Info;
import com.eltavel.outpatient.api.model.CheckupTiwenInfo;
import com.eltavel.outpatient.api.model.CheckupWlysInfo;
import com.eltavel.outpatient.api.model.CheckupWssInfo;
import com.eltavel.outpatient.api.model.CheckupXhdbInfo;
import com.eltavel.outpatient.api.model.CheckupXlcpInfo;
import com.eltavel.outpatient.api.model.CheckupXtInfo;
import com.eltavel.outpatient.api.model.CheckupXzsxInfo;
import com.eltavel.outpatient.api.model.CheckupYtbInfo;
import com.eltavel.outpatient.api.model.CheckupZybsInfo;
import com.eltavel.outpatient.api.model.ChekupBaseEntity;
import com.eltavel.outpatient.api.util.BeanUtil;
import com.eltavel.outpatient.data.repository.CheckupMainMapper;
import com.eltavel.outpatient.web.service.ICheckupAlcoholInfoService;
import com.eltavel.outpatient.web.service.ICheckupBdjfatInfoService;
import com.eltavel.outpatient.web.service.ICheckupBloodInfoService;
import com.eltavel.outpatient.web.service.ICheckupDgcInfoService;
import com.eltavel.outpatient.web.service.ICheckupEcg12InfoService;
import com.eltavel.outpatient.web.service.ICheckupEcgInfoService;
import com.eltavel.outpatient.web.service.ICheckupFatInfoService;
import com.eltavel.outpatient.web.service.ICheckupFgnInfoService;
import com.eltavel.outpatient.web.service.ICheckupGmdInfoService;
import com.eltavel.outpatient.web.service.ICheckupHwInfoService;
import com.eltavel.outpatient.web.service.ICheckupMainService;
import com.eltavel.outpatient.web.service.ICheckupNsInfoService;
import com.eltavel.outpatient.web.service.ICheckupNyfxInfoService;
import com.eltavel.outpatient.web.service.ICheckupPersonInfoService;
import com.eltavel.outpatient.web.service.ICheckupProbeInfoService;
import com.eltavel.outpatient.web.service.ICheckupSemangInfoService;
import com.eltavel.outpatient.web.service.ICheckupSfzInfoService;
import com.eltavel.outpatient.web.service.ICheckupShiliInfoService;
import com.eltavel.outpatient.web.service.ICheckupSpo2InfoService;
import com.eltavel.outpatient.web.service.ICheckupTiwenInfoService;
import com.eltavel.outpatient.web.service.ICheckupWlysInfoService;
import com.eltavel.outpatient.web.service.ICheckupWssInfoService;
import com.eltavel.outpatient.web.service.ICheckupXhdbInfoService;
import com.eltavel.outpatient.web.service.ICheckupXlcpInfoService;
import com.eltavel.outpatient.web.service.ICheckupXtInfoService;
import com.eltavel.outpatient.web.service.ICheckupXzsxInfoService;
import com.eltavel.outpatient.web.service.ICheckupYtbInfoService;
import com.eltavel.outpatient.web.service.ICheckupZybsInfoService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inherits save, getOne and baseMapper from MyBatis-Plus ServiceImpl over CheckupMainMapper, so
 * the main table is reached without a hand-written mapper call.
 */
@Service
public class CheckupMainServiceImpl extends ServiceImpl<CheckupMainMapper, CheckupMain> implements ICheckupMainService {


    /**
     * Each field below is the service for one detail table, injected by Spring; saveDetail and the
     * query call save and getOne on them through the shared IService interface.
     */
    @Resource
    private ICheckupSfzInfoService checkupSfzInfoService;
    @Resource
    private ICheckupPersonInfoService checkupPersonInfoService;
    @Resource
    private ICheckupHwInfoService checkupHwInfoService;
    @Resource
    private ICheckupFatInfoService checkupFatInfoService;
    @Resource
    private ICheckupBloodInfoService checkupBloodInfoService;
    @Resource
    private ICheckupSpo2InfoService checkupSpo2InfoService;
    @Resource
    private ICheckupTiwenInfoService checkupTiwenInfoService;
    @Resource
    private ICheckupEcgInfoService checkupEcgInfoService;
    @Resource
    private ICheckupEcg12InfoService checkupEcg12InfoService;
    @Resource
    private ICheckupXtInfoService checkupXtInfoService;
    @Resource
    private ICheckupNsInfoService checkupNsInfoService;
    @Resource
    private ICheckupDgcInfoService checkupDgcInfoService;
    @Resource
    private ICheckupXhdbInfoService checkupXhdbInfoService;
    @Resource
    private ICheckupXzsxInfoService checkupXzsxInfoService;
    @Resource
    private ICheckupNyfxInfoService checkupNyfxInfoService;
    @Resource
    private ICheckupYtbInfoService checkupYtbInfoService;
    @Resource
    private ICheckupFgnInfoService checkupFgnInfoService;
    @Resource
    private ICheckupGmdInfoService checkupGmdInfoService;
    @Resource
    private ICheckupShiliInfoService checkupShiliInfoService;
    @Resource
    private ICheckupSemangInfoService checkupSemangInfoService;
    @Resource
    private ICheckupAlcoholInfoService checkupAlcoholInfoService;
    @Resource
    private ICheckupXlcpInfoService checkupXlcpInfoService;
    @Resource
    private ICheckupProbeInfoService checkupProbeInfoService;
    @Resource
    private ICheckupWlysInfoService checkupWlysInfoService;
    @Resource
    private ICheckupWssInfoService checkupWssInfoService;
    @Resource
    private ICheckupBdjfatInfoService checkupBdjfatInfoService;
    @Resource
    private ICheckupZybsInfoService checkupZybsInfoService;


    /**
     * rollbackFor = Exception.class makes checked exceptions roll back as well as runtime ones. If
     * any detail save throws, the main row and every detail row saved before it are undone
     * together.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String  saveAllMeasurementData(CheckupDataDTO dto) {
        CheckupMain checkupMain = new CheckupMain();
        // dto.getSfz() must be non-null: a missing sfz section fails here with a
        // NullPointerException before anything is written.
        checkupMain.setIdCard(dto.getSfz().getIdnumber());
        checkupMain.setName(dto.getSfz().getName());
        checkupMain.setCreateTime(new Date());
        checkupMain.setZnglPdf(dto.getZnglPdf());
        // The main row is saved before any detail so that checkupMain.getId() has a value when
        // each saveDetail call below reads it as the foreign key.
        this.save(checkupMain);

        // 调用私有辅助方法，逐项保存所有从属数据
        saveDetail(checkupMain.getId(), dto.getSfz(), CheckupSfzInfo.class, checkupSfzInfoService,null);
        saveDetail(checkupMain.getId(), dto.getPerson(), CheckupPersonInfo.class, checkupPersonInfoService,null);
        saveDetail(checkupMain.getId(), dto.getHw(), CheckupHwInfo.class, checkupHwInfoService,null);
        saveDetail(checkupMain.getId(), dto.getFat(), CheckupFatInfo.class, checkupFatInfoService,null);
        saveDetail(checkupMain.getId(), dto.getBlood(), CheckupBloodInfo.class, checkupBloodInfoService,null);
        saveDetail(checkupMain.getId(), dto.getSpo2(), CheckupSpo2Info.class, checkupSpo2InfoService,null);
        // For tiwen, ns, dgc, semang, alcohol and zybs, a String value becomes one row whose named
        // field holds it. For example, ns = "abc" gives a CheckupNsInfo row with ns = "abc" and
        // checkupId set to the main id.
        saveDetail(checkupMain.getId(), dto.getTiwen(), CheckupTiwenInfo.class, checkupTiwenInfoService,"tiwen");
        saveDetail(checkupMain.getId(), dto.getEcg(), CheckupEcgInfo.class, checkupEcgInfoService,null);
        saveDetail(checkupMain.getId(), dto.getEcg12(), CheckupEcg12Info.class, checkupEcg12InfoService,null);
        saveDetail(checkupMain.getId(), dto.getXt(), CheckupXtInfo.class, checkupXtInfoService,null);
        saveDetail(checkupMain.getId(), dto.getNs(), CheckupNsInfo.class, checkupNsInfoService,"ns");
        saveDetail(checkupMain.getId(), dto.getDgc(), CheckupDgcInfo.class, checkupDgcInfoService,"dgc");
        saveDetail(checkupMain.getId(), dto.getXhdb(), CheckupXhdbInfo.class, checkupXhdbInfoService,null);
        saveDetail(checkupMain.getId(), dto.getXzsx(), CheckupXzsxInfo.class, checkupXzsxInfoService,null);
        saveDetail(checkupMain.getId(), dto.getNyfx(), CheckupNyfxInfo.class, checkupNyfxInfoService,null);
        saveDetail(checkupMain.getId(), dto.getYtb(), CheckupYtbInfo.class, checkupYtbInfoService,null);
        saveDetail(checkupMain.getId(), dto.getFgn(), CheckupFgnInfo.class, checkupFgnInfoService,null);
        saveDetail(checkupMain.getId(), dto.getGmd(), CheckupGmdInfo.class, checkupGmdInfoService,null);
        saveDetail(checkupMain.getId(), dto.getShili(), CheckupShiliInfo.class, checkupShiliInfoService,null);
        saveDetail(checkupMain.getId(), dto.getSemang(), CheckupSemangInfo.class, checkupSemangInfoService,"semang"); // 色盲信息
        saveDetail(checkupMain.getId(), dto.getAlcohol(), CheckupAlcoholInfo.class, checkupAlcoholInfoService,"alcohol"); // 酒精检测信息
        saveDetail(checkupMain.getId(), dto.getProbe(), CheckupProbeInfo.class, checkupProbeInfoService,null);
        saveDetail(checkupMain.getId(), dto.getWlys(), CheckupWlysInfo.class, checkupWlysInfoService,null);
        saveDetail(checkupMain.getId(), dto.getWss(), CheckupWssInfo.class, checkupWssInfoService,null);
        saveDetail(checkupMain.getId(), dto.getZybs(), CheckupZybsInfo.class, checkupZybsInfoService,"zybs");
        // This row is built from the top-level deviceID and examNo rather than from a section of
        // the DTO. It is never null, so a row is saved on every call, even when both values are
        // null.
        CheckupBdjfatInfo checkupBdjfatInfo = new CheckupBdjfatInfo();
        checkupBdjfatInfo.setDeviceID(dto.getDeviceID());
        checkupBdjfatInfo.setExamNo(dto.getExamNo());
        saveDetail(checkupMain.getId(), checkupBdjfatInfo, CheckupBdjfatInfo.class, checkupBdjfatInfoService,null);
        // The xlcp section bypasses saveDetail: it is copied into a new entity, given the checkup
        // id by hand, and inserted through the service's own insertXlcpInfo method.
        CheckupXlcpInfo checkupXlcpInfo = new CheckupXlcpInfo();
        BeanUtil.copy(dto.getXlcp(),checkupXlcpInfo );
        checkupXlcpInfo.setCheckupId(checkupMain.getId());
        checkupXlcpInfoService.insertXlcpInfo(checkupXlcpInfo);
        // A fixed success message is returned. Failures reach the caller only as exceptions, which
        // also trigger the rollback.
        return "数据保存成功";
    }

    @Override
    public CheckupAllInfoVO queryCheckupAllInfo(Long id) {
        // The main row is looked up by primary key; its id is then the checkup_id value used to
        // find every detail row.
        CheckupMain checkupMain = this.baseMapper.selectOne(Wrappers.<CheckupMain>lambdaQuery().eq(CheckupMain::getId, id));
        if (checkupMain == null) {
            // An unknown id stops the query here with a BusinessException, so the caller never
            // gets an empty view.
            throw new BusinessException("id不存在");
        }
        // The view is filled only from the sections read below; other sections saved by
        // saveAllMeasurementData are not read back here.
        CheckupAllInfoVO checkupAllInfoVO = new CheckupAllInfoVO();
        checkupAllInfoVO.setZnglPdf(checkupMain.getZnglPdf());
        // The single-argument getOne throws when more than one sfz row matches this checkup_id.
        // The later calls pass false, which returns the first match instead of throwing.
        CheckupSfzInfo sfz = checkupSfzInfoService.getOne(new QueryWrapper<CheckupSfzInfo>().eq("checkup_id", checkupMain.getId()));
        if (sfz != null) {
            checkupAllInfoVO.setSfz(sfz);
        }
        // Each bean section is set only when a row exists, so a section that was absent at save
        // time stays unset in the view.
        CheckupHwInfo  hwInfo = checkupHwInfoService.getOne(new QueryWrapper<CheckupHwInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (hwInfo != null) {
            checkupAllInfoVO.setHw(hwInfo);
        }
        CheckupFatInfo fatInfo = checkupFatInfoService.getOne(new QueryWrapper<CheckupFatInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (fatInfo != null) {
            checkupAllInfoVO.setFat(fatInfo);
        }
        CheckupBloodInfo bloodInfo = checkupBloodInfoService.getOne(new QueryWrapper<CheckupBloodInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (bloodInfo != null) {
            checkupAllInfoVO.setBlood(bloodInfo);
        }
        CheckupSpo2Info spo2Info = checkupSpo2InfoService.getOne(new QueryWrapper<CheckupSpo2Info>().eq("checkup_id", checkupMain.getId()),false);
        if (spo2Info != null) {
            checkupAllInfoVO.setSpo2(spo2Info);
        }
        CheckupEcg12Info ecg12Info = checkupEcg12InfoService.getOne(new QueryWrapper<CheckupEcg12Info>().eq("checkup_id", checkupMain.getId()),false);
        if (ecg12Info != null) {
            checkupAllInfoVO.setEcg12(ecg12Info);
        }
        CheckupXtInfo xtInfo = checkupXtInfoService.getOne(new QueryWrapper<CheckupXtInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (xtInfo != null) {
            checkupAllInfoVO.setXt(xtInfo);
        }
        CheckupXhdbInfo xhdbInfo = checkupXhdbInfoService.getOne(new QueryWrapper<CheckupXhdbInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (xhdbInfo != null) {
            checkupAllInfoVO.setXhdb(xhdbInfo);
        }
        CheckupXzsxInfo xzsxInfo = checkupXzsxInfoService.getOne(new QueryWrapper<CheckupXzsxInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (xzsxInfo != null) {
            checkupAllInfoVO.setXzsx(xzsxInfo);
        }
        CheckupNyfxInfo nyfxInfo = checkupNyfxInfoService.getOne(new QueryWrapper<CheckupNyfxInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (nyfxInfo != null) {
            checkupAllInfoVO.setNyfx(nyfxInfo);
        }
        CheckupYtbInfo ytbInfo = checkupYtbInfoService.getOne(new QueryWrapper<CheckupYtbInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (ytbInfo != null) {
            checkupAllInfoVO.setYtb(ytbInfo);
        }
        CheckupFgnInfo fgnInfo = checkupFgnInfoService.getOne(new QueryWrapper<CheckupFgnInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (fgnInfo != null) {
            checkupAllInfoVO.setFgn(fgnInfo);
        }
        CheckupShiliInfo shiliInfo = checkupShiliInfoService.getOne(new QueryWrapper<CheckupShiliInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (shiliInfo != null) {
            checkupAllInfoVO.setShili(shiliInfo);
        }
        // For sections saved from a bare String, the view gets just that one field value, not the
        // whole entity, mirroring how saveDetail stored it.
        CheckupTiwenInfo tiwenInfo = checkupTiwenInfoService.getOne(new QueryWrapper<CheckupTiwenInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (tiwenInfo != null) {
            checkupAllInfoVO.setTiwen(tiwenInfo.getTiwen());
        }
        CheckupNsInfo nsInfo = checkupNsInfoService.getOne(new QueryWrapper<CheckupNsInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (nsInfo != null) {
            checkupAllInfoVO.setNs(nsInfo.getNs());
        }
        CheckupSemangInfo semangInfo = checkupSemangInfoService.getOne(new QueryWrapper<CheckupSemangInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (semangInfo != null) {
            checkupAllInfoVO.setSemang(semangInfo.getSemang());
        }
        CheckupZybsInfo zybsInfo = checkupZybsInfoService.getOne(new QueryWrapper<CheckupZybsInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (zybsInfo != null) {
            checkupAllInfoVO.setZybs(zybsInfo.getZybs());
        }
        // The device row is mapped back onto the view's separate deviceId and examNo properties,
        // reversing how saveAllMeasurementData built it.
        CheckupBdjfatInfo bdjfatInfo = checkupBdjfatInfoService.getOne(new QueryWrapper<CheckupBdjfatInfo>().eq("checkup_id", checkupMain.getId()),false);
        if (bdjfatInfo!= null) {
            checkupAllInfoVO.setDeviceId(bdjfatInfo.getDeviceID());
            checkupAllInfoVO.setExamNo(bdjfatInfo.getExamNo());
        }
        return checkupAllInfoVO;
    }

    /**
     * Returns every main row whose id card equals the argument exactly, newest createTime first;
     * with no match the list is empty.
     */
    @Override
    public List<CheckupMain> checkupMainRecord(String idCard) {
        return this.baseMapper.selectList(Wrappers.<CheckupMain>lambdaQuery()
                        .eq(CheckupMain::getIdCard,idCard)
                .orderByDesc(CheckupMain::getCreateTime));
    }


    /**
     * 通用的保存从属数据的私有方法
     *
     * @param checkupId  主表ID
     * @param dto        DTO对象
     * @param entityClass Entity字节码，用于创建新实例
     * @param service    对应的Service实现，用于保存
     * @param stringFieldName DTO为String时要写入的实体字段名
     * @param <T>        DTO类型
     * @param <E>        Entity类型
     */
    private <T, E> void saveDetail(Long checkupId, T dto, Class<E> entityClass, IService<E> service,String  stringFieldName) {
        // A null section writes nothing, so optional sections can be left out of the DTO without
        // failing the whole save.
        if (dto == null) {
            return;
        }

        // The entity is assigned in both branches below before the single service.save call at the
        // end.
        E entity;
        // 当DTO是String类型时，启用特殊处理逻辑
        if (dto instanceof String) {
            // This branch needs entityClass to have a no-argument constructor. The field must also
            // be declared on entityClass itself, because getDeclaredField does not look in
            // superclasses.
            try {
                // 1. 创建实体实例
                entity = entityClass.getDeclaredConstructor().newInstance();
                // 2. 设置外键 checkupId
                if (entity instanceof ChekupBaseEntity) {
                    ((ChekupBaseEntity) entity).setCheckupId(checkupId);
                }

                // 3. 使用反射，根据传入的字段名来设置值
                Field field = entityClass.getDeclaredField(stringFieldName);
                // setAccessible lets the value be written into a private field directly, without
                // going through a setter.
                field.setAccessible(true); // 允许访问私有字段
                // The field must accept a String; if it does not, set throws
                // IllegalArgumentException, which is not in the catch list and propagates
                // unwrapped. Either way the exception reaches the transaction and rolls back the
                // save.
                field.set(entity, dto);
            } catch (NoSuchFieldException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
                // 捕获所有可能的反射异常，并转换为运行时异常
                throw new RuntimeException("无法为实体类设置字段值: " + stringFieldName, e);
            }
        } else {
            // 标准逻辑：如果不是String，复制属性到实体
            entity = BeanUtil.copy(dto, entityClass);
            // checkupId is set only on entities that extend ChekupBaseEntity; any other entity is
            // saved without a link to the main row.
            if (entity instanceof ChekupBaseEntity) {
                ((ChekupBaseEntity) entity).setCheckupId(checkupId);
            }
        }

        // 执行保存
        service.save(entity);

    }
}
