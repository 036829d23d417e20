/*
 * Tenant and cutoff time for voiding unpaid prescriptions in bulk.
 */
package com.eltavel.outpatient.api.dto.prescription;

import java.util.Date;

import lombok.Data;

/**
 * 作废待付款处方
 */
@Data
public class VoidPrescriptionDto {

    private Integer tenantId;

    /** 作废此时间之前开具的待付款处方 */
    private Date voidTime;
}
