package com.eltavel.outpatient.api.vo.admission;

import lombok.Data;

/**
 * 医生待就诊人数
 */
@Data
public class QueryReadyVisitVo {

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 待就诊人数
     */
    private Integer readyVisitCount;
}
