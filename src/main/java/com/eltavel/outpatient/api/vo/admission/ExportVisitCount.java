package com.eltavel.outpatient.api.vo.admission;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/**
 * 门诊医生接诊次数导出
 */
@Data
public class ExportVisitCount {

    /**
     * 科室
     */
    @ExcelProperty("科室")
    private String deptName;

    /**
     * 医生姓名
     */
    @ExcelProperty("医生姓名")
    private String doctorName;

    /**
     * 接诊次数
     */
    @ExcelProperty("接诊次数")
    private Integer visitCount;
}
