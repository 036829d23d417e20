/*
 * Exposes prescription upload endpoints that stamp the caller's context onto the request body and
 * hand it to the upload service. uploadChk picks one of two service paths based on the source
 * type, a system parameter and the circulation flag. undoPush requires an insurance prescription
 * number. fastPrescription reports failure when no outpatient number comes back.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.FastPrescriptionDto;
import com.eltavel.outpatient.api.dto.hsPrescriptionUpload.HsPrescriptionUploadDto;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.data.repository.SysParamMapper;
import com.eltavel.outpatient.web.mvc.utils.CommonRequest;
import com.eltavel.outpatient.web.service.HsPrescriptionUploadService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/hsPrescriptionUpload")
@RestController
public class HsPrescriptionUploadController {

    @Autowired
    private CommonRequest commonRequest;

    @Autowired
    private HsPrescriptionUploadService hsPrescriptionUploadService;

    @Autowired
    private SysParamMapper sysParamMapper;

    @PostMapping("/push/uploadChk")
    public ResponseData uploadChk(@RequestBody HsPrescriptionUploadDto hsPrescriptionUploadDto) {
        // Tenant and sign number come from the request context and overwrite any values sent in
        // the body.
        Integer tenant = commonRequest.getTenant();
        hsPrescriptionUploadDto.setTenantId(tenant);
        String signNo = commonRequest.getSignNo();
        hsPrescriptionUploadDto.setSignNo(signNo);
        String sourceTypes = hsPrescriptionUploadDto.getSourceTypes();
        String prescriptionCirculationFlag = hsPrescriptionUploadDto.getPrescription_circulation_flag();
        try {
            // 查询医保上传配置
            String hsUploadValue = sysParamMapper.selectByNameReturnValue("hs_upload", 1);
            // The after-charge path is used when source type "3" meets hs_upload "1", or when
            // source type "2" meets circulation flag "1". Every other combination, including null
            // values, falls through to uploadChk; putting the string constants on the left keeps
            // null inputs from throwing.
            if (("3".equals(sourceTypes)&&"1".equals(hsUploadValue)) || ("2".equals(sourceTypes)&&"1".equals(prescriptionCirculationFlag))) {
                return hsPrescriptionUploadService.uploadChkAfterCharge(hsPrescriptionUploadDto);
            }
            return hsPrescriptionUploadService.uploadChk(hsPrescriptionUploadDto);
        } catch (Exception e) {
            // Any exception becomes an error response carrying its message.
            return ResponseData.error(e.getMessage());
        }
    }
    @PostMapping("/push/undoPush")
    public ResponseData undoPush(@RequestBody HsPrescriptionUploadDto hsPrescriptionUploadDto){
        String hiRxno = hsPrescriptionUploadDto.getHiRxno();
        // A blank number is rejected before the tenant lookup, so no service call is made.
        if (StringUtil.isBlank(hiRxno)){
            return ResponseData.error("医保处方编号不能为空");
        }
        Integer tenant = commonRequest.getTenant();
        hsPrescriptionUploadDto.setTenantId(tenant);
        return hsPrescriptionUploadService.rxUndo(hsPrescriptionUploadDto);
    }

    /**
     * 快速开方
     * @param fastPrescriptionDto 快速开方参数
     * @return 结果
     */
    @PostMapping("/fastPrescription")
    public ResponseData fastPrescription(@RequestBody FastPrescriptionDto fastPrescriptionDto){
        String outpatientNo = "";
        try{
            // A blank result and any exception give the same error message; the exception detail
            // is neither returned nor logged.
            outpatientNo = hsPrescriptionUploadService.fastPrescription(fastPrescriptionDto);
            if (StringUtil.isBlank(outpatientNo)){
                return ResponseData.error("保存处方失败！");
            }
            return ResponseData.success(outpatientNo);
        }catch (Exception e){
            return ResponseData.error("保存处方失败！");
        }
    }

}
