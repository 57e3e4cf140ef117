/*
 * Drives the Alipay mini-program endpoints under /miniAppMsg end to end: a subscribed template
 * message push and the medical smart reminder, which uploads an order under a user's token. Before
 * each test, registerApp stores a mini app whose secret joins a fresh RSA private key and the
 * gateway's public key with "###", plus one enabled template coded VISIT. grant asks the gateway
 * over HTTP for a fresh auth code and user id, which the tests pass to the controller. Results are
 * checked in mini_app_msg_record and in Redis keys refresh_token:<outBizNo>, and removeOwnRows
 * clears both.
 */
package com.tormeria.push.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Alipay mini-program jobs (template message, medical smart reminder) through the real
 * controller, database, Redis node and the stand-in Alipay gateway (stubs/server/AlipayGateway.java),
 * whose answers the real alipay-sdk-java checks against the stand-in's public key.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AlipayMiniAppControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Typed template used both to read the stored refresh tokens and to delete them in cleanup.
     */
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * Random suffix carried by the client code, app name, template id and every outBizNo.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);

    private final String clientCode = "ali-" + tag;

    /**
     * A fixed prefix plus up to twelve digits from the UUID's high bits; the remainder lies within
     * ±10^12, so Math.abs never overflows. The same value is stored as appid and tiny_app_id and
     * is sent to grant.
     */
    private final String appid = "2021" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1_000_000_000_000L);

    /**
     * Filled by reminder() so cleanup can delete each refresh_token key a test may have created.
     */
    private final List<String> outBizNos = new ArrayList<>();

    private long appId;

    private long tmpId;

    /** Registers a mini app as the README says: its own private key, "###", the stand-in's public key. */
    @BeforeEach
    void registerApp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The private key is encoded as PKCS#8 and written as base64 without line breaks.
        String appPrivateKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        // Lines beginning with "#" are dropped and the remaining lines are joined with no
        // separator into one base64 string.
        String gatewayPublicKey = Files.readAllLines(Paths.get("stubs", "server", "alipay-gateway.pub")).stream()
                .filter(line -> !line.startsWith("#")).collect(Collectors.joining()).trim();
        jdbc.update("INSERT INTO mini_app_info (client_code, app_name, appid, secret, grant_type, enabled, target_id,"
                        + " tenant_app_id, partner_id, tiny_app_id, hospital_register_id) VALUES (?, ?, ?, ?, ?, 1, ?, ?, ?, ?, ?)",
                clientCode, "医院小程序" + tag, appid, appPrivateKey + "###" + gatewayPublicKey, "client_credential",
                "target-" + tag, "tenant-" + tag, "2088000000000001", appid, "H" + tag);
        appId = jdbc.queryForObject("SELECT id FROM mini_app_info WHERE client_code = ?", Long.class, clientCode);
        // tmp_content lists the template's parameter names; the controller maps the caller's data
        // entries onto them in order, as the first test asserts.
        jdbc.update("INSERT INTO mini_app_msg_tmp (app_id, tmp_code, tmp_id, tmp_content, enabled) VALUES (?, ?, ?, ?, 1)",
                appId, "VISIT", "tpl-" + tag, "keyword1,keyword2");
        tmpId = jdbc.queryForObject("SELECT id FROM mini_app_msg_tmp WHERE app_id = ?", Long.class, appId);
    }

    @AfterEach
    void removeOwnRows() {
        // Records and templates reference the app id, so they are deleted before the app row.
        jdbc.update("DELETE FROM mini_app_msg_record WHERE app_id = ?", appId);
        jdbc.update("DELETE FROM mini_app_msg_tmp WHERE app_id = ?", appId);
        jdbc.update("DELETE FROM mini_app_info WHERE id = ?", appId);
        // Each outBizNo may have left a refresh token in Redis; deleting a missing key is
        // harmless.
        outBizNos.forEach(no -> redisTemplate.delete("refresh_token:" + no));
    }

    /** Stands in for the user granting the mini app in the Alipay app: {authCode, userId}. */
    private JSONObject grant() throws Exception {
        // The gateway URL comes from a system property; stripping "/gateway.do" leaves its base
        // for the auth_code endpoint.
        String base = System.getProperty("alipay.gateway.url").replace("/gateway.do", "");
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(base + "/alipay/auth_code?app_id=" + appid))
                        .POST(HttpRequest.BodyPublishers.noBody()).build(),
                HttpResponse.BodyHandlers.ofString());
        return JSONObject.parseObject(response.body());
    }

    private ResultActions call(String route, Object body) throws Exception {
        // Every call must answer HTTP 200, with failures in the JSON code field. An exception from
        // the controller instead propagates out of perform, which the refusal tests catch through
        // its cause.
        return mockMvc.perform(post("/miniAppMsg/" + route).contentType(MediaType.APPLICATION_JSON)
                        .content(JSONObject.toJSONString(body)))
                .andExpect(status().isOk());
    }

    private Map<String, Object> templateMessage(String openId) {
        // LinkedHashMap keeps date before dept, so they become keyword1 and keyword2 in that
        // order.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("date", Map.of("value", "2024-05-01 09:30"));
        data.put("dept", Map.of("value", "心内科"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("platform", "alipay");
        // The app is found through the clientCode inside getTokenReqVO.
        body.put("getTokenReqVO", Map.of("clientCode", clientCode));
        body.put("templateCode", "VISIT");
        body.put("openId", openId);
        body.put("page", "pages/visit/index");
        body.put("data", data);
        return body;
    }

    @Test
    void templateMessageReachesTheGatewayWithTheTemplateParametersAndIsRecorded() throws Exception {
        String userId = grant().getString("userId");

        call("msg_push", templateMessage(userId))
                .andExpect(jsonPath("$.code").value(200));

        Map<String, Object> record = jdbc.queryForMap("SELECT * FROM mini_app_msg_record WHERE app_id = ?", appId);
        assertThat(record.get("tmp_id")).isEqualTo(tmpId);
        assertThat(record.get("to_user_id")).isEqualTo(userId);
        assertThat(record.get("create_date")).isNotNull();
        // push_res holds the SDK request's params and the gateway's raw body.
        JSONObject pushRes = JSONObject.parseObject((String) record.get("push_res"));
        // What the SDK sent (the caller's values under the template's parameter names, in order) and
        // the gateway's signed answer.
        JSONObject sent = JSONObject.parseObject(pushRes.getJSONObject("params").getString("biz_content"));
        assertThat(sent.getString("to_user_id")).isEqualTo(userId);
        assertThat(sent.getString("user_template_id")).isEqualTo("tpl-" + tag);
        assertThat(sent.getString("data"))
                .isEqualTo("{\"keyword1\":{\"value\":\"2024-05-01 09:30\"},\"keyword2\":{\"value\":\"心内科\"}}");
        // Code 10000 in the gateway body marks the accepted push.
        assertThat(pushRes.getString("body")).contains("\"code\":\"10000\"");
        assertThat(JSONObject.parseObject((String) record.get("push_params")).getString("openId")).isEqualTo(userId);
    }

    @Test
    void templateMessageTheGatewayRefusesIsRecordedAndAnswersAnErrorNamingTheApp() throws Exception {
        // A null openId is refused by the gateway; the controller answers 500 with a message
        // naming the app's app_name, and still writes a record.
        call("msg_push", templateMessage(null))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("支付宝小程序[医院小程序" + tag + "]模板订阅消息推送失败"));

        String pushRes = jdbc.queryForObject("SELECT push_res FROM mini_app_msg_record WHERE app_id = ?", String.class, appId);
        assertThat(JSONObject.parseObject(pushRes).getString("subCode")).isEqualTo("isv.missing-to-user-id");
    }

    private Map<String, Object> reminder(String type, String authCode, String outBizNo) {
        // The outBizNo is registered before anything can fail, so cleanup always covers it.
        outBizNos.add(outBizNo);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serviceName", "alipay.commerce.medical.order");
        data.put("activityId", "act-" + tag);
        data.put("orderType", "HOSPITAL_ORDER");
        data.put("outBizType", "type-" + type);
        data.put("checkItem", "胸部CT");
        data.put("reportUrl", "https://hospital.example/report/" + tag);
        data.put("takeMedicineNum", "A12");
        data.put("takeMedicineWindow", "3");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("clientCode", clientCode);
        // type "1" to "3" are accepted; any other value is answered with a type error.
        body.put("type", type);
        // A null authCode makes the controller continue from the refresh token stored for this
        // outBizNo.
        body.put("authCode", authCode);
        body.put("outBizNo", outBizNo);
        body.put("data", data);
        body.put("orderCreateTime", "2024-05-01 09:00:00");
        body.put("orderModifiedTime", "2024-05-01 09:05:00");
        body.put("amount", "25.00");
        body.put("payAmount", "25.00");
        body.put("tradeNno", "T" + tag);
        body.put("merchantOrderStatus", "MERCHANT_PAID");
        body.put("itemName", "普通门诊");
        body.put("quantity", "1");
        body.put("unitPrice", "25.00");
        body.put("department", "心内科");
        body.put("patient", "张三");
        body.put("medicalOrderId", "M" + tag);
        body.put("merchantOrderLinkPage", "pages/order/index");
        return body;
    }

    @ParameterizedTest
    @ValueSource(strings = {"1", "2", "3"})
    void reminderWithAnAuthCodeUploadsTheOrderUnderTheUsersTokenAndKeepsTheRefreshToken(String type) throws Exception {
        String outBizNo = "OB" + type + "-" + tag;

        call("medicalSmartMessageReminder", reminder(type, grant().getString("authCode"), outBizNo))
                .andExpect(jsonPath("$.code").value(200));

        // The refresh token returned with the user's token is kept under refresh_token:<outBizNo>
        // and begins with the prefix the gateway issues.
        assertThat((String) redisTemplate.opsForValue().get("refresh_token:" + outBizNo)).startsWith("authusrB");
    }

    @Test
    void reminderWithoutAnAuthCodeContinuesFromTheStoredRefreshToken() throws Exception {
        String outBizNo = "OB-" + tag;
        call("medicalSmartMessageReminder", reminder("1", grant().getString("authCode"), outBizNo))
                .andExpect(jsonPath("$.code").value(200));
        Object first = redisTemplate.opsForValue().get("refresh_token:" + outBizNo);

        // The gateway refuses an order whose buyer_id is not the token's user, so success here also
        // shows the refreshed token belongs to the same user.
        call("medicalSmartMessageReminder", reminder("2", null, outBizNo))
                .andExpect(jsonPath("$.code").value(200));

        Object second = redisTemplate.opsForValue().get("refresh_token:" + outBizNo);
        // The second call refreshes the stored token and replaces it with a new one, so the key is
        // updated after every success.
        assertThat((String) second).startsWith("authusrB").isNotEqualTo(first);
    }

    @Test
    void authCodeTheGatewayRefusesLeavesTheStoredRefreshTokenToContinueFrom() throws Exception {
        String outBizNo = "OBK-" + tag;
        call("medicalSmartMessageReminder", reminder("1", grant().getString("authCode"), outBizNo))
                .andExpect(jsonPath("$.code").value(200));
        Object stored = redisTemplate.opsForValue().get("refresh_token:" + outBizNo);

        // A refused auth code surfaces as an exception whose cause is AlipayApiException.
        assertThatThrownBy(() -> call("medicalSmartMessageReminder", reminder("1", "never-issued-" + tag, outBizNo)))
                .hasCauseInstanceOf(AlipayApiException.class);

        // The failed exchange leaves the earlier refresh token in place, so the next call without
        // an auth code still succeeds from it.
        assertThat(redisTemplate.opsForValue().get("refresh_token:" + outBizNo)).isEqualTo(stored);
        call("medicalSmartMessageReminder", reminder("2", null, outBizNo))
                .andExpect(jsonPath("$.code").value(200));
    }

    @Test
    void reminderOfAnotherTypeAnswersTypeError() throws Exception {
        // Type "4" is answered with code 500 and a fixed type-error message.
        call("medicalSmartMessageReminder", reminder("4", grant().getString("authCode"), "OB4-" + tag))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("type类型有误"));
    }

    @Test
    void authCodeTheGatewayRefusesFailsWithItsSubMessage() {
        // The body is built outside the lambda so its outBizNo is registered for cleanup even
        // though the call throws.
        Map<String, Object> body = reminder("1", "never-issued-" + tag, "OBX-" + tag);

        assertThatThrownBy(() -> call("medicalSmartMessageReminder", body))
                .hasCauseInstanceOf(AlipayApiException.class)
                .getCause().hasMessage("授权码code无效");
    }
}
