package com.eltavel.outpatient.api.vo.admission;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/**
 * 门诊医生工作量导出
 */
@Data
public class ExportOutpatientWorkloadVo {

    /**
     * 医生姓名
     */
    @ExcelProperty("医生姓名")
    private String doctorName;

    /**
     * 挂号人次
     */
    @ExcelProperty("挂号人次")
    private Integer regCount;

    /**
     * 接诊人次
     */
    @ExcelProperty("接诊人次")
    private Integer visitCount;

    /**
     * 归档人次
     */
    @ExcelProperty("归档人次")
    private Integer archivedCount;
}
