/*
 * Maps out_hs_settlement_info, one medical-insurance settlement result per row, with snake_case
 * fields named after the insurance interface. The BigDecimal fields split the total medical fee
 * into fund, account, cash, subsidy and hospital parts, and refd_flag marks a refund settlement.
 * Lombok builds accessor names from the field names as written, for example getSetl_id() and
 * setFund_pay_sumamt().
 */
package com.eltavel.outpatient.api.model.hsSettlement;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 医保结算信息（字段与医保接口一致，用下划线命名）
 */
@Data
@TableName("out_hs_settlement_info")
public class HsSettlementInfoEntity {
    /**
     * An Integer key that the database assigns on insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    /** 结算id */
    private String setl_id;
    /** 就诊id */
    private String mdtrt_id;
    /** 人员编号 */
    private String psn_no;
    private String psn_name;
    /** 险种 */
    private String insutype;
    /** 参保地 */
    private String insuplc_admdvs;
    /** 结算时间 */
    private Date setl_time;
    /** 医疗类别 */
    private String med_type;
    /** 病种编码 */
    private String dise_codg;
    /** 病种名称 */
    private String dise_name;
    /** 医疗费总额 */
    private BigDecimal medfee_sumamt;
    /** 基金支付总额 */
    private BigDecimal fund_pay_sumamt;
    /** 统筹基金支付 */
    private BigDecimal hifp_pay;
    /** 个人现金支付 */
    private BigDecimal psn_cash_pay;
    /** 个人账户支付 */
    private BigDecimal acct_pay;
    /** 共济账户支付 */
    private BigDecimal acct_mulaid_pay;
    /** 公务员医疗补助 */
    private BigDecimal cvlserv_pay;
    /** 企业补充医疗保险 */
    private BigDecimal hifes_pay;
    /** 大病保险 */
    private BigDecimal hifmi_pay;
    /** 职工大额补助 */
    private BigDecimal hifob_pay;
    /** 伤残人员医疗保障 */
    private BigDecimal hifdm_pay;
    /** 医疗救助 */
    private BigDecimal maf_pay;
    /** 其他支付 */
    private BigDecimal oth_pay;
    /** 医院负担 */
    private BigDecimal hosp_part_amt;
    /** 余额 */
    private BigDecimal balc;
    /** 支付单号 */
    private String pay_order_no;
    /** 退费标志：1退费结算 */
    private Integer refd_flag;
    /** 收费员 */
    private Integer checker_id;
    /**
     * Scopes the row by tenant; it is snake_case like the other fields here, unlike tenantId on
     * the camel-case entities.
     */
    private Integer tenant_id;
}
