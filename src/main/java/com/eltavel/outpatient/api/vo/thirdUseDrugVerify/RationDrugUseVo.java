/*
 * Result of a rational-drug-use check for one prescription: a pass flag held as a string, and the
 * returned messages.
 */
package com.eltavel.outpatient.api.vo.thirdUseDrugVerify;

import java.util.List;

import lombok.Data;

/**
 * 合理用药检查结果
 */
@Data
public class RationDrugUseVo {

    private String prescriptionNo;

    /** 检查结果：1通过 0不通过 */
    private String checkResult;

    private List<String> messageList;
}
