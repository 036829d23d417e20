/*
 * Exposes one POST endpoint under /studioPatient that forwards the request body unchanged to the
 * studio-patient service and returns its paged patient result. No tenant or other request context
 * is added here.
 */
package com.eltavel.outpatient.web.mvc.controller;

import com.eltavel.outpatient.api.model.OutEtubeStudioPatientEntity;
import com.eltavel.outpatient.api.model.patient.PatientEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.web.service.OutEtubeStudioPatientService;
import com.github.pagehelper.PageInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * (OutEtubeStudioPatient)表控制层
 */
@RestController
@RequestMapping("/studioPatient")
public class OutEtubeStudioPatientController {

    @Autowired
    private OutEtubeStudioPatientService studioPatientService;

    /**
     * 根据教室查询患者列表
     */
    @PostMapping("/queryPatientByStudio")
    private ResponseData<PageInfo<PatientEntity>> queryPatientByStudio(@RequestBody OutEtubeStudioPatientEntity studioPatientEntity) {
        // The response is built wholly by the service, so both paging and any error come from
        // there.
        return studioPatientService.queryPatientByStudio(studioPatientEntity);
    }

}
