/*
 * Drives the SMS auth-code endpoints under /alismsapi end to end through MockMvc and checks each
 * JSON answer against rows in the database and keys in Redis. Before each test, fixtures inserts a
 * sign, a template, an application and a CN link between them, all named with a random tag so each
 * test owns its rows. After each test, removeOwnRows deletes those rows, every application
 * recorded in configured, and the history and blacklist rows for every phone handed out. Requests
 * are built by request and sent through post or get into call, which parses the response body.
 * assertError checks for code 500 with the localized enum message.
 */
package com.tormeria.push.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tormeria.push.sms.enums.SmsNotificationEnum;
import com.tormeria.push.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * SMS code jobs (/alismsapi) through the real controller, database, Redis and the SMS gateway stand-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AliSmsControllerTest {

    /**
     * One mapper builds every request body and parses every response and the stored send_params
     * column.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Raw template; storedCode casts what it reads to String, so it sees the six-digit code
     * exactly as the application stored it under the authKey.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Eight upper-case hex characters from a random UUID, embedded in every code below so cleanup
     * can delete by exact value without touching other runs' rows.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8).toUpperCase();

    private final String appCode = "SMSAPP" + tag;

    private final String signCode = "SIGN_" + tag;

    private final String templateCode = "TPL_" + tag;

    /**
     * Every number a test sends to, including ones added by hand, so cleanup removes their history
     * and blacklist rows even when an assertion fails midway.
     */
    private final List<String> phones = new ArrayList<>();

    /**
     * Application codes created through configSms; removeOwnRows appends appCode itself and
     * deletes applications, template links and WeChat apps for each entry.
     */
    private final List<String> configured = new ArrayList<>();

    /**
     * Read back after insert because the link row and the history assertion need the generated id,
     * not the template code.
     */
    private Long templateId;

    @BeforeEach
    void fixtures() {
        jdbc.update("INSERT INTO sms_sign (sign_code, sign_name) VALUES (?, ?)", signCode, "Sign " + tag);
        jdbc.update("INSERT INTO sms_template (temp_code, temp_id, temp_content) VALUES (?, ?, ?)",
                templateCode, "T" + tag, "【示例科技】Code ${code} for ${name}, valid 10 minutes.");
        // The template id must be fetched before the link insert below, which references it.
        templateId = jdbc.queryForObject("SELECT id FROM sms_template WHERE temp_code = ?", Long.class, templateCode);
        // The client code "EHOS_" + appCode together with sdk type 'ali' is what the V2 send
        // resolves the application by.
        jdbc.update("INSERT INTO sms_application (app_key, app_sdk_id, app_sdk_type, client_code, client_name, app_code)"
                + " VALUES ('k', 'i', 'ali', ?, 'test', ?)", "EHOS_" + appCode, appCode);
        Long appId = jdbc.queryForObject("SELECT id FROM sms_application WHERE app_code = ?", Long.class, appCode);
        // The template is linked only in language CN, which is why a request with languageType EN
        // answers NO_TEMPLATE.
        jdbc.update("INSERT INTO sms_application_sms_template_merge (application_id, template_fk_id, template_code,"
                + " language_type) VALUES (?, ?, ?, 'CN')", appId, templateId, templateCode);
    }

    @AfterEach
    void removeOwnRows() {
        configured.add(appCode);
        for (String code : configured) {
            // Links are removed before their application because the subquery finds them through
            // the application id, which is gone once the application row is deleted.
            jdbc.update("DELETE FROM sms_application_sms_template_merge WHERE application_id IN"
                    + " (SELECT id FROM sms_application WHERE app_code = ?)", code);
            jdbc.update("DELETE FROM sms_application WHERE app_code = ?", code);
            // configSms creates a WeChat push app with client code "WX_" + code; for appCode
            // itself this matches nothing and is harmless.
            jdbc.update("DELETE FROM wx_push_application WHERE client_code = ?", "WX_" + code);
        }
        // Removes any link still pointing at this test's template, so the template row can be
        // deleted next.
        jdbc.update("DELETE FROM sms_application_sms_template_merge WHERE template_fk_id = ?", templateId);
        jdbc.update("DELETE FROM sms_template WHERE id = ?", templateId);
        jdbc.update("DELETE FROM sms_sign WHERE sign_code = ?", signCode);
        phones.forEach(p -> jdbc.update("DELETE FROM sms_send_history WHERE target_phone = ?", p));
        phones.forEach(p -> jdbc.update("DELETE FROM sms_black_list WHERE phone_num = ?", p));
    }

    private String phone() {
        // The suffix lies in [10_000_000, 100_000_000), so every number is eleven digits, for
        // example 13912345678.
        String phone = "139" + ThreadLocalRandom.current().nextLong(10_000_000L, 100_000_000L);
        phones.add(phone);
        return phone;
    }

    private ObjectNode request(String phone) {
        ObjectNode req = JSON.createObjectNode().put("phone", phone).put("appCode", appCode)
                .put("signCode", signCode).put("templateCode", templateCode);
        // Only name is supplied; the history test shows the service adds the generated code to
        // params alongside it.
        req.putObject("params").put("name", "Li");
        return req;
    }

    private JsonNode call(MockHttpServletRequestBuilder builder) throws Exception {
        // HTTP status is not checked; success or failure is read from the JSON code field, 200 or
        // 500.
        return JSON.readTree(mockMvc.perform(builder).andReturn().getResponse().getContentAsString());
    }

    private JsonNode post(String route, JsonNode body) throws Exception {
        return call(MockMvcRequestBuilders.post("/alismsapi/" + route).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body)));
    }

    private JsonNode get(String route, String... params) throws Exception {
        MockHttpServletRequestBuilder builder = MockMvcRequestBuilders.get("/alismsapi/" + route);
        // Arguments alternate name and value, so an odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) {
            builder.param(params[i], params[i + 1]);
        }
        return call(builder);
    }

    private JsonNode send(ObjectNode req) throws Exception {
        return post("sendAuthCodeWithPhone", req);
    }

    private JsonNode verify(String authKey, String authCode, String phoneNum, String operate) throws Exception {
        ObjectNode req = JSON.createObjectNode().put("authKey", authKey).put("authCode", authCode)
                .put("phoneNum", phoneNum).put("operate", operate);
        return post("verifialismsauthcode", req);
    }

    private String storedCode(String authKey) {
        return (String) redisTemplate.opsForValue().get(authKey);
    }

    private static void assertError(SmsNotificationEnum expected, JsonNode res) {
        assertEquals(500, res.get("code").asInt(), res.toString());
        // The expected text comes from the same MessageUtils lookup keyed by the enum constant's
        // name, so the test follows whatever locale the messages resolve to.
        assertEquals(MessageUtils.get(expected.name()), res.get("msg").asText());
    }

    private long historyRows(String phone) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM sms_send_history WHERE target_phone = ?", Long.class, phone);
    }

    @Test
    void sendStoresCodeForTenMinutesAndWritesHistory() throws Exception {
        String phone = phone();
        JsonNode res = send(request(phone));
        assertEquals(200, res.get("code").asInt(), res.toString());
        String authKey = res.get("data").get("authKey").asText();
        // With no effTime in the request, the answer reports ten minutes, 600000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(10), res.get("data").get("effTime").asLong());
        assertTrue(storedCode(authKey).matches("\\d{6}"));
        long ttl = redisTemplate.getExpire(authKey, TimeUnit.SECONDS);
        // The Redis TTL in seconds must be above 590 and at most 600, which allows for the time
        // elapsed since the key was written.
        assertTrue(ttl > 590 && ttl <= 600, "ttl " + ttl);

        // tx_sid holds the same authKey the answer returned, which ties the history row to the
        // Redis entry.
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM sms_send_history WHERE tx_sid = ?", authKey);
        assertEquals("SUCCESS", row.get("send_status"));
        assertEquals(phone, row.get("target_phone"));
        // Read through Number because the driver may map the column to Integer or Long.
        assertEquals(templateId, ((Number) row.get("temp_fk_id")).longValue());
        JsonNode sendParams = JSON.readTree((String) row.get("send_params"));
        // The code written into send_params is the very value stored in Redis.
        assertEquals(storedCode(authKey), sendParams.get("params").get("code").asText());
        assertEquals("Li", sendParams.get("params").get("name").asText());
    }

    @Test
    void sendV2FindsTheAppBySmsAppCodeAndSdkType() throws Exception {
        String phone = phone();
        // appCode is set to "NONE" to show V2 ignores it and finds the application by smsAppCode
        // plus appSdkType; effTime 120000 ms should give a TTL just under 120 s.
        ObjectNode req = request(phone).put("appCode", "NONE").put("smsAppCode", "EHOS_" + appCode)
                .put("appSdkType", "ali").put("effTime", 120000);
        JsonNode res = post("sendAuthCodeWithPhoneV2", req);
        assertEquals(200, res.get("code").asInt(), res.toString());
        assertEquals(120000, res.get("data").get("effTime").asLong());
        long ttl = redisTemplate.getExpire(res.get("data").get("authKey").asText(), TimeUnit.SECONDS);
        assertTrue(ttl > 110 && ttl <= 120, "ttl " + ttl);
    }

    @Test
    void sendRejectsBlankPhoneUnknownAppSignOrTemplate() throws Exception {
        String phone = phone();
        // A single space counts as a blank phone.
        assertError(SmsNotificationEnum.PHONE_NUMBER_IS_EMPTY, send(request(" ")));
        assertError(SmsNotificationEnum.NO_SMS_APPLICATION, send(request(phone).put("appCode", "NO" + tag)));
        assertError(SmsNotificationEnum.SIGNATURE_DOES_NO_EXIST, send(request(phone).put("signCode", "NO" + tag)));
        assertError(SmsNotificationEnum.NO_TEMPLATE, send(request(phone).put("templateCode", "NO" + tag)));
        // The application exists, but no template is linked to it for EN.
        assertError(SmsNotificationEnum.NO_TEMPLATE, send(request(phone).put("languageType", "EN")));
        // None of the five rejected sends leaves a history row.
        assertEquals(0, historyRows(phone));
    }

    @Test
    void discardedTemplateCodeIsDroppedByV1OnlyAndV2LooksItUp() throws Exception {
        String phone = phone();
        // V1 answers 200 with null data for this template code and sends nothing, while V2 looks
        // the same code up and fails with NO_TEMPLATE.
        JsonNode v1 = send(request(phone).put("templateCode", "SMS_112470358"));
        assertEquals(200, v1.get("code").asInt());
        assertTrue(v1.get("data").isNull());
        assertError(SmsNotificationEnum.NO_TEMPLATE,
                post("sendAuthCodeWithPhoneV2", request(phone).put("templateCode", "SMS_112470358")));
        assertEquals(0, historyRows(phone));
    }

    @Test
    void gatewayRefusalIsAnInternalErrorRecordedAsFail() throws Exception {
        // "139" plus four digits is only seven digits; the service answers INTERNAL_ERROR yet
        // still writes a history row marked FAIL. The number is added to phones by hand because
        // phone() is not used.
        String badPhone = "139" + ThreadLocalRandom.current().nextInt(1000, 10000);
        phones.add(badPhone);
        assertError(SmsNotificationEnum.INTERNAL_ERROR, send(request(badPhone)));
        assertEquals("FAIL", jdbc.queryForObject("SELECT send_status FROM sms_send_history WHERE target_phone = ?",
                String.class, badPhone));
    }

    @Test
    void blackListedPhoneGetsAKeyButNoSms() throws Exception {
        String phone = phone();
        get("black_list/edit", "phone", phone, "type", "add");
        String authKey = send(request(phone)).get("data").get("authKey").asText();
        assertEquals("ing", jdbc.queryForObject("SELECT send_status FROM sms_send_history WHERE tx_sid = ?",
                String.class, authKey));
        assertEquals(200, verify(authKey, storedCode(authKey), phone, null).get("code").asInt());
    }

    @Test
    void getAuthCodeReadsTheLatestCodeSent() throws Exception {
        String phone = phone();
        send(request(phone));
        // The second send's key is the one whose code get_auth_code must return.
        String authKey = send(request(phone)).get("data").get("authKey").asText();
        JsonNode res = get("get_auth_code", "phone", phone);
        assertEquals(200, res.get("code").asInt(), res.toString());
        assertEquals(storedCode(authKey), res.get("data").asText());

        // A phone that was never sent to answers 200 with null data, not an error.
        JsonNode none = get("get_auth_code", "phone", phone());
        assertEquals(200, none.get("code").asInt(), none.toString());
        assertTrue(none.get("data").isNull());
    }

    @Test
    void verifyAcceptsRightCodeAndRejectsWrongCodeOrOtherPhone() throws Exception {
        String phone = phone();
        String authKey = send(request(phone)).get("data").get("authKey").asText();
        String code = storedCode(authKey);

        assertEquals(200, verify(authKey, code, phone, null).get("code").asInt());
        // A null phoneNum skips the phone check and still passes.
        assertEquals(200, verify(authKey, code, null, null).get("code").asInt());
        assertError(SmsNotificationEnum.ENTER_CORRECT_VERIFICATION_CODE, verify(authKey, "x" + code, phone, null));
        // The right code with a different phone fails with its own error, distinct from the
        // wrong-code error above.
        assertError(SmsNotificationEnum.SMS_ERROR_VERIFICATION_CODE, verify(authKey, code, phone(), null));
        // Neither success nor failure without operate "D" removes the stored code.
        assertEquals(code, storedCode(authKey));
    }

    @Test
    void verifyWithOperateDRemovesTheCode() throws Exception {
        String phone = phone();
        String authKey = send(request(phone)).get("data").get("authKey").asText();
        String code = storedCode(authKey);
        // operate "D" deletes the key after a successful check, so repeating the same verification
        // answers SMS_VERIFICATION_CODE_INVALID.
        assertEquals(200, verify(authKey, code, phone, "D").get("code").asInt());
        assertNull(storedCode(authKey));
        assertError(SmsNotificationEnum.SMS_VERIFICATION_CODE_INVALID, verify(authKey, code, phone, null));
    }

    @Test
    void verifyRejectsUnknownKeyAndMissingFields() throws Exception {
        // An unknown key gets the same error as a used or expired one.
        assertError(SmsNotificationEnum.SMS_VERIFICATION_CODE_INVALID, verify("unknown-" + tag, "123456", null, null));

        // Blank key and blank code are answered with fixed messages rather than through the
        // MessageUtils lookup.
        JsonNode blankKey = verify(" ", "123456", null, null);
        assertEquals(500, blankKey.get("code").asInt(), blankKey.toString());
        assertEquals("短信key必填", blankKey.get("msg").asText());
        JsonNode blankCode = verify("unknown-" + tag, " ", null, null);
        assertEquals(500, blankCode.get("code").asInt(), blankCode.toString());
        assertEquals("短信验证码必填!", blankCode.get("msg").asText());
    }

    @Test
    void blackListAddSelectDeleteSelect() throws Exception {
        String phone = phone();
        // Each edit answers its result text in data: add, select while listed, delete, then select
        // after removal.
        assertEquals(MessageUtils.get(SmsNotificationEnum.ADD_TO_BLACKLIST.name()),
                get("black_list/edit", "phone", phone, "type", "add").get("data").asText());
        assertEquals(MessageUtils.get(SmsNotificationEnum.FINISH_ADD_BLACKLIST.name()),
                get("black_list/edit", "phone", phone, "type", "select").get("data").asText());
        assertEquals(MessageUtils.get(SmsNotificationEnum.REMOVE_BLACKLIST.name()),
                get("black_list/edit", "phone", phone, "type", "delete").get("data").asText());
        assertEquals(MessageUtils.get(SmsNotificationEnum.NOT_ADD_BLACKLIST.name()),
                get("black_list/edit", "phone", phone, "type", "select").get("data").asText());
        // Any other type is answered with code 500 and OPERATION_FAILED.
        assertError(SmsNotificationEnum.OPERATION_FAILED, get("black_list/edit", "phone", phone, "type", "other"));
    }

    @Test
    void configSmsCreatesSmsAppTemplateLinksAndWechatApp() throws Exception {
        String code = "CFG" + tag;
        configured.add(code);
        // configSms creates an application with client code "EHOS_" + code and sdk type ali, links
        // it in CN to every template row, and creates an enabled WeChat app with client code "WX_"
        // + code and grant type client_credential.
        JsonNode res = get("configSms", "appCode", code, "name", "Clinic " + tag, "appid", "wx" + tag, "secret", "s" + tag);
        assertEquals(200, res.get("code").asInt(), res.toString());

        Map<String, Object> app = jdbc.queryForMap("SELECT * FROM sms_application WHERE app_code = ?", code);
        assertEquals("EHOS_" + code, app.get("client_code"));
        assertEquals("ali", app.get("app_sdk_type"));
        // Compares the new application's CN link count with the whole template table, so every
        // template present at that moment must have been linked.
        Long templates = jdbc.queryForObject("SELECT COUNT(*) FROM sms_template", Long.class);
        assertEquals(templates, jdbc.queryForObject("SELECT COUNT(*) FROM"
                + " sms_application_sms_template_merge WHERE application_id = ? AND language_type = 'CN'",
                Long.class, app.get("id")));

        Map<String, Object> wx = jdbc.queryForMap("SELECT * FROM wx_push_application WHERE client_code = ?", "WX_" + code);
        assertEquals("wx" + tag, wx.get("app_id"));
        assertEquals("s" + tag, wx.get("secret"));
        assertEquals("client_credential", wx.get("grant_type"));
        assertEquals(1, ((Number) wx.get("enabled")).intValue());

        String phone = phone();
        // The new application can send with this test's sign and template because configSms linked
        // that template too.
        assertEquals(200, send(request(phone).put("appCode", code)).get("code").asInt());
    }

    @Test
    void deleteAppCodeRemovesTheAppAndItsLinks() throws Exception {
        Long appId = jdbc.queryForObject("SELECT id FROM sms_application WHERE app_code = ?", Long.class, appCode);
        // deleteAppCode removes the application and its template links.
        assertEquals(200, get("deleteAppCode", "appCode", appCode).get("code").asInt());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sms_application WHERE id = ?", Long.class, appId));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sms_application_sms_template_merge"
                + " WHERE application_id = ?", Long.class, appId));
        assertError(SmsNotificationEnum.NO_SMS_APPLICATION, send(request(phone())));
        // Deleting an unknown app code still answers 200.
        assertEquals(200, get("deleteAppCode", "appCode", "NO" + tag).get("code").asInt());
    }
}
