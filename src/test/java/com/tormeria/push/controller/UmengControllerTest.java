/*
 * Exercises the UMeng push endpoints under /umapi through MockMvc with the real database. Each
 * push is checked three ways: the JSON answer, the rows written to um_application and
 * um_send_history, and the request bodies PushClient logged when sending to the UMeng test server.
 * A ListAppender attached to PushClient's logback logger before each test captures those log
 * lines, and sentBodies parses the JSON after the first brace of each. Every client code, user id
 * and token carries a random tag, so tests find only their own rows and log lines, and the
 * after-each hook deletes them. List-cast tests poll because their rows are written by a worker
 * pool after the request returns.
 */
package com.tormeria.push.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.umeng.business.APushUmCastList;
import com.tormeria.push.umeng.pojo.bo.PushClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

/**
 * UMeng jobs (/umapi) through the real controller, database and the UMeng API stand-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UmengControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit creates a new instance for each test method, so every test gets its own 8-character
     * suffix; it scopes lookups and cleanup.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);

    /**
     * Ids of application rows this test inserted; their history rows are deleted after the test.
     */
    private final List<Long> apps = new ArrayList<>();

    private final ListAppender<ILoggingEvent> sent = new ListAppender<>();

    /**
     * The cast to the logback Logger requires logback to be the SLF4J binding; it is needed so an
     * appender can be attached.
     */
    private final Logger pushLog = (Logger) LoggerFactory.getLogger(PushClient.class);

    @BeforeEach
    void watchPushes() {
        // The appender must be started, or logback discards events before they reach its list.
        sent.start();
        pushLog.addAppender(sent);
    }

    @AfterEach
    void removeOwnRows() {
        // Detaching first keeps later tests' events out of this list. History is then removed by
        // application id and by user-id suffix. Applications are removed last by client-code
        // suffix, which also catches the row that addumapp inserts itself.
        pushLog.detachAppender(sent);
        apps.forEach(id -> jdbc.update("DELETE FROM um_send_history WHERE temp_fk_id = ?", String.valueOf(id)));
        jdbc.update("DELETE FROM um_send_history WHERE user_id LIKE ?", "%" + tag);
        jdbc.update("DELETE FROM um_application WHERE client_code LIKE ?", "%" + tag);
    }

    private String client(String name) {
        // Example: client("au") gives UMT_au_ followed by the tag. Cleanup's suffix match relies
        // on the tag ending the code.
        return "UMT_" + name + "_" + tag;
    }

    /** An application row; environment 2 is UMeng's test mode. */
    private long app(String clientCode, String deviceType, int environment) {
        // The row is written directly, bypassing addumapp. In the tests below, environment 2 shows
        // up as production_mode false in sent bodies and environment 1 as true.
        jdbc.update("INSERT INTO um_application (app_device_type, app_master_secret, app_sdk_id, client_code,"
                + " environment) VALUES (?, ?, ?, ?, ?)", deviceType, "secret-" + tag, "sdk-" + tag, clientCode, environment);
        // MAX(id) picks the newest row for the code, so a second insert for the same code, as with
        // an Android and an iOS app, returns the id just added.
        long id = jdbc.queryForObject("SELECT MAX(id) FROM um_application WHERE client_code = ?", Long.class, clientCode);
        apps.add(id);
        return id;
    }

    private static JSONObject json(Map<String, Object> map) {
        // Copied into a HashMap because Map.of is immutable and tests later call put and remove on
        // the request.
        return new JSONObject(new HashMap<>(map));
    }

    private JSONObject call(String route, Object body) throws Exception {
        // The answer is decoded as UTF-8 so that non-ASCII messages compare correctly.
        String text = mockMvc.perform(post("/umapi/" + route).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(body))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(text);
    }

    private List<Map<String, Object>> history(long appId) {
        // History belongs to an application through temp_fk_id, which holds the id as a string.
        // Ordering by id makes index 0 the first push.
        return jdbc.queryForList("SELECT * FROM um_send_history WHERE temp_fk_id = ? ORDER BY id", String.valueOf(appId));
    }

    /** The JSON bodies PushClient sent to the stand-in that contain the given text. */
    private List<JSONObject> sentBodies(String text) {
        List<JSONObject> bodies = new ArrayList<>();
        sent.list.stream().map(ILoggingEvent::getFormattedMessage).filter(m -> m.contains(text))
                .forEach(m -> bodies.add(JSON.parseObject(m.substring(m.indexOf('{')))));
        return bodies;
    }

    @Test
    void addAppOnceThenTheSameClientAndDeviceIsRefused() throws Exception {
        String code = client("add");
        JSONObject req = json(Map.of("clientCode", code, "clientName", "n", "appDeviceType", "Android",
                "appSdkId", "sdk", "appMasterSecret", "ms", "appMsgSecret", "mm"));
        // An add without an environment stores environment 1 and a create_date shaped yyyy-MM-dd.
        assertThat(call("addumapp", req).getIntValue("code")).isEqualTo(200);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM um_application WHERE client_code = ?", code);
        assertThat(row).containsEntry("app_sdk_id", "sdk").containsEntry("app_master_secret", "ms").containsEntry("environment", 1);
        assertThat((String) row.get("create_date")).matches("\\d{4}-\\d{2}-\\d{2}");

        JSONObject again = call("addumapp", req);
        assertThat(again.getIntValue("code")).isEqualTo(500);
        // A second add with the same client code and device type is refused; the message is built
        // from the code and the device type.
        assertThat(again.getString("msg")).isEqualTo(code + "与Android已存在，修改相关参数再提交!");

        // Dropping a required field gives a message naming it, and the table still holds exactly
        // one row for the code.
        req.remove("appSdkId");
        assertThat(call("addumapp", req).getString("msg")).contains("appSdkId");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM um_application WHERE client_code = ?", Integer.class, code)).isEqualTo(1);
    }

    @Test
    void androidUnicastReachesTheStandInAndRecordsItsMsgIdButNotForAnUnknownClient() throws Exception {
        String code = client("au");
        long appId = app(code, "Android", 2);
        JSONObject req = json(Map.of("clientCode", code, "userId", "u1-" + tag, "deviceTokens", "tok-" + tag,
                "busiCode", "B1", "title", "T", "text", "hello", "xiaomi_channel_id", "x1", "extra", Map.of("k", "v")));
        assertThat(call("pushandroidunicast", req).getIntValue("code")).isEqualTo(200);

        // The body is found by its unique device token. Environment 2 appears as production_mode
        // false. xiaomi_channel_id both switches on mipush and is passed through in
        // channel_properties.
        JSONObject body = sentBodies("tok-" + tag).get(0);
        assertThat(body.getString("type")).isEqualTo("unicast");
        assertThat(body.getString("production_mode")).isEqualTo("false");
        assertThat(body.getBooleanValue("mipush")).isTrue();
        assertThat(body.getJSONObject("channel_properties"))
                .containsEntry("xiaomi_channel_id", "x1").containsKey("channel_activity");
        JSONObject payload = body.getJSONObject("payload");
        assertThat(payload.getString("display_type")).isEqualTo("notification");
        assertThat(payload.getJSONObject("body")).containsEntry("title", "T").containsEntry("text", "hello");
        assertThat(payload.getJSONObject("extra")).containsEntry("k", "v");

        Map<String, Object> row = history(appId).get(0);
        // The msg id starting with uu comes from the server's answer. A unicast row ends at step
        // send_end, and extra is stored as its JSON text.
        assertThat((String) row.get("um_msg_id")).startsWith("uu");
        assertThat(row).containsEntry("pro_step", "send_end").containsEntry("um_msg_type", "unicast")
                .containsEntry("user_id", "u1-" + tag).containsEntry("extra_str", "{\"k\":\"v\"}");

        // An unknown client code gets a fixed refusal and writes no history, so the row count
        // stays at 1.
        req.put("clientCode", client("none"));
        assertThat(call("pushandroidunicast", req).getString("msg")).isEqualTo("无相关配置，请与通知服务开发人员对接!");
        assertThat(history(appId)).hasSize(1);
    }

    @Test
    void silentAndroidIsAMessageAndTheStandInRefusesOneWithoutCustom() throws Exception {
        String code = client("as");
        long appId = app(code, "Android", 1);
        JSONObject req = json(Map.of("clientCode", code, "deviceTokens", "tok-" + tag, "title", "T",
                "text", "t", "silence", "0", "custom", "{\"a\":1}"));
        // silence "0" turns the push into display type message, and custom is passed through as
        // the body's custom string.
        assertThat(call("pushandroidunicast", req).getIntValue("code")).isEqualTo(200);
        JSONObject payload = sentBodies("tok-" + tag).get(0).getJSONObject("payload");
        assertThat(payload.getString("display_type")).isEqualTo("message");
        assertThat(payload.getJSONObject("body").getString("custom")).isEqualTo("{\"a\":1}");

        // Without custom the server refuses the silent message. The failure still writes a second
        // row at send_end, but with no msg id.
        req.remove("custom");
        JSONObject fail = call("pushandroidunicast", req);
        assertThat(fail.getString("msg")).isEqualTo("友盟返回失败状态!");
        Map<String, Object> row = history(appId).get(1);
        assertThat(row.get("pro_step")).isEqualTo("send_end");
        assertThat(row.get("um_msg_id")).isNull();
    }

    @Test
    void broadcastsRecordTheStandInTaskId() throws Exception {
        long android = app(client("ab"), "Android", 1);
        long ios = app(client("ib"), "iOS", 1);
        assertThat(call("pushandroidbroadcast", Map.of("clientCode", client("ab"), "busiCode", "B2", "title", "T",
                "text", "all " + tag)).getIntValue("code")).isEqualTo(200);
        assertThat(call("pushiosbroadcast", Map.of("clientCode", client("ib"), "title", "T", "body", "all " + tag))
                .getIntValue("code")).isEqualTo(200);
        // Both broadcast bodies carry the tagged text. Log order puts Android first, without
        // device_tokens, and iOS second, with the title in its alert.
        List<JSONObject> bodies = sentBodies("all " + tag);
        assertThat(bodies).extracting(b -> b.getString("type")).containsExactly("broadcast", "broadcast");
        assertThat(bodies.get(0)).doesNotContainKey("device_tokens");
        assertThat(bodies.get(1).getJSONObject("payload").getJSONObject("aps").getJSONObject("alert")).containsEntry("title", "T");
        for (long appId : new long[] {android, ios}) {
            Map<String, Object> row = history(appId).get(0);
            // Broadcast rows keep the server's task id, which starts with us, and end at
            // send_success.
            assertThat((String) row.get("um_task_id")).startsWith("us");
            assertThat(row).containsEntry("pro_step", "send_success").containsEntry("um_msg_type", "broadcast");
        }
    }

    @Test
    void iosUnicastSendsAnAlertOrSilentlyAndReturnsTheStandInError() throws Exception {
        String code = client("iu");
        long appId = app(code, "iOS", 2);
        JSONObject req = json(Map.of("clientCode", code, "userId", "u2-" + tag, "deviceTokens", "tok-" + tag,
                "subTitle", "S", "body", "B", "extra", Map.of("k", "v")));
        assertThat(call("pushiosunicast", req).getIntValue("code")).isEqualTo(200);
        JSONObject payload = sentBodies("tok-" + tag).get(0).getJSONObject("payload");
        // The iOS alert takes subTitle as subtitle plus body. Extra entries land at the payload's
        // top level, beside aps.
        assertThat(payload.getJSONObject("aps").getJSONObject("alert")).containsEntry("subtitle", "S").containsEntry("body", "B");
        assertThat(payload).containsEntry("k", "v");

        // silence 0 turns the same request into a content-available push with no alert.
        req.put("silence", "0");
        assertThat(call("pushiosunicast", req).getIntValue("code")).isEqualTo(200);
        JSONObject aps = sentBodies("tok-" + tag).get(1).getJSONObject("payload").getJSONObject("aps");
        assertThat(aps.getIntValue("content-available")).isEqualTo(1);
        assertThat(aps).doesNotContainKey("alert");

        // Missing device tokens give a fixed error. The history then shows two send_success rows
        // followed by a send_fail one. The first row stores iOS as the target and the body text as
        // busi_style.
        req.remove("deviceTokens");
        assertThat(call("pushiosunicast", req).getString("msg")).isEqualTo("unicast必须填写device_tokens");
        List<Map<String, Object>> rows = history(appId);
        assertThat(rows).extracting(r -> r.get("pro_step")).containsExactly("send_success", "send_success", "send_fail");
        assertThat((String) rows.get(0).get("um_msg_id")).startsWith("uu");
        assertThat(rows.get(0)).containsEntry("um_target_client", "iOS").containsEntry("busi_style", "B");
    }

    @Test
    void pushToAllSendsToTheAppsOfOneCodeOrToEveryApp() throws Exception {
        String code = client("all");
        long android = app(code, "Android", 1);
        long ios = app(code, "iOS", 2);
        long other = app(client("other"), "Android", 1);
        // With umAppCode set, one push goes to each application of that code, here an Android and
        // an iOS one, and none goes to the other code's app.
        Map<String, Object> req = Map.of("umAppCode", code, "title", "T", "subTitle", "S", "body", "b " + tag);
        assertThat(call("pushumall", req).getIntValue("code")).isEqualTo(200);
        assertThat(sentBodies("b " + tag)).hasSize(2);
        assertThat(history(android)).extracting(r -> r.get("pro_step")).containsExactly("send_success");
        assertThat(history(ios)).extracting(r -> r.get("um_target_client")).containsExactly("iOS");
        assertThat(history(other)).isEmpty();

        // Without umAppCode every application is pushed, so the other app and the Android app each
        // gain a row.
        assertThat(call("pushumall", Map.of("title", "T", "subTitle", "S", "body", "b " + tag)).getIntValue("code")).isEqualTo(200);
        assertThat(history(other)).hasSize(1);
        assertThat(history(android)).hasSize(2);

        // An application code with no rows is refused with a fixed message.
        assertThat(call("pushumall", Map.of("umAppCode", client("none"), "body", "b")).getString("msg"))
                .isEqualTo("应用未配置，联系通知服务开发人员!");
    }

    @Test
    void listCastWorkerInsertsOneRowPerUser() throws Exception {
        String code = client("lc");
        long appId = app(code, "Android", 1);
        // androidDeviceNum maps each user id to a token, and every pair becomes its own history
        // row.
        Map<String, Object> req = Map.of("clientCode", code, "ticker", "k", "title", "T", "text", "t", "busiCode", "B3",
                "androidDeviceNum", Map.of("a-" + tag, "tokA-" + tag, "b-" + tag, "tokB-" + tag));
        assertThat(call("push_cast_list", req).getIntValue("code")).isEqualTo(200);
        // Polls up to 100 times at 100 ms, about 10 seconds, leaving early once both rows exist,
        // because the worker writes them after the call returns.
        for (int i = 0; i < 100 && history(appId).size() < 2; i++) {
            Thread.sleep(100);
        }
        assertThat(history(appId)).extracting(r -> r.get("user_id") + "=" + r.get("um_device_token"))
                .containsExactlyInAnyOrder("a-" + tag + "=tokA-" + tag, "b-" + tag + "=tokB-" + tag);
        JSONObject body = sentBodies("tokA-" + tag).get(0);
        // Both tokens travel in one listcast body, comma separated, and environment 1 gives
        // production_mode true.
        assertThat(body.getString("type")).isEqualTo("listcast");
        assertThat(body.getString("device_tokens").split(",")).hasSize(2);
        assertThat(body.getString("production_mode")).isEqualTo("true");

        JSONObject unknown = call("push_cast_list", Map.of("clientCode", client("none"), "androidDeviceNum", Map.of("u", "t")));
        // The refusal is checked only by its fixed prefix, which the requested code follows.
        assertThat(unknown.getString("msg")).startsWith("应用不存在,umAppCode =");
    }

    @Test
    void listCastsLeaveNoSurplusWorkersWaitingInThePool() throws Exception {
        long appId = app(client("lw"), "Android", 1);
        for (String user : new String[] {"w1-" + tag, "w2-" + tag}) {
            assertThat(call("push_cast_list", Map.of("clientCode", client("lw"), "ticker", "k", "title", "T", "text", "t",
                    "androidDeviceNum", Map.of(user, "tok-" + user))).getIntValue("code")).isEqualTo(200);
        }
        for (int i = 0; i < 100 && history(appId).size() < 2; i++) {
            Thread.sleep(100);
        }
        assertThat(history(appId)).hasSize(2);
        // Reads the static field service of APushUmCastList by reflection. Once both casts have
        // finished, its queue must hold no waiting task.
        assertThat(((ThreadPoolExecutor) ReflectionTestUtils.getField(APushUmCastList.class, "service")).getQueue()).isEmpty();
    }

    @Test
    void androidBroadcastOfATestAppIsSentInTestMode() throws Exception {
        String code = client("bt");
        // Same broadcast shape as above, but environment 2 must turn production_mode to false.
        app(code, "Android", 2);
        assertThat(call("pushandroidbroadcast", Map.of("clientCode", code, "title", "T", "text", "test " + tag))
                .getIntValue("code")).isEqualTo(200);
        assertThat(sentBodies("test " + tag).get(0).getString("production_mode")).isEqualTo("false");
    }

    @Test
    void aClientWithBothAppsPushesIosWithItsIosApp() throws Exception {
        String code = client("both");
        long android = app(code, "Android", 1);
        long ios = app(code, "iOS", 2);
        // An iOS unicast for a code that has both apps must be recorded under the iOS app only.
        assertThat(call("pushiosunicast", Map.of("clientCode", code, "deviceTokens", "tok-" + tag, "body", "B"))
                .getIntValue("code")).isEqualTo(200);
        assertThat(history(ios)).hasSize(1);
        assertThat(history(android)).isEmpty();
        assertThat(call("push_cast_list", Map.of("clientCode", code, "ticker", "k", "title", "T", "text", "t",
                "androidDeviceNum", Map.of("a-" + tag, "tokA-" + tag), "iosDeviceNum", Map.of("i-" + tag, "tokI-" + tag)))
                .getIntValue("code")).isEqualTo(200);
        // Waits for three rows in all: the unicast plus one per user of the list cast. The iOS
        // user must then appear under the iOS app.
        for (int i = 0; i < 100 && history(android).size() + history(ios).size() < 3; i++) {
            Thread.sleep(100);
        }
        assertThat(history(ios)).extracting(r -> r.get("user_id")).contains("i-" + tag);
    }

    @Test
    void unreadRecordsArePagedAndMarkedRead() throws Exception {
        String user = "r-" + tag;
        for (int i = 1; i <= 3; i++) {
            // Three unread rows (read_status 0) whose day of month is spliced into the SQL from i,
            // so the third is the newest.
            jdbc.update("INSERT INTO um_send_history (user_id, busi_code, title, busi_style, um_msg_id, read_status,"
                    + " create_date, create_time) VALUES (?, 'B', ?, 'c', ?, 0, '2024-05-0" + i + "', '08:00:00')", user, "T" + i, "m" + i);
        }
        // Page 1 of size 2 returns the two newest, m3 then m2, out of 2 pages, and marks exactly
        // those two read.
        JSONObject data = call("getumrecord", Map.of("userId", user, "page", 1, "size", 2)).getJSONObject("data");
        assertThat(data.getIntValue("totalPages")).isEqualTo(2);
        assertThat(data.getJSONArray("content")).extracting(o -> (Object) ((Map<?, ?>) o).get("msgId")).containsExactly("m3", "m2");
        assertThat(jdbc.queryForList("SELECT um_msg_id FROM um_send_history WHERE user_id = ? AND read_status = 1",
                String.class, user)).containsExactlyInAnyOrder("m3", "m2");

        // The same query now sees only the one row still unread, T1, so a single page remains.
        data = call("getumrecord", Map.of("userId", user, "page", 1, "size", 2)).getJSONObject("data");
        assertThat(data.getIntValue("totalPages")).isEqualTo(1);
        assertThat(data.getJSONArray("content").getJSONObject(0).getString("title")).isEqualTo("T1");
    }
}
