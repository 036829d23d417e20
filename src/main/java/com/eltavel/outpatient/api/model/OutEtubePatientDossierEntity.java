package com.eltavel.outpatient.api.model;

import lombok.Data;

/**
 * 患者档案（仅 ExpertStudioService 引用）
 */
@Data
public class OutEtubePatientDossierEntity {
}
