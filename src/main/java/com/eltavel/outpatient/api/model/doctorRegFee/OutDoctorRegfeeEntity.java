package com.eltavel.outpatient.api.model.doctorRegFee;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 医生出诊的门诊类型
 */
@Data
@TableName("out_doctor_regfee")
public class OutDoctorRegfeeEntity {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 门诊类型id
     */
    private Integer outpatientTypeId;

    /**
     * 初诊/复诊标识
     */
    private String visitFlag;
}
