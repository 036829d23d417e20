/*
 * Lombok DTO for one infusion group of a prescription, with its execution progress, dispensing and
 * checking staff, and the entity rows it contains.
 */
package com.eltavel.outpatient.api.vo.inFusionOfFluids;

import com.eltavel.outpatient.api.model.infusionOfFluids.OutInfusionOfFluidsEntity;
import java.util.List;

import lombok.Data;

/**
 * 一组一次的输液
 */
@Data
public class GetInfusionListVo {

    private String prescriptionNo;

    private Integer groupNo;

    /**
     * totalExecCount and execCount are kept apart; nothing here derives one from the other.
     */
    private Integer totalExecCount;

    private Integer execCount;

    private String statusCode;

    private String statusName;

    private Integer dispenMedicineId;

    private String dispenMedicineName;

    private Integer checkerId;

    private String checkerName;

    /**
     * Holds persistence entities directly rather than copies in a separate view type.
     */
    private List<OutInfusionOfFluidsEntity> infusionOfFluidsList;
}
