/*
 * Maps out_skin_records, one skin-test result per row. It points to OutPrescriptionDrug by id and
 * to the prescription by number, and carries the creator's details.
 */
package com.eltavel.outpatient.api.model.prescription;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 皮试记录
 */
@Data
@TableName("out_skin_records")
public class OutSkinRecords {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer tenantId;

    /** 处方药品ID */
    private Integer prescriptionDrugId;

    private String prescriptionNo;

    /**
     * Free-text result; the drug's isSkinTest flag is kept separately on the drug row.
     */
    private String skinTestResult;

    private Integer createId;

    private String createName;

    private Date createTime;
}
