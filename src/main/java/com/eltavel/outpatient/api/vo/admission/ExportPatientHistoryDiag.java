package com.eltavel.outpatient.api.vo.admission;

import com.alibaba.excel.annotation.ExcelProperty;

import java.util.Date;

import lombok.Data;

/**
 * 患者历史诊断导出
 */
@Data
public class ExportPatientHistoryDiag {

    /**
     * 门诊号
     */
    @ExcelProperty("门诊号")
    private String outpatientNo;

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
     * 就诊时间
     */
    @ExcelProperty("就诊时间")
    private Date visitTime;

    /**
     * 科室
     */
    @ExcelProperty("科室")
    private String deptName;

    /**
     * 医生
     */
    @ExcelProperty("医生")
    private String doctorName;

    /**
     * 诊断
     */
    @ExcelProperty("诊断")
    private String diagnosis;
}
