package com.eltavel.outpatient.api.hsModel.respones;

import lombok.Data;

/**
 * 医保就诊登记上传结果
 */
@Data
public class Datavo {

    /**
     * 人员编号
     */
    private String psn_no;

    /**
     * 就诊id
     */
    private String mdtrt_id;
}
