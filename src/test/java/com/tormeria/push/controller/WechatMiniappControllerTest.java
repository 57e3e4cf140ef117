/*
 * Drives the mini-app and WeChat message routes end to end through MockMvc, mostly checking that
 * the /miniAppMsg and /wechat_message versions of a route behave alike. Each test inserts its own
 * app and templates with random hex codes through JdbcTemplate, posts a JSON request, and then
 * checks the answer against what the service left in Redis (read through RedisUtil's JedisCluster)
 * or in mini_app_msg_record. WeChat results such as errcode 40013 or 40003 come from the WeChat
 * API endpoint the service is configured to call. Rows made here are not deleted, except in the
 * health-check test, which restores wx_push_application itself.
 */
package com.tormeria.push.controller;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.tormeria.push.miniapp.wechat.utils.RedisUtil;

import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import redis.clients.jedis.JedisCluster;

/**
 * WeChat mini-app jobs (routes under /miniAppMsg and /wechat_message) against the database, the
 * Redis node and the WeChat stand-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
class WechatMiniappControllerTest {

    /**
     * Dispatches requests in-process; an exception the controller does not handle comes out of
     * perform as a ServletException.
     */
    @Autowired
    private MockMvc mockMvc;

    /**
     * Seeds apps and templates directly and reads back what the service recorded.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Appends dashless UUIDs, 32 hex digits each, until the length is reached and then cuts; for
     * example, length 42 takes two UUIDs (64 digits) and keeps the first 42.
     */
    private static String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return sb.substring(0, length);
    }

    /** A mini app (WeChat-shaped appid and secret unless given) and its id. */
    private Object[] app(String appid) {
        // The random client code makes the app lookups and the Redis key unique to this test.
        String code = "wxt_" + hex(10);
        // The app is inserted enabled with grant type client_credential and a 32-digit hex secret.
        jdbcTemplate.update("INSERT INTO mini_app_info (client_code, app_name, appid, secret, grant_type, enabled)"
                + " VALUES (?, 'test app', ?, ?, 'client_credential', 1)", code, appid, hex(32));
        // Reads back the generated id by the unique code.
        Long id = jdbcTemplate.queryForObject("SELECT id FROM mini_app_info WHERE client_code = ?", Long.class, code);
        // Callers cast element 0 to String (client code) and element 1 to Long (row id).
        return new Object[] {code, id};
    }

    /** A template with WeChat-shaped id and parameters thing1,time2; returns its code. */
    private String template(Long appId, String tmpId) {
        String tmpCode = "tmp_" + hex(8);
        // tmp_content lists the template's parameter keys, comma separated; the push tests expect
        // the request's data keys to be mapped onto thing1 and then time2 in this order.
        jdbcTemplate.update("INSERT INTO mini_app_msg_tmp (app_id, tmp_code, tmp_id, tmp_content, enabled)"
                + " VALUES (?, ?, ?, 'thing1,time2', 1)", appId, tmpCode, tmpId);
        return tmpCode;
    }

    private ResultActions postJson(String path, String json) throws Exception {
        return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Builds the push request by string concatenation without escaping, so the arguments must not
     * contain quotes or backslashes. The data keys first and second are what the tests expect to
     * be renamed to the template parameters.
     */
    private static String pushBody(String platform, String code, String tmpCode, String openId) {
        return "{\"platform\":\"" + platform + "\",\"getTokenReqVO\":{\"clientCode\":\"" + code + "\"},"
                + "\"templateCode\":\"" + tmpCode + "\",\"openId\":\"" + openId + "\",\"page\":\"pages/index\","
                + "\"data\":{\"first\":{\"value\":\"挂号成功\"},\"second\":{\"value\":\"2024-01-02 09:30\"}}}";
    }

    @Test
    void accessTokenIsFetchedAndCachedWithItsTimeToLiveOnBothRoutes() throws Exception {
        // wx plus 16 hex digits gives an appid in WeChat's shape, which the API accepts.
        String code = (String) app("wx" + hex(16))[0];
        JedisCluster jedis = RedisUtil.getJedis();
        // The second route may be answered from the token the first one cached; the checks hold
        // either way, since they compare the answer with the cache.
        for (String path : new String[] {"/miniAppMsg/get_access_token", "/wechat_message/get_access_token"}) {
            String body = postJson(path, "{\"clientCode\":\"" + code + "\"}")
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.code").value(200))
                    .andReturn().getResponse().getContentAsString();
            String token = JsonPath.read(body, "$.data");
            // The token is cached under the client code followed by "_wechat_access_token".
            assertEquals(token, jedis.get(code + "_wechat_access_token"));
            // Jedis gives -1 for a key without expiry and -2 for a missing key, and both fail the
            // range check; the 7000 lower bound leaves room for time passing before the read.
            long ttl = jedis.ttl(code + "_wechat_access_token");
            assertTrue(ttl > 7000 && ttl <= 7200, "ttl " + ttl);
        }
    }

    @Test
    void accessTokenOfAnAppTheApiRefusesIsAnErrorAndNotCached() throws Exception {
        // An appid not in WeChat's shape, which the API refuses with errcode 40013.
        String code = (String) app("not-a-wechat-appid")[0];
        postJson("/wechat_message/get_access_token", "{\"clientCode\":\"" + code + "\"}")
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value(containsString("40013")));
        // A refused fetch must leave no token in Redis for this code.
        assertFalse(RedisUtil.getJedis().exists(code + "_wechat_access_token"));
    }

    @Test
    void subscribePushRenamesDataToTemplateParametersAndIsRecordedOnBothRoutes() throws Exception {
        Object[] app = app("wx" + hex(16));
        // T plus 42 hex digits gives a 43-character template id.
        String tmpId = "T" + hex(42);
        String tmpCode = template((Long) app[1], tmpId);
        // o plus 27 hex digits gives a 28-character openid.
        String openId = "o" + hex(27);
        // the stand-in refuses data keys that are not template keywords, so success means they were renamed
        postJson("/miniAppMsg/msg_push", pushBody("wx", (String) app[0], tmpCode, openId))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.errcode").value(0));
        postJson("/wechat_message/subscribe_push", pushBody("wx", (String) app[0], tmpCode, openId))
                .andExpect(jsonPath("$.code").value(200));

        // The record's tmp_id column holds the template row id, not the WeChat template id.
        Long tmpRowId = jdbcTemplate.queryForObject("SELECT id FROM mini_app_msg_tmp WHERE tmp_code = ?", Long.class, tmpCode);
        for (Map<String, Object> row : jdbcTemplate.queryForList(
                "SELECT * FROM mini_app_msg_record WHERE app_id = ?", app[1])) {
            assertEquals(tmpRowId, ((Number) row.get("tmp_id")).longValue());
            assertEquals(openId, row.get("to_user_id"));
            assertEquals(1, ((Number) row.get("enabled")).intValue());
            String params = (String) row.get("push_params");
            // The value sent under "first" must be stored under thing1; time2 is only checked for
            // presence.
            assertTrue(params.contains("\"thing1\":{\"value\":\"挂号成功\"}") && params.contains("\"time2\""), params);
            // The API's answer is stored with the record.
            assertTrue(((String) row.get("push_res")).contains("\"errcode\":0"));
        }
        // Exactly two records, one per route, made by the two posts above.
        assertEquals(2, jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM mini_app_msg_record WHERE app_id = ?", Integer.class, app[1]));
    }

    @Test
    void subscribePushRefusedByTheApiAnswersItsMessageAndIsStillRecorded() throws Exception {
        Object[] app = app("wx" + hex(16));
        String tmpCode = template((Long) app[1], "T" + hex(42));
        // An empty openId makes the API refuse the push.
        postJson("/wechat_message/subscribe_push", pushBody("wx", (String) app[0], tmpCode, ""))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("invalid openid"));
        // The refused push still leaves one record, holding the API's answer with errcode 40003.
        String res = jdbcTemplate.queryForObject("SELECT push_res FROM mini_app_msg_record WHERE app_id = ?", String.class, app[1]);
        assertTrue(res.contains("40003"), res);
    }

    @Test
    void pushWithUnknownClientCodeOrPlatformFails() {
        // The unknown client code is not turned into a JSON error; the exception escapes the
        // controller, and MockMvc wraps it in a ServletException.
        ServletException unknownApp = assertThrows(ServletException.class,
                () -> postJson("/miniAppMsg/msg_push", pushBody("wx", "no_such_" + hex(8), "t", "o")));
        assertInstanceOf(IllegalArgumentException.class, unknownApp.getCause());
        ServletException unknownPlatform = assertThrows(ServletException.class,
                () -> postJson("/miniAppMsg/msg_push", pushBody("qq", "c", "t", "o")));
        // An unknown platform fails with a different exception type, IllegalStateException.
        assertInstanceOf(IllegalStateException.class, unknownPlatform.getCause());
    }

    @Test
    void savedAppAndTemplateAreEnabledAndListedOnBothRoutes() throws Exception {
        String code = "wxt_" + hex(10);
        // The request asks for enabled 0 and grant type authorization_code.
        postJson("/miniAppMsg/saveMiniapp", "{\"clientCode\":\"" + code + "\",\"appName\":\"n\",\"appid\":\"wx" + hex(16)
                + "\",\"secret\":\"" + hex(32) + "\",\"enabled\":0,\"grantType\":\"authorization_code\"}")
                .andExpect(jsonPath("$.code").value(200));
        // queryForMap needs exactly one matching row, which the unique code guarantees.
        Map<String, Object> app = jdbcTemplate.queryForMap(
                "SELECT id, enabled, grant_type FROM mini_app_info WHERE client_code = ?", code);
        // The save is expected to store enabled 1 and client_credential whatever the request sent.
        assertEquals(1, ((Number) app.get("enabled")).intValue());
        assertEquals("client_credential", app.get("grant_type"));

        String tmpCode = "tmp_" + hex(8);
        // The template is also sent with enabled 0 and is expected to be stored enabled.
        postJson("/miniAppMsg/saveMiniappMsgTmp", "{\"appId\":" + app.get("id") + ",\"tmpCode\":\"" + tmpCode
                + "\",\"tmpId\":\"T" + hex(42) + "\",\"tmpContent\":\"thing1,time2\",\"enabled\":0}")
                .andExpect(jsonPath("$.code").value(200));
        assertEquals(1, jdbcTemplate.queryForObject(
                "SELECT enabled FROM mini_app_msg_tmp WHERE tmp_code = ?", Integer.class, tmpCode));

        for (String path : new String[] {"/miniAppMsg/subscribe_template_get", "/wechat_message/subscribe_template_get"}) {
            // Both routes should list exactly the one template just saved for this app.
            postJson(path, "{\"clientCode\":\"" + code + "\"}")
                    .andExpect(jsonPath("$.code").value(200))
                    .andExpect(jsonPath("$.data.length()").value(1))
                    .andExpect(jsonPath("$.data[0].tmpCode").value(tmpCode))
                    .andExpect(jsonPath("$.data[0].tmpContent").value("thing1,time2"));
        }
        // the /wechat_message route answers an unknown app with an error instead of throwing
        postJson("/wechat_message/subscribe_template_get", "{\"clientCode\":\"no_such_" + hex(8) + "\"}")
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("获取推送模版失败"));
    }

    @Test
    void checkHealthNeedsTheServerFinishedNotifyAppAndListsItsTemplates() throws Exception {
        // apps already saved under this client code are set aside for the test and put back afterwards
        String aside = "aside_" + hex(8);
        // check_health looks for the fixed client code server_finished_notify, so any existing
        // rows with that code are renamed to a random code first, to make the missing-app case
        // reachable.
        jdbcTemplate.update("UPDATE wx_push_application SET client_code = ? WHERE client_code = 'server_finished_notify'", aside);
        // Stays null until a row is inserted, so the finally block deletes nothing if the test
        // fails earlier.
        Long appId = null;
        try {
            for (String path : new String[] {"/miniAppMsg/check_health", "/wechat_message/check_health"}) {
                // With no app under the fixed code, both routes should answer 500 naming that
                // code.
                mockMvc.perform(get(path)).andExpect(jsonPath("$.code").value(500))
                        .andExpect(jsonPath("$.msg").value("this application is not exists,clientCode=server_finished_notify"));
            }
            jdbcTemplate.update("INSERT INTO wx_push_application (client_code, client_name, app_id, secret, grant_type, enabled)"
                    + " VALUES ('server_finished_notify', 'health', ?, ?, 'client_credential', 1)", "wx" + hex(16), hex(32));
            // queryForObject needs a single row, which holds because the earlier rows were
            // renamed.
            appId = jdbcTemplate.queryForObject(
                    "SELECT id FROM wx_push_application WHERE client_code = 'server_finished_notify'", Long.class);
            String templateCode = "health_" + hex(8);
            jdbcTemplate.update("INSERT INTO wx_push_template (application_id, template_code, temp_id, temp_content)"
                    + " VALUES (?, ?, ?, 'thing1')", appId, templateCode, "T" + hex(42));
            for (String path : new String[] {"/miniAppMsg/check_health", "/wechat_message/check_health"}) {
                // Once the app exists, both routes should list its template first.
                mockMvc.perform(get(path)).andExpect(jsonPath("$.code").value(200))
                        .andExpect(jsonPath("$.data[0].templateCode").value(templateCode));
            }
        } finally {
            if (appId != null) {
                // The template rows go before their application row.
                jdbcTemplate.update("DELETE FROM wx_push_template WHERE application_id = ?", appId);
                jdbcTemplate.update("DELETE FROM wx_push_application WHERE id = ?", appId);
            }
            // Puts the set-aside rows back under the fixed code even when an assertion above
            // failed.
            jdbcTemplate.update("UPDATE wx_push_application SET client_code = 'server_finished_notify' WHERE client_code = ?", aside);
        }
    }
}
