/*
 * Lombok DTO for one dictionary entry: type, stored value, display label and a description text.
 */
package com.eltavel.outpatient.api.vo.hsSettlement;

import lombok.Data;

/**
 * 字典值
 */
@Data
public class DictValueVo {
    private String type;
    private String value;
    private String label;
    /** 备注（频次转换系数） */
    private String description;
}
