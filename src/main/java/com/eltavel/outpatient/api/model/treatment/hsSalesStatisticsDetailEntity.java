/*
 * Plain Lombok DTO with no table mapping, holding one labelled row of a statistics result with all
 * values kept as text.
 */
package com.eltavel.outpatient.api.model.treatment;

import lombok.Data;

/**
 * 医保销售统计明细
 */
@Data
public class hsSalesStatisticsDetailEntity {
    private String name;
    private String value;
    /** 占比 */
    private String zb;
    /** 增幅 */
    private String zf;
}
