/*
 * Order type string codes, each with a short name and a longer description, plus a lookup by code.
 * Two constants share the name 材料 but have codes 59 and 63, so the code, not the name, identifies
 * a type.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 订单类型（编码与收费统计中的订单类型一致）
 */
public enum OrderTypeEnum {

    REGISTERED_ORDINARY_ORDERS("10", "普通挂号", "普通挂号订单"),
    OONLINE_REGISTERED_ORDINARY_ORDERS("15", "线上挂号", "线上挂号订单"),
    PRESCRIPTION_WESTERN_MEDICINE_ORDERS("20", "西药", "西药订单"),
    REGISTERED_CHINESE_PATENT_DRUG_ORDERS("30", "中草药", "中草药订单"),
    REGISTERED_TRADITIONAL_ORDERS("40", "中成药", "中成药订单"),
    REGISTERED_INSPECT_ORDERS("50", "检验", "挂号检验订单"),
    REGISTERED_INSPECTION_ORDERS("51", "检查", "挂号检查订单"),
    REGISTERED_TREATMENT_ORDERS("53", "治疗", "挂号治疗订单"),
    REGISTERED_OPERATION_ORDERS("54", "手术", "挂号操作订单"),
    REGISTERED_ANAESTHESIA_ORDERS("55", "麻醉", "麻醉订单"),
    REGISTERED_MATERIAL_ORDERS("59", "材料", "挂号材料订单"),
    REGISTERED_MATERIAL_PROJECTS_ORDERS("63", "材料", "自定义材料收费项目订单"),
    REGISTERED_PATROL_VEHICLE_ORDERS("60", "巡诊", "巡诊费订单"),
    REGISTERED_OTHER_PROJECTS_ORDERS("70", "其它", "其它收费项目订单");

    private final String value;

    /**
     * A field called name is allowed because Enum.name() is a method. getName returns this label,
     * while name() still returns the constant's identifier.
     */
    private final String name;

    private final String desc;

    OrderTypeEnum(String value, String name, String desc) {
        this.value = value;
        this.name = name;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据订单类型编码取枚举，未知时为 null
     */
    public static OrderTypeEnum getEnum(String value) {
        for (OrderTypeEnum item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
