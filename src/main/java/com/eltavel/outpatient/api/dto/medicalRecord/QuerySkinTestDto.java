/*
 * Paged skin test list query filtered by outpatient number, patient name and test status. It
 * defaults to page 1 with 10 rows.
 */
package com.eltavel.outpatient.api.dto.medicalRecord;

import lombok.Data;

/**
 * 皮试列表查询
 */
@Data
public class QuerySkinTestDto {

    private Integer tenantId;

    private Integer operatorId;

    private String operatorName;

    private String outpatientNo;

    private String patientName;

    /** 皮试状态：0未皮试 1已皮试 */
    private String skinTestStatus;

    private Integer current = 1;

    private Integer size = 10;
}
