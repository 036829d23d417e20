/*
 * Maps out_pending_account_records, which links a payment order to a pending-account project
 * through payOrderNo and projectNo.
 */
package com.eltavel.outpatient.api.model.pending;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 挂账记录
 */
@Data
@TableName("out_pending_account_records")
public class OutPendingAccountRecords {
    @TableId(type = IdType.AUTO)
    private Integer id;
    /**
     * Has the same name as the payment order number on OutOrderPayment.
     */
    private String payOrderNo;
    /** 挂账项目编号 */
    private String projectNo;
    private Integer status;
    private Integer tenantId;
}
