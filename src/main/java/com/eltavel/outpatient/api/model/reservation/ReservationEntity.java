package com.eltavel.outpatient.api.model.reservation;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 预约单
 */
@Data
@TableName("reservation")
public class ReservationEntity {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 排班号段id
     */
    private Integer scheduleRecordDetailId;

    /**
     * 预约状态
     */
    private Integer status;
}
