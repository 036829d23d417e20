package com.eltavel.outpatient.web.infra;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import com.eltavel.outpatient.web.WebTestBase;

/**
 * @AntiRefresh: the same user's identical request repeated within its interval is refused.
 */
class AntiRefreshTest extends WebTestBase {

    @Test
    void repeatedRequestIsRefused() throws Exception {
        // a page size no other request uses makes the request unique
        String body = "{\"current\":1,\"size\":" + ThreadLocalRandom.current().nextInt(1000, 100000000) + "}";
        mockMvc.perform(postJson("/admission/selectOutVisitRecordList", body)).andExpect(jsonPath("$.code").value("200"));
        // The repeat must fall inside the interval, so nothing runs between the two identical
        // calls.
        mockMvc.perform(postJson("/admission/selectOutVisitRecordList", body))
                .andExpect(jsonPath("$.code").value("500"))
                .andExpect(jsonPath("$.msg").value("请勿重复提交！"));
        // a void export handler gets the same JSON refusal, not an empty download
        String export = "{\"doctorId\":" + ThreadLocalRandom.current().nextInt(1000, 100000000) + "}";
        // The first export's response is left unchecked. Only the repeat has to be refused.
        mockMvc.perform(postJson("/admission/exportOutVisitCount", export));
        mockMvc.perform(postJson("/admission/exportOutVisitCount", export)).andExpect(jsonPath("$.msg").value("请勿重复提交！"));
    }
}
