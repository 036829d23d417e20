package com.eltavel.outpatient.api.model;

import lombok.Data;

/**
 * 体检从属数据基类：关联体检主表
 */
@Data
public class ChekupBaseEntity {

    /** 体检主表ID */
    private Long checkupId;
}
