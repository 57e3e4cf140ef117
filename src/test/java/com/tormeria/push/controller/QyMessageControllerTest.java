/*
 * Checks the enterprise-WeChat text push with a real database and Redis. Each test inserts its own
 * his_doctor row, which maps a random doctor id to a qy_code. It posts touser and content as
 * hand-built JSON and inspects the access token the controller caches in Redis under TOKEN_KEY.
 * Together the tests cover four cases: fetching a token when none is cached, replacing a stale one
 * the API rejects, the API refusing an unmapped user, and validation of empty content.
 */
package com.tormeria.push.controller;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Enterprise-WeChat text push to a doctor (/qy_message/text_message_push) against the database,
 * the Redis node and the enterprise-WeChat stand-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
class QyMessageControllerTest {

    /**
     * The Redis key the controller reads and writes; tests delete or preset it to force each token
     * path.
     */
    private static final String TOKEN_KEY = "qy_access_token_dgwev";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RedisTemplate redisTemplate;

    /** A doctor mapped to an enterprise-WeChat user; returns the doctor id. */
    private String doctor() {
        // Example: doc1a2b3c4d is mapped to qy_code qy_doc1a2b3c4d.
        String doctorId = "doc" + UUID.randomUUID().toString().substring(0, 8);
        jdbcTemplate.update("INSERT INTO his_doctor (doctor_id, qy_code) VALUES (?, ?)", doctorId, "qy_" + doctorId);
        return doctorId;
    }

    private ResultActions push(String doctorId, String content) throws Exception {
        // Content is concatenated without escaping, so it must not contain quotes or backslashes.
        return mockMvc.perform(post("/qy_message/text_message_push").contentType(MediaType.APPLICATION_JSON)
                .content("{\"touser\":\"" + doctorId + "\",\"content\":\"" + content + "\"}"));
    }

    @Test
    void textPushToAMappedDoctorFetchesAndCachesTheToken() throws Exception {
        // Deleting the key forces a fresh token fetch instead of reuse of one cached by an earlier
        // test.
        redisTemplate.delete(TOKEN_KEY);
        push(doctor(), "您有新的会诊申请")
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.errcode").value(0));
        assertNotNull(redisTemplate.opsForValue().get(TOKEN_KEY));
        Long ttl = redisTemplate.getExpire(TOKEN_KEY, TimeUnit.SECONDS);
        // The remaining lifetime must lie in (6900, 7000] seconds, for example 6998 shortly after
        // caching.
        assertTrue(ttl > 6900 && ttl <= 7000, "ttl " + ttl);
    }

    @Test
    void textPushWithAnExpiredTokenRefreshesItAndRetriesOnce() throws Exception {
        // a token the stand-in never gave (or no longer knows) is answered with 40001
        String stale = "stale-" + UUID.randomUUID();
        // Preset with the same 7000-second lifetime, so only the API's rejection can make the
        // controller replace it, not expiry.
        redisTemplate.opsForValue().set(TOKEN_KEY, stale, 7000, TimeUnit.SECONDS);
        push(doctor(), "retry")
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.errcode").value(0));
        Object cached = redisTemplate.opsForValue().get(TOKEN_KEY);
        assertNotNull(cached);
        // The push succeeded and the cached value changed, so the refreshed token was stored after
        // the retry.
        assertNotEquals(stale, cached);
    }

    @Test
    void textPushToAnUnmappedDoctorIsRefusedByTheApi() throws Exception {
        // No his_doctor row exists for this id, and msg carries the API's own error text.
        push("nodoc" + UUID.randomUUID().toString().substring(0, 8), "x")
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("invalid userid"));
    }

    @Test
    void textPushWithoutContentIsRejectedByValidation() throws Exception {
        // Empty content fails request validation with HTTP 400 instead of the code-500 envelope
        // the unmapped-doctor case gets.
        push(doctor(), "").andExpect(status().isBadRequest());
    }
}
