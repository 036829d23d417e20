/*
 * Maps out_pending_items, a project that pending accounts are charged to, with its contract number
 * and signing party, scoped by tenant.
 */
package com.eltavel.outpatient.api.model.pending;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 挂账项目
 */
@Data
@TableName("out_pending_items")
public class OutPendingItems {
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 项目编号 */
    private String projectNo;
    /** 项目名称 */
    private String projectName;
    /** 合同号 */
    private String contractNo;
    /** 签约方 */
    private String signingName;
    /**
     * An Integer status; projectNo is the value that OutPendingAccountRecords refers to.
     */
    private Integer status;
    private Integer tenantId;
}
