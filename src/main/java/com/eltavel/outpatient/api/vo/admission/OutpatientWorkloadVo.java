package com.eltavel.outpatient.api.vo.admission;

import lombok.Data;

/**
 * 门诊医生工作量
 */
@Data
public class OutpatientWorkloadVo {

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 挂号人次
     */
    private Integer regCount;

    /**
     * 接诊人次
     */
    private Integer visitCount;

    /**
     * 归档人次
     */
    private Integer archivedCount;
}
