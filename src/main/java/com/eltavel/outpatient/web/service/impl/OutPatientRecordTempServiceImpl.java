/*
 * Serves temporary outpatient records through three operations: a paged listing with masking, an
 * approval step, and insertion with self-assigned ids. The listing overwrites name, phone and card
 * number on each row with their masked forms and fills a display sex name. Approval writes an
 * approval record and flags the temporary record as approved, then posts the result to the data
 * center at baseUrl. A reply without a 200 code throws, which rolls back both writes under the
 * method's transaction. Adding reads the highest existing id and inserts with the next one while
 * holding this bean's lock.
 */
package com.eltavel.outpatient.web.service.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.enums.ApprovalIdentifyType;
import com.eltavel.outpatient.api.model.datacenter.ApprovalDTO;
import com.eltavel.outpatient.api.model.datacenter.OutApprovalRecordEntity;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempDTO;
import com.eltavel.outpatient.api.model.datacenter.OutPatientRecordTempEntity;
import com.eltavel.outpatient.api.util.HyposensitizationUtil;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.data.repository.ArchivalFileMapper;
import com.eltavel.outpatient.data.repository.ArchivalRecordsMapper;
import com.eltavel.outpatient.data.repository.OutApprovalRecordMapper;
import com.eltavel.outpatient.data.repository.OutPatientRecordTempMapper;
import com.eltavel.outpatient.web.feign.SysServiceFeign;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.rocket.RocketMQProducer;
import com.eltavel.outpatient.web.service.ArchivalFileService;
import com.eltavel.outpatient.web.service.ArchivalFileTypeService;
import com.eltavel.outpatient.web.service.OutPatientRecordTempService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OutPatientRecordTempServiceImpl extends ServiceImpl<OutPatientRecordTempMapper, OutPatientRecordTempEntity> implements OutPatientRecordTempService {

    private static final Logger log = LoggerFactory.getLogger(OutPatientRecordTempServiceImpl.class);
    private static final String topic = "rocketMQ-out-zkyy-dataCenter";

    @Autowired
    private CommonRequest commonRequest;

    @Autowired
    private OutPatientRecordTempMapper outPatientRecordTempMapper;

    @Autowired
    private OutApprovalRecordMapper outApprovalRecordMapper;

    @Autowired
    private RocketMQProducer rocketMQProducer;

    @Autowired
    private ArchivalFileTypeService archivalFileTypeService;

    @Autowired
    private ArchivalFileService archivalFileService;

    @Autowired
    private ArchivalRecordsMapper mapper;

    @Autowired
    private SysServiceFeign sysServiceFeign;

    private static final String archivalFileTopic = "rocketMQ-out-archivalFileTopic";
    @Autowired
    private ArchivalFileMapper archivalFileMapper;
    /**
     * Base address of the data center; approval appends the flow path to it when posting the
     * result.
     */
    @Value("${center.baseUrl}")
    private String baseUrl;

    @Override
    public ResponseData<PageInfo<OutPatientRecordTempEntity>> pageList(OutPatientRecordTempDTO dto) {
        // Paging applies to the next query on this thread, selectPageList; the rows are changed in
        // place afterwards, and PageInfo still reads the totals from that same list.
        PageHelper.startPage(dto.getCurrent(), dto.getSize());
        List<OutPatientRecordTempEntity> outPatientRecordTempEntities = outPatientRecordTempMapper.selectPageList(dto);
        for (OutPatientRecordTempEntity record : outPatientRecordTempEntities) {
            // The name, phone and card number on each returned entity are overwritten with their
            // masked forms here.
            String patientName = HyposensitizationUtil.hyposensitizationForName(record.getName());
            String phone = HyposensitizationUtil.hyposensitizationForPhone(record.getPhone());
            String cardNo = HyposensitizationUtil.hyposensitizationForCardNo(record.getCardNo());
            record.setName(patientName);
            record.setPhone(phone);
            record.setCardNo(cardNo);
            String sexName = "";
            String sex = record.getSex();
            if (StringUtils.isEmpty(sex)) {
                // An empty sex is filled from the card-number value: Hutool's gender result of 1
                // maps to "1", and any other result maps to "2".
                record.setSex(IdcardUtil.getGenderByIdCard(cardNo) == 1 ? "1" : "2");
            }
            // Codes 1, 2 and 3 map to male, female and unknown; any other code leaves the display
            // name empty.
            switch (record.getSex()) {
                case "1":
                    sexName = "男";
                    break;
                case "2":
                    sexName = "女";
                    break;
                case "3":
                    sexName = "未知";
                    break;
                default:
                    break;
            }
            record.setSexName(sexName);
        }
        PageInfo<OutPatientRecordTempEntity> outPatientRecordTempEntityPageInfo = new PageInfo<>(outPatientRecordTempEntities);
        return ResponseData.success(outPatientRecordTempEntityPageInfo);
    }

    @Override
    @Transactional
    public ResponseData approval(ApprovalDTO approvalDTO) {
        Long id = approvalDTO.getOutPatientRecordTempId();
        OutPatientRecordTempEntity outPatientRecordTempEntity = outPatientRecordTempMapper.selectById(id);
        if (Objects.isNull(outPatientRecordTempEntity)) {
            return ResponseData.error("数据不存在，请刷新后再试!");
        }
        // A record whose flag already equals the approved code is rejected, so each temporary
        // record gets at most one approval record through this method.
        if (outPatientRecordTempEntity.getApprovalIdentify().equals(ApprovalIdentifyType.APPROVED.getCode())) {
            return ResponseData.error("数据已审批!");
        }
        // A fresh entity holding only the id and the new flag is used for the update, so under
        // MyBatis-Plus's default strategy of skipping null fields only the flag column is written.
        OutPatientRecordTempEntity outPatientRecordTemp = new OutPatientRecordTempEntity();
        OutApprovalRecordEntity outApprovalRecordEntity = new OutApprovalRecordEntity();
        outApprovalRecordEntity.setOutPatientRecordTempId(approvalDTO.getOutPatientRecordTempId());
        outApprovalRecordEntity.setApprovalName(commonRequest.getUserName());
        outApprovalRecordEntity.setApprovalRemake(approvalDTO.getApprovalRemake());
        outApprovalRecordEntity.setApprovalTime(new Date());
        outApprovalRecordEntity.setApprovalStatus(approvalDTO.getApprovalStatus());
        outApprovalRecordEntity.setCreateTime(new Date());
        // The approval record keeps the requested status and remark, while the temporary record
        // below gets the approved flag whatever that status is.
        outApprovalRecordMapper.insert(outApprovalRecordEntity);
        //修改状态
        outPatientRecordTemp.setId(approvalDTO.getOutPatientRecordTempId());
        outPatientRecordTemp.setApprovalIdentify(ApprovalIdentifyType.APPROVED.getCode());
        outPatientRecordTempMapper.updateById(outPatientRecordTemp);
        String approvalStatus = approvalDTO.getApprovalStatus();
        String approvalMessage = "";
        String approvalReason = "";
        // Statuses "1", "2" and "3" give pass, reject and terminate messages; only "2" also sets a
        // fixed reason asking for new material, and any other status leaves both texts empty.
        switch (approvalStatus) {
            case "1":
                approvalMessage = "审核通过";
                break;
            case "2":
                approvalMessage = "审核驳回";
                approvalReason = "审核材料不充足，请根据提示重新上传";
                break;
            case "3":
                approvalMessage = "审核终止";
                break;
            default:
                approvalMessage = "";
        }
        //调用中台-发送给推页面的消息
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", approvalDTO.getOutPatientRecordTempId());
        jsonObject.put("approvalStatus", approvalDTO.getApprovalStatus());
        jsonObject.put("approvalRemake", approvalDTO.getApprovalRemake());
        jsonObject.put("approvalTime", outApprovalRecordEntity.getApprovalTime());
        jsonObject.put("approvalName", commonRequest.getUserName());
        jsonObject.put("createTime", new Date());
        jsonObject.put("patientName", outPatientRecordTempEntity.getName());
        jsonObject.put("const2",approvalMessage);//审核状态,1通过，2驳回，3终止
        jsonObject.put("const3",approvalReason);//驳回原因
        String msg = jsonObject.toJSONString();
        log.info("msg--{}", msg);
        //发给中台
        String resStr = HttpUtil.post(baseUrl + "/flow/FlowPatientInfo/updatePatientInfoByHisApproval", msg);
        JSONObject respJson = JSONObject.parseObject(resStr);
        // Only a code of "200" in the reply counts as success; the RuntimeException makes Spring
        // roll back the inserted approval record and the flag update.
        if (!"200".equals(respJson.getString("code"))) {
            throw new RuntimeException("材料审批通过调用数据中台失败,入参:" + msg);
        }
        return ResponseData.success();
    }

    @Override
    public synchronized ResponseData add(OutPatientRecordTempEntity entity) {
        String sex = entity.getSex();
        // A blank sex stops the add before any query; no other field is checked here.
        if (StringUtil.isBlank(sex)) {
            return ResponseData.error("必要参数缺失!");
        }
        // Limits the next query to one row, so selectOne ordered by id descending receives only
        // the highest-id record.
        PageHelper.startPage(1, 1);
        OutPatientRecordTempEntity outPatientRecordTempEntity = outPatientRecordTempMapper.selectOne(Wrappers.<OutPatientRecordTempEntity>lambdaQuery().orderByDesc(OutPatientRecordTempEntity::getId));
        // 表为空时没有上一条记录，从起始编号开始
        Long id = outPatientRecordTempEntity == null ? null : outPatientRecordTempEntity.getId();
        // Ids continue from the highest one only when it is above 100000000: a highest id of
        // 100000005 gives 100000006, while an empty table or a highest id of 42 gives 100000001.
        boolean checkAdd = id != null && id > 100000000;
        entity.setId(checkAdd ? id + 1 : 100000001);
        // New records start with the not-approved code; approval turns away only records already
        // carrying the approved code.
        entity.setApprovalIdentify(ApprovalIdentifyType.NO_APPROVE.getCode());
        entity.setCreateTime(new Date());
        outPatientRecordTempMapper.insertOutPatientRecordTemp(entity);
        return ResponseData.success();
    }
}
