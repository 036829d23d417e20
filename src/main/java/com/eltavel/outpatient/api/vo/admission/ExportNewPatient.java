package com.eltavel.outpatient.api.vo.admission;

import com.alibaba.excel.annotation.ExcelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 新患者识别导出
 */
@Data
public class ExportNewPatient {

    /**
     * 就诊时间
     */
    @ExcelProperty("就诊时间")
    private Date visitTime;

    /**
     * 患者id
     */
    @ExcelProperty("患者编号")
    private Integer patientId;

    /**
     * 患者姓名
     */
    @ExcelProperty("患者姓名")
    private String patientName;

    /**
     * 身份证号
     */
    @ExcelProperty("身份证号")
    private String cardNo;

    /**
     * 接诊医生
     */
    @ExcelProperty("接诊医生")
    private String doctorName;

    /**
     * 初复诊
     */
    @ExcelProperty("初/复诊")
    private String firstVisitFlagLabel;

    /**
     * 诊断
     */
    @ExcelProperty("诊断")
    private String diagNosis;

    /**
     * 药品名称
     */
    @ExcelProperty("药品名称")
    private String drugName;

    /**
     * 药品规格
     */
    @ExcelProperty("药品规格")
    private String drugSpec;

    /**
     * 药品数量
     */
    @ExcelProperty("数量")
    private BigDecimal drugNum;
}
