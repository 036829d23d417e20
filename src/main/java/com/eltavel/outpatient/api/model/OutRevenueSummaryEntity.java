/*
 * Maps out_revenue_summary: a revenue total for one business name on one date, scoped by tenant
 * and stamped with its creator.
 */
package com.eltavel.outpatient.api.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 营收汇总
 */
@Data
@TableName("out_revenue_summary")
public class OutRevenueSummaryEntity {
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 营收日期 */
    private Date revenueDate;
    /** 业务名称（科室或工作量项目） */
    private String businessName;
    /** 1科室 2工作量 */
    private String businessType;
    /**
     * BigDecimal keeps the amount exact. Compare amounts with compareTo, because equals also
     * checks scale, so 10.0 and 10.00 are not equal under equals.
     */
    private BigDecimal totalAmount;
    private Integer tenantId;
    private Integer createId;
    private String createName;
}
