/*
 * Checks that POST /hsDise/add fills in the disease code and name of stored settlements from
 * matching hs_setlinfo rows, and reports the settlements with no match. Two settlements are
 * inserted, but only one gets a matching row. The response lists each setl_id under data.success
 * or data.error, and the stored columns are read back afterwards.
 */
package com.eltavel.outpatient.web.hs;

import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.eltavel.outpatient.web.WebTestBase;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * POST /hsDise/add: the period's chronic-disease settlements get their disease from the insurance server's settlement info.
 */
class HsDiseAddTest extends WebTestBase {

    /**
     * Inserts a tenant-1 settlement with med_type 14 for the given person under a random SETL id,
     * whose mdtrt_id is MD plus that id, and returns the id.
     */
    private String settlement(String psnNo) {
        String setlId = "SETL" + UUID.randomUUID().toString().substring(0, 8);
        jdbcTemplate.update("INSERT INTO out_hs_settlement_info (setl_id, mdtrt_id, psn_no, insuplc_admdvs, setl_time, med_type, medfee_sumamt, tenant_id) "
                + "VALUES (?, ?, ?, '360102', '2025-02-10 10:00:00', '14', 88.00, 1)", setlId, "MD" + setlId, psnNo);
        return setlId;
    }

    @Test
    void addFillsTheDiseaseOfAStoredSettlementAndListsTheUnknownOnes() throws Exception {
        String known = settlement("PSN-DISE");
        String unknown = settlement("PSN-NONE");
        // Only the known settlement gets a row here, with the same setl_id and mdtrt_id, and that
        // row is the source of M03900 and its name.
        jdbcTemplate.update("INSERT INTO hs_setlinfo (setl_id, mdtrt_id, psn_no, psn_name, med_type, dise_code, dise_name, medfee_sumamt) "
                + "VALUES (?, ?, 'PSN-DISE', '王五', '14', 'M03900', '高血压', 88.00)", known, "MD" + known);
        try {
            mockMvc.perform(postJson("/hsDise/add", "{}"))
                    .andExpect(jsonPath("$.code").value("200"))
                    .andExpect(jsonPath("$.data.success", hasItem(known)))
                    .andExpect(jsonPath("$.data.error", hasItem(unknown)));
            assertEquals("M03900", jdbcTemplate.queryForObject("SELECT dise_codg FROM out_hs_settlement_info WHERE setl_id = ?", String.class, known));
            assertEquals("高血压", jdbcTemplate.queryForObject("SELECT dise_name FROM out_hs_settlement_info WHERE setl_id = ?", String.class, known));
            // The unmatched settlement keeps a null disease code, so add writes nothing when no
            // settlement info exists.
            assertNull(jdbcTemplate.queryForObject("SELECT dise_codg FROM out_hs_settlement_info WHERE setl_id = ?", String.class, unknown));
        } finally {
            // Deletes the unmatched settlement even when an assertion above fails.
            jdbcTemplate.update("DELETE FROM out_hs_settlement_info WHERE setl_id = ?", unknown);
        }
    }
}
