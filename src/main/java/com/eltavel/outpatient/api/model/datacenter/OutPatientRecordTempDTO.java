/*
 * Paged filter for applications by name and approval flag; paging defaults to page 1 with 10 rows.
 */
package com.eltavel.outpatient.api.model.datacenter;

import lombok.Data;

/**
 * 患者申请材料分页查询条件
 */
@Data
public class OutPatientRecordTempDTO {

    private Integer current = 1;

    private Integer size = 10;

    /** 姓名 */
    private String name;

    /** 审批标识 */
    private String approvalIdentify;
}
