package com.eltavel.outpatient.api.vo.admission;

import com.alibaba.excel.annotation.ExcelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 医生/科室收入导出（表头由导出时改写）
 */
@Data
public class ExportRevenueVo {

    /**
     * 医生/科室名称
     */
    @ExcelProperty({"收入明细", "名称"})
    private String name;

    /**
     * 就诊人次
     */
    @ExcelProperty({"收入明细", "就诊人次"})
    private Integer visitCount;

    /**
     * 挂号费
     */
    @ExcelProperty({"收入明细", "挂号费"})
    private BigDecimal outpatVisitTotalAmount;

    /**
     * 药品费
     */
    @ExcelProperty({"收入明细", "药品费"})
    private BigDecimal drugTotalAmount;

    /**
     * 诊疗费
     */
    @ExcelProperty({"收入明细", "诊疗费"})
    private BigDecimal treatmentTotalAmount;

    /**
     * 合计
     */
    @ExcelProperty({"收入明细", "合计"})
    private BigDecimal totalAmount;
}
