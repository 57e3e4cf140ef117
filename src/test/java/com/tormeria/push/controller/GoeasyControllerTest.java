/*
 * Drives the GoEasy endpoints under /goeasy end to end: pushing a body to one user, to a
 * comma-separated list of users, and to everyone, then paging the stored history. Each push is
 * checked in ge_send_history, where tests find their rows either by user ids from user() or by
 * bodies containing the random tag. removeOwnRows deletes rows found both ways, together with the
 * relation rows that section() inserts. call posts the map as JSON and requires HTTP 200, leaving
 * success or failure to the JSON code field.
 */
package com.tormeria.push.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.goeasy.enums.GoeasyNotificationEnum;
import com.tormeria.push.goeasy.service.impl.IGoeasyServiceImpl;
import com.tormeria.push.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * GoEasy jobs through the real controller, database and the GoEasy REST stand-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
class GoeasyControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Random suffix in every user id, body and section code, so cleanup can find exactly this
     * test's rows.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);

    private final List<String> users = new ArrayList<>();

    private final List<String> sections = new ArrayList<>();

    @AfterEach
    void removeOwnRows() {
        users.forEach(u -> jdbc.update("DELETE FROM ge_send_history WHERE user_id = ?", u));
        // Catches rows not stored under this test's user ids, such as the broadcast row, through
        // the tag in the original message.
        jdbc.update("DELETE FROM ge_send_history WHERE ge_orig_msg LIKE ?", "%" + tag + "%");
        sections.forEach(s -> jdbc.update("DELETE FROM um_busi_msg_relation WHERE section_code = ?", s));
    }

    private String user(String name) {
        String id = "ge-" + name + "-" + tag;
        users.add(id);
        return id;
    }

    /**
     * The code depends only on tag, so each test can insert one section; name is stored as
     * section_name and the byh code is passed in.
     */
    private String section(String name, String byhEnumCode) {
        String code = "GE_" + tag;
        sections.add(code);
        jdbc.update("INSERT INTO um_busi_msg_relation (section_name, section_code, byh_enum_code, status)"
                + " VALUES (?, ?, ?, 0)", name, code, byhEnumCode);
        return code;
    }

    private ResultActions call(String route, Map<String, Object> body) throws Exception {
        return mockMvc.perform(post("/goeasy/" + route).contentType(MediaType.APPLICATION_JSON)
                        .content(new JSONObject(body).toJSONString()))
                .andExpect(status().isOk());
    }

    @Test
    void pushToOneUserIsPublishedOnItsChannelAndStored() throws Exception {
        String userId = user("one");
        String body = "{\"title\":\"hello " + tag + "\"}";
        // A single id is pushed in the request thread, so the answer carries data "OK".
        call("pushgoeasyuserid", Map.of("userId", userId, "body", body, "busiCode", "GE_BUSI"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data").value("OK"));

        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM ge_send_history WHERE user_id = ?", userId);
        assertThat(rows).hasSize(1);
        Map<String, Object> row = rows.get(0);
        // The row keeps the GoEasy code and message returned by the publish, the original body and
        // busiCode.
        assertThat(row.get("ge_code")).isEqualTo(2015);
        assertThat(row.get("ge_msg")).isEqualTo("OK");
        assertThat(row.get("ge_orig_msg")).isEqualTo(body);
        assertThat(row.get("busi_code")).isEqualTo("GE_BUSI");
        // Date and time are stored as separate strings.
        assertThat((String) row.get("create_date")).matches("\\d{4}-\\d{2}-\\d{2}");
        assertThat((String) row.get("create_time")).matches("\\d{2}:\\d{2}:\\d{2}");
    }

    @Test
    void pushToCommaListPublishesAndStoresEveryIdThroughTheWorkers() throws Exception {
        List<String> ids = new ArrayList<>();
        // Twelve ids push more than one task to each worker.
        for (int i = 0; i < 12; i++) {
            ids.add(user("l" + i));
        }
        String body = "list " + tag;
        // A comma list answers 200 with no data; the pushes finish later on the workers.
        call("pushgoeasyuserid", Map.of("userId", String.join(",", ids), "body", body))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data").doesNotExist());

        String count = "SELECT COUNT(*) FROM ge_send_history WHERE ge_orig_msg = ? AND ge_code = 2015";
        // Polls up to 100 times at 100 ms, about ten seconds, until all twelve rows with code 2015
        // exist.
        for (int i = 0; i < 100 && jdbc.queryForObject(count, Integer.class, body) < ids.size(); i++) {
            Thread.sleep(100);
        }
        // more ids than workers: each worker keeps taking, and each push is stored
        assertThat(jdbc.queryForList("SELECT user_id FROM ge_send_history WHERE ge_orig_msg = ?", String.class, body))
                .containsExactlyInAnyOrderElementsOf(ids);
    }

    @Test
    void failureAfterThePublishIsLoggedWithItsCause() throws Exception {
        Logger serviceLog = (Logger) LoggerFactory.getLogger(IGoeasyServiceImpl.class);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        serviceLog.addAppender(appender);
        try {
            // A 65-character busiCode makes the request fail after the publish, so the answer is
            // PUSH_FAILED.
            call("pushgoeasyuserid", Map.of("userId", user("long"), "body", "long " + tag, "busiCode", "B".repeat(65)))
                    .andExpect(jsonPath("$.code").value(500))
                    .andExpect(jsonPath("$.msg").value(MessageUtils.get(GoeasyNotificationEnum.PUSH_FAILED.name())));
            // The service must log the failure at ERROR with its throwable attached, not just a
            // message.
            assertThat(appender.list).anyMatch(e -> e.getLevel() == Level.ERROR && e.getThrowableProxy() != null);
        } finally {
            // Detaching in finally keeps later tests from writing into this appender.
            serviceLog.detachAppender(appender);
        }
    }

    @Test
    void broadcastPublishesOnTheAllChannel() throws Exception {
        String body = "broadcast " + tag;
        // The userId in the body is ignored; the row is stored under the fixed id
        // GO_EASY_PUSH_TO_ALL.
        call("pushGoeasyMsgByBroadcast", Map.of("userId", "ignored-" + tag, "body", body))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data").value("OK"));

        assertThat(jdbc.queryForList("SELECT user_id FROM ge_send_history WHERE ge_orig_msg = ?", String.class, body))
                .containsExactly("GO_EASY_PUSH_TO_ALL");
    }

    @Test
    void blankUserIdIsRejectedWithoutPushing() throws Exception {
        String body = "nobody " + tag;
        // An empty userId is refused with a fixed message before anything is published or stored.
        call("pushgoeasyuserid", Map.of("userId", "", "body", body))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("用户id不能为空!"));

        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM ge_send_history WHERE ge_orig_msg = ?", Integer.class, body))
                .isZero();
    }

    @Test
    void refusedPublishAnswersGoEasyCodeAndKeepsTheRow() throws Exception {
        String userId = user("refused");
        // An empty body is refused by GoEasy with code 400; the answer formats that code and
        // message, and the row is still written with them.
        call("pushgoeasyuserid", Map.of("userId", userId, "body", ""))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("goeasy错误码：400，错误消息：content is required"));

        Map<String, Object> row = jdbc.queryForMap("SELECT ge_code, ge_msg FROM ge_send_history WHERE user_id = ?", userId);
        assertThat(row.get("ge_code")).isEqualTo(400);
        assertThat(row.get("ge_msg")).isEqualTo("content is required");
    }

    @Test
    void recordsArePagedNewestFirstWithinTheDatesAndNamedFromTheRelationTable() throws Exception {
        String userId = user("records");
        String sectionCode = section("GoEasy section", "BYH_" + tag);
        // Five rows: m9 falls outside the queried days, m3 names a section code with no relation
        // row, and m4 has no busi code.
        Object[][] rows = {
                {sectionCode, "m1", "2001-01-01", "08:00:00"},
                {sectionCode, "m2", "2001-01-02", "09:30:00"},
                {"GE_UNKNOWN_" + tag, "m3", "2001-01-03", "10:00:00"},
                {null, "m4", "2001-01-04", "11:00:00"},
                {sectionCode, "m9", "2001-01-09", "12:00:00"}};
        for (Object[] r : rows) {
            jdbc.update("INSERT INTO ge_send_history (user_id, busi_code, ge_orig_msg, ge_code, ge_msg, create_date, create_time)"
                    + " VALUES (?, ?, ?, 2015, 'OK', ?, ?)", userId, r[0], r[1], r[2], r[3]);
        }
        // The first through fourth day inclusive matches m1 to m4, so total is 4; newest first,
        // page 1 of size 3 is m4, m3, m2.
        Map<String, Object> query = Map.of("userId", userId, "startDate", "2001-01-01", "endDate", "2001-01-04",
                "pageNum", 1, "pageSize", 3);

        call("getgoeasymsg", query)
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.total").value(4))
                .andExpect(jsonPath("$.data.pageNum").value(1))
                .andExpect(jsonPath("$.data.pageSize").value(3))
                .andExpect(jsonPath("$.data.content.length()").value(3))
                .andExpect(jsonPath("$.data.content[0].msgBody").value("m4"))
                .andExpect(jsonPath("$.data.content[0].byhEnumCode").doesNotExist())
                .andExpect(jsonPath("$.data.content[1].msgBody").value("m3"))
                .andExpect(jsonPath("$.data.content[1].byhEnumCode").value(""))
                .andExpect(jsonPath("$.data.content[1].busiName").doesNotExist())
                .andExpect(jsonPath("$.data.content[2].msgBody").value("m2"))
                .andExpect(jsonPath("$.data.content[2].busiCode").value(sectionCode))
                .andExpect(jsonPath("$.data.content[2].busiName").value("GoEasy section"))
                .andExpect(jsonPath("$.data.content[2].byhEnumCode").value("BYH_" + tag))
                .andExpect(jsonPath("$.data.content[2].sendTime").value("2001-01-02 09:30:00"));

        call("getgoeasymsg", Map.of("userId", userId, "startDate", "2001-01-01", "endDate", "2001-01-04",
                        "pageNum", 2, "pageSize", 3))
                .andExpect(jsonPath("$.data.content.length()").value(1))
                .andExpect(jsonPath("$.data.content[0].msgBody").value("m1"));
    }
}
