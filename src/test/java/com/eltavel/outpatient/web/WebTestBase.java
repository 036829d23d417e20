/*
 * Base class for web tests that boot the whole application with MockMvc under the test profile and
 * inject JdbcTemplate for direct database setup and checks. Subclasses build requests through
 * signedIn, postJson and get. All three add the same gateway headers, so every request they build
 * acts as tenant 1, user 1.
 */
package com.eltavel.outpatient.web;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import stubs.StubsApplication;

/**
 * The started service with the stand-ins up, against the test database; requests carry the gateway's headers.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class WebTestBase {

    static {
        // Runs once per JVM, when the first subclass loads and before the Spring context is built.
        // A db.name already given on the command line is kept. StubsApplication is started in the
        // same block.
        if (System.getProperty("db.name") == null) {
            System.setProperty("db.name", "outpatient_test");
        }
        StubsApplication.start();
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    protected static MockHttpServletRequestBuilder signedIn(MockHttpServletRequestBuilder builder) {
        return builder.header("tenantId", "1").header("userId", "1").header("userName", "admin").header("signNo", "99999");
    }

    protected static MockHttpServletRequestBuilder postJson(String url, String json) {
        return signedIn(MockMvcRequestBuilders.post(url)).contentType(MediaType.APPLICATION_JSON).content(json);
    }

    protected static MockHttpServletRequestBuilder get(String url) {
        return signedIn(MockMvcRequestBuilders.get(url));
    }
}
