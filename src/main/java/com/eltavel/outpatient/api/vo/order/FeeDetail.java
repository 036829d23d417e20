package com.eltavel.outpatient.api.vo.order;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 费用明细（按订单类型，已减去退费）
 */
@Data
public class FeeDetail {
    /** 挂号 */
    private BigDecimal guaHao = BigDecimal.ZERO;
    /** 诊疗 */
    private BigDecimal zhenLiao = BigDecimal.ZERO;
    /** 线上 */
    private BigDecimal xianShang = BigDecimal.ZERO;
    /** 西药 */
    private BigDecimal xiYao = BigDecimal.ZERO;
    /** 中成药 */
    private BigDecimal zhongChengYao = BigDecimal.ZERO;
    /** 中草药 */
    private BigDecimal zhongCaoYao = BigDecimal.ZERO;
    /** 检验 */
    private BigDecimal jianYan = BigDecimal.ZERO;
    /** 检查 */
    private BigDecimal jianCha = BigDecimal.ZERO;
    /** 治疗 */
    private BigDecimal zhiLiao = BigDecimal.ZERO;
    /** 材料 */
    private BigDecimal caiLiao = BigDecimal.ZERO;
    /** 服务 */
    private BigDecimal fuWu = BigDecimal.ZERO;
    /** 护理 */
    private BigDecimal huLi = BigDecimal.ZERO;
    /** 输氧 */
    private BigDecimal shuYang = BigDecimal.ZERO;
    /** 输血 */
    private BigDecimal shuXue = BigDecimal.ZERO;
    /** 手术 */
    private BigDecimal shouShu = BigDecimal.ZERO;
    /** 麻醉 */
    private BigDecimal maZui = BigDecimal.ZERO;
    /** 饮食 */
    private BigDecimal yinShi = BigDecimal.ZERO;
    /** 巡诊 */
    private BigDecimal xunZhen = BigDecimal.ZERO;
    /** 药房西药 */
    private BigDecimal YYFXiYao = BigDecimal.ZERO;
    /** 药房中成药 */
    private BigDecimal YYFZhongCheng = BigDecimal.ZERO;
    /** 药房颗粒 */
    private BigDecimal YYFKeLi = BigDecimal.ZERO;
    /** 药房饮片 */
    private BigDecimal YYFYingPian = BigDecimal.ZERO;
    /** 其他 */
    private BigDecimal other = BigDecimal.ZERO;
    /** 合计（不含挂号） */
    private BigDecimal total = BigDecimal.ZERO;
    /** 医疗费 */
    private BigDecimal yiliaoFee = BigDecimal.ZERO;
    /** 药品费 */
    private BigDecimal yaopinFee = BigDecimal.ZERO;
}
