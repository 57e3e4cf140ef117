/*
 * Exercises the /ummsg routes through MockMvc against the real database and checks both the JSON
 * answers and the rows the service writes back. Each test builds its own section tree in
 * um_busi_msg_relation and its own messages in um_send_history, then calls getumengmsg,
 * getumrecord or getPatientUmengMsgRecord. A random tag is built into every section code and into
 * the user id, so queries only match rows this test made. node() records every relation id it
 * inserts, and removeOwnRows deletes those ids and this user's or account's history after each
 * test. JUnit Jupiter creates a new instance per test method by default, so tag, user and nodes
 * start fresh each time.
 */
package com.tormeria.push.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * UMeng record jobs (/ummsg) through the real controller and database, on relation trees and
 * history rows made here.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UmengMsgControllerTest {

    /**
     * Dispatches requests to the controllers in-process, without a running HTTP server.
     */
    @Autowired
    private MockMvc mockMvc;

    /**
     * Seeds and inspects the tables directly, bypassing the service under test.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The first eight characters of a random UUID, which are hex digits; it keeps codes and ids
     * from colliding with existing data or with other tests.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);

    /**
     * Ids of relation rows made by this test, in creation order, so cleanup removes exactly those.
     */
    private final List<Long> nodes = new ArrayList<>();

    /**
     * History rows are keyed by this user, and cleanup deletes by it.
     */
    private final String user = "um-" + tag;

    /**
     * Runs after every test; it deletes only this test's rows, leaving any other data in the
     * shared database alone.
     */
    @AfterEach
    void removeOwnRows() {
        nodes.forEach(id -> jdbc.update("DELETE FROM um_busi_msg_relation WHERE id = ?", id));
        // The account-only row inserted in the first test has account_id set and no user_id, which
        // is why the OR is needed.
        jdbc.update("DELETE FROM um_send_history WHERE user_id = ? OR account_id = ?", user, "acc-" + tag);
    }

    /**
     * Inserts an enabled-looking row (status 0) and returns its generated id, which callers pass
     * on as parent_id to build a tree.
     */
    private long node(String code, String name, Long parentId, String byhEnumCode) {
        jdbc.update("INSERT INTO um_busi_msg_relation (section_code, section_name, parent_id, byh_enum_code, status)"
                + " VALUES (?, ?, ?, ?, 0)", code, name, parentId, byhEnumCode);
        // For tagged codes, the MAX(id) for the code is the row just inserted; for the shared
        // EHOS_PATINET code it is the newest one, which is still the new row unless another insert
        // of that code lands in between.
        long id = jdbc.queryForObject("SELECT MAX(id) FROM um_busi_msg_relation WHERE section_code = ?", Long.class, code);
        // Registering the id here is what lets removeOwnRows delete it.
        nodes.add(id);
        return id;
    }

    /** The first EHOS_PATINET root, made here when there is none. */
    private long patientRoot() {
        // The lowest-id row with this code is reused, so a database that already has a root gets
        // no second one; only a root created here lands in nodes and is deleted afterwards.
        List<Long> ids = jdbc.queryForList("SELECT id FROM um_busi_msg_relation WHERE section_code = 'EHOS_PATINET'"
                + " ORDER BY id LIMIT 1", Long.class);
        return ids.isEmpty() ? node("EHOS_PATINET", "患者端", null, null) : ids.get(0);
    }

    /**
     * Inserts an unread message (read_status 0) for this test's user. create_time is fixed, so
     * ordering between messages comes from the date alone, and a null deviceNum means the message
     * has not been seen on any device.
     */
    private void msg(String busiCode, String title, String deviceNum, String date) {
        jdbc.update("INSERT INTO um_send_history (user_id, busi_code, title, busi_style, um_msg_id, device_num,"
                + " read_status, create_date, create_time) VALUES (?, ?, ?, 'c', ?, ?, 0, ?, '08:00:00')",
                user, busiCode, title, "m-" + title, deviceNum, date);
    }

    /**
     * The body is decoded explicitly as UTF-8 so that the non-ASCII section names and messages
     * compare correctly whatever charset the response declares.
     */
    private JSONObject call(RequestBuilder request) throws Exception {
        return JSON.parseObject(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Sends the map as a JSON body to /ummsg/<route> and returns the parsed answer.
     */
    private JSONObject post(String route, Map<String, ?> body) throws Exception {
        return call(MockMvcRequestBuilders.post("/ummsg/" + route).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(body)));
    }

    /**
     * Picks the section entry with the given code; orElseThrow fails the test with
     * NoSuchElementException when the answer lacks that section.
     */
    private static JSONObject section(JSONArray sections, String code) {
        return sections.stream().map(o -> (JSONObject) o).filter(o -> code.equals(o.getString("sectionCode")))
                .findFirst().orElseThrow();
    }

    /**
     * Collects one property from each element in array order, nulls included, so containsExactly
     * checks both the values and their order.
     */
    private static List<Object> field(JSONArray list, String name) {
        List<Object> values = new ArrayList<>();
        list.forEach(o -> values.add(((JSONObject) o).get(name)));
        return values;
    }

    /** Root (client code) -> leaf module M1, and module M2 -> sections G1 (enum E1), G2 (enum E2). */
    private String[] tree() {
        // Index 0 is the client root, 1 is leaf module M1, 2 is module M2, and 3 and 4 are M2's
        // children G1 and G2; the tests address the codes by these indexes.
        String[] c = {"UMC_" + tag, "UMM1_" + tag, "UMM2_" + tag, "UMG1_" + tag, "UMG2_" + tag};
        long root = node(c[0], "client", null, null);
        node(c[1], "模块1", root, "M1E");
        long m2 = node(c[2], "模块2", root, "M2E");
        node(c[3], "套餐1", m2, "E1");
        node(c[4], "套餐2", m2, "E2");
        return c;
    }

    @Test
    void messagesAreGroupedBySectionPagedMarkedReadOrReadByAccount() throws Exception {
        // Two messages go to the leaf and one each to G1 and G2, with dates rising in insertion
        // order, so newest-first order is b, a within M1 and g2, g1 within M2.
        String[] c = tree();
        msg(c[1], "a", null, "2024-05-01");
        msg(c[1], "b", null, "2024-05-02");
        msg(c[3], "g1", null, "2024-05-03");
        msg(c[4], "g2", null, "2024-05-04");
        JSONArray data = post("getumengmsg", Map.of("clientCode", c[0], "userId", user, "deviceNum", "d1",
                "pageNum", 1, "pageSize", 10)).getJSONArray("data");
        // One entry per direct child of the root, in the order the children were created.
        assertThat(field(data, "sectionName")).containsExactly("模块1", "模块2");
        JSONArray leaf = section(data, c[1]).getJSONArray("msgList");
        assertThat(field(leaf, "title")).containsExactly("b", "a");
        // Leaf messages are expected to carry an empty byhEnumCode even though M1's relation row
        // has M1E.
        assertThat(field(leaf, "byhEnumCode")).containsExactly("", "");
        JSONArray grouped = section(data, c[2]).getJSONArray("msgList");
        // M2's list is built from its children's messages, and each message carries the enum code
        // of the child section it belongs to.
        assertThat(field(grouped, "byhEnumCode")).containsExactly("E2", "E1");
        // DISTINCT CONCAT collapses every row of this user into one string; only the single value
        // "1d1" shows that all rows became read_status 1 with device d1, since any row left unread
        // or unstamped would add a second value.
        assertThat(jdbc.queryForList("SELECT DISTINCT CONCAT(read_status, device_num) FROM um_send_history"
                + " WHERE user_id = ?", String.class, user)).containsExactly("1d1");

        // Narrowing to sectionCode c[2] with pageSize 1 should return only M2, and its one-message
        // page should be the newest, g2, whose busiCode is G2's code c[4].
        data = post("getumengmsg", Map.of("clientCode", c[0], "userId", user, "sectionCode", c[2],
                "pageNum", 1, "pageSize", 1)).getJSONArray("data");
        assertThat(field(data, "sectionCode")).containsExactly(c[2]);
        assertThat(field(data.getJSONObject(0).getJSONArray("msgList"), "busiCode")).containsExactly(c[4]);

        // This row is keyed by account_id with no user_id, to show that an accountId request finds
        // messages without a userId.
        jdbc.update("INSERT INTO um_send_history (account_id, busi_code, title, create_date, create_time)"
                + " VALUES (?, ?, 'acc', '2024-05-01', '09:00:00')", "acc-" + tag, c[1]);
        data = post("getumengmsg", Map.of("clientCode", c[0], "accountId", "acc-" + tag, "pageNum", 1, "pageSize", 10))
                .getJSONArray("data");
        assertThat(field(section(data, c[1]).getJSONArray("msgList"), "title")).containsExactly("acc");
    }

    @Test
    void patientClientSkipsMessagesAlreadySeenOnTheSameDevice() throws Exception {
        // A leaf directly under the shared patient root, so the EHOS_PATINET client rules apply to
        // it.
        String leaf = "UMP_" + tag;
        node(leaf, "患者模块", patientRoot(), null);
        // "seen" already carries the device that the request will send, while "new" has no device
        // yet.
        msg(leaf, "seen", "dev-" + tag, "2024-05-01");
        msg(leaf, "new", null, "2024-05-02");
        JSONArray data = post("getumengmsg", Map.of("clientCode", "EHOS_PATINET", "userId", user,
                "deviceNum", "dev-" + tag, "pageNum", 1, "pageSize", 10)).getJSONArray("data");
        assertThat(field(section(data, leaf).getJSONArray("msgList"), "title")).containsExactly("new");
        // Both rows end up read with the request's device: the excluded "seen" row is marked read
        // as well, and "new" is stamped with the device.
        assertThat(jdbc.queryForList("SELECT device_num FROM um_send_history WHERE user_id = ? AND read_status = 1",
                String.class, user)).containsExactly("dev-" + tag, "dev-" + tag);
    }

    @Test
    void unknownClientCodeIsAnError() throws Exception {
        // No relation row with this client code exists, so the same body is expected to fail on
        // both routes.
        Map<String, ?> req = Map.of("clientCode", "UMX_" + tag, "userId", user, "sectionCode", "S",
                "pageNum", 1, "pageSize", 10);
        JSONObject res = post("getumengmsg", req);
        assertThat(res.getIntValue("code")).isEqualTo(500);
        assertThat(res.getString("msg")).isEqualTo("无法识别的ClientCode!");
        res = post("getumrecord", req);
        // The two routes report the same message under different codes, 500 and 501.
        assertThat(res.getIntValue("code")).isEqualTo(501);
        assertThat(res.getString("msg")).isEqualTo("无法识别的ClientCode!");
    }

    @Test
    void oneSectionReadsTheMessagesOfItsChildren() throws Exception {
        String[] c = tree();
        msg(c[3], "g1", null, "2024-05-01");
        msg(c[4], "g2", null, "2024-05-02");
        // A message under M1, outside the requested section, which must be neither returned nor
        // marked read.
        msg(c[1], "other", null, "2024-05-03");
        JSONObject data = post("getumrecord", Map.of("clientCode", c[0], "userId", user, "sectionCode", c[2],
                "pageNum", 1, "pageSize", 10)).getJSONObject("data");
        assertThat(data.getString("sectionName")).isEqualTo("模块2");
        // Only the messages of M2's children come back, newest first.
        assertThat(field(data.getJSONArray("msgList"), "title")).containsExactly("g2", "g1");
        // Only "other" is still unread, so the call marked exactly the messages it returned.
        assertThat(jdbc.queryForList("SELECT title FROM um_send_history WHERE user_id = ? AND read_status = 0",
                String.class, user)).containsExactly("other");
    }

    @Test
    void oneSectionWithAnEmptyOrUnknownSectionCodeHasNoMessages() throws Exception {
        String[] c = tree();
        msg(c[3], "g1", null, "2024-05-01");
        // The empty string and a code absent from the tree are both expected to give a 200 answer
        // with an empty list rather than an error.
        for (String code : new String[] {"", "UMZ_" + tag}) {
            JSONObject res = post("getumrecord", Map.of("clientCode", c[0], "userId", user, "sectionCode", code,
                    "pageNum", 1, "pageSize", 10));
            assertThat(res.getIntValue("code")).isEqualTo(200);
            assertThat(res.getJSONObject("data").getJSONArray("msgList")).isEmpty();
        }
    }

    @Test
    void patientRecordsGiveTheLatestPushPerBusinessCode() throws Exception {
        // A category under the patient root with two sections below it; the messages are filed on
        // the sections, not on the category.
        long category = node("UMPC_" + tag, "大类", patientRoot(), null);
        String g1 = "UMPG1_" + tag;
        String g2 = "UMPG2_" + tag;
        node(g1, "套餐1", category, "E1");
        node(g2, "套餐2", category, "E2");
        // g1 gets two messages and g2 one, with the later g1 message inserted last.
        msg(g1, "old", null, "2024-05-01");
        msg(g2, "two", null, "2024-05-02");
        msg(g1, "new", null, "2024-05-03");
        JSONObject data = call(get("/ummsg/getPatientUmengMsgRecord").param("patientId", user)
                .param("pageNum", "1").param("pageSize", "10")).getJSONObject("data");
        // Three messages across two busi codes give a total of 2: only the latest message per code
        // is counted.
        assertThat(data.getIntValue("total")).isEqualTo(2);
        JSONArray content = data.getJSONArray("content");
        // The newest first: g1's latest ("new") is dated after g2's only message ("two"), so it
        // leads, and "old" is dropped.
        assertThat(field(content, "title")).containsExactly("new", "two");
        assertThat(field(content, "busiName")).containsExactly("套餐1", "套餐2");
        assertThat(field(content, "byhEnumCode")).containsExactly("E1", "E2");
        // sendTime is create_date and create_time joined by one space.
        assertThat(content.getJSONObject(0).getString("sendTime")).isEqualTo("2024-05-03 08:00:00");

        // pageNum counts from 1, so with pageSize 1 page 1 holds "new" and page 2 holds "two";
        // totalPages is 2 records divided by 1 per page.
        data = call(get("/ummsg/getPatientUmengMsgRecord").param("patientId", user)
                .param("pageNum", "2").param("pageSize", "1")).getJSONObject("data");
        assertThat(data.getIntValue("totalPages")).isEqualTo(2);
        assertThat(field(data.getJSONArray("content"), "title")).containsExactly("two");
    }
}
