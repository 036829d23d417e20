/*
 * Insurance department codes paired with department names. A name lookup falls back to the code of
 * the constant it is called on.
 */
package com.eltavel.outpatient.api.enums;

/**
 * 医保科室代码（科别）
 */
public enum DeptEnum {

    deptA01("A01", "预防保健科"),
    deptA02("A02", "全科医疗科"),
    deptA03("A03", "内科"),
    deptA04("A04", "外科"),
    deptA05("A05", "妇产科"),
    deptA07("A07", "儿科"),
    deptA10("A10", "眼科"),
    deptA11("A11", "耳鼻咽喉科"),
    deptA12("A12", "口腔科"),
    deptA13("A13", "皮肤科"),
    deptA50("A50", "中医科");

    private final String code;

    private final String dept;

    DeptEnum(String code, String dept) {
        this.code = code;
        this.dept = dept;
    }

    /**
     * 根据科室名称取医保科室代码：名称相同者优先，其次名称包含科别者；都没有时为当前枚举的代码
     */
    public String getCodeByDept(String deptName) {
        if (deptName == null) {
            return code;
        }
        for (DeptEnum item : values()) {
            if (item.dept.equals(deptName)) {
                return item.code;
            }
        }
        for (DeptEnum item : values()) {
            if (deptName.contains(item.dept)) {
                return item.code;
            }
        }
        return code;
    }
}
