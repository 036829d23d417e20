package com.eltavel.outpatient.api.model.admission;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.eltavel.outpatient.api.model.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * 挂号（就诊）信息
 */
@Data
@TableName("admission")
public class AdmissionEntity extends BaseEntity {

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
     * 门诊号
     */
    private String outpatientNo;

    /**
     * 候诊号
     */
    private Integer waitNo;

    /**
     * 患者id
     */
    private Integer patientId;

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 患者身份证号
     */
    private String patientCardNo;

    /**
     * 患者性别
     */
    private String patientSex;

    /**
     * 患者年龄
     */
    private Integer patientAge;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 病历号
     */
    private String medicalRecordNo;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 医生id
     */
    private Integer doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 就诊科室位置
     */
    private String visitDeptPosition;

    /**
     * 门诊类型
     */
    private String outpatientType;

    /**
     * 门诊类型名称
     */
    private String outpatientTypeName;

    /**
     * 医保类型
     */
    private String medicalType;

    /**
     * 医保门诊类型
     */
    private String medicalOutpatientType;

    /**
     * 就诊状态
     */
    private Integer status;

    /**
     * 来源
     */
    private String source;

    /**
     * 预约单id
     */
    private Integer reservationId;

    /**
     * 挂号订单编号
     */
    private String orderNo;

    /**
     * 来诊医院
     */
    private String hospitalName;

    /**
     * 挂号时的待就诊人数
     */
    private Integer readyVisitCount;

    /**
     * 备注
     */
    private String remark;

    /**
     * 挂号时间
     */
    private Date regTime;

    /**
     * 接诊时间
     */
    private Date visitTime;

    /**
     * 取消时间
     */
    private Date cancelTime;

    /**
     * 创建人id
     */
    private Integer createId;

    /**
     * 创建人
     */
    private String createName;

    /**
     * 修改人id
     */
    private Integer updateId;

    /**
     * 修改人
     */
    private String updateName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 就诊状态名称
     */
    @TableField(exist = false)
    private String statusName;

    /**
     * 医保类型名称
     */
    @TableField(exist = false)
    private String medicalTypeName;

    /**
     * 医保门诊类型名称
     */
    @TableField(exist = false)
    private String medicalOutpatientTypeName;

    /**
     * 来源名称
     */
    @TableField(exist = false)
    private String sourceName;

    /**
     * 是否打印挂号单
     */
    @TableField(exist = false)
    private String isPrintReg;

    /**
     * 操作来源
     */
    @TableField(exist = false)
    private String operatorSource;
}
