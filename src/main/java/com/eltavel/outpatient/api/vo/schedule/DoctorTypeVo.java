package com.eltavel.outpatient.api.vo.schedule;

import com.eltavel.outpatient.api.model.doctorRegFee.OutDoctorRegfeeEntity;
import com.eltavel.outpatient.api.model.outpatienType.OutpatientTypeEntity;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 医生的门诊类型、费用和待就诊数
 */
@Data
public class DoctorTypeVo {

    /**
     * 医生id -> 出诊门诊类型
     */
    private Map<Integer, List<OutDoctorRegfeeEntity>> regFeeMap;

    /**
     * 门诊类型id -> 门诊类型
     */
    private Map<Integer, OutpatientTypeEntity> typeMap;

    /**
     * 医生id -> 待就诊数
     */
    private Map<Integer, Integer> admissionMap;
}
