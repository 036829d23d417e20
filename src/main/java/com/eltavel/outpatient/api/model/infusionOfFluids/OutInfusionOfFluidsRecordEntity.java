/*
 * Maps one row of the out_infusion_of_fluids_record table through MyBatis-Plus, with Lombok
 * generating the accessors, and ties an operation code and name to a prescription number and group
 * number.
 */
package com.eltavel.outpatient.api.model.infusionOfFluids;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 输液单操作记录
 */
@Data
@TableName("out_infusion_of_fluids_record")
public class OutInfusionOfFluidsRecordEntity {

    /**
     * The database assigns this id on insert, so leave it null when saving a new record.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer tenantId;

    private Integer createId;

    private String createName;

    private Date createTime;

    private String prescriptionNo;

    private Integer groupNo;

    private String operationCode;

    private String operationName;
}
