/*
 * STAND-IN, not part of the product: route family of PushApiStub (see there). Replaces the UMeng
 * U-Push REST API (https://msgapi.umeng.com/api/send) for runs and tests.
 *
 * POST /api/send?sign=<md5> with the message JSON. Checks the sign's form (32 lowercase hex; the
 * secret is not known here), appkey, timestamp, type, device_tokens (unicast one, listcast up to
 * 500, broadcast none), production_mode, and the payload's shape: Android
 * {display_type, body{ticker,title,text | custom}, extra}, iOS {aps{alert | content-available}}.
 * Answers like UMeng: {"ret":"SUCCESS","data":{"msg_id":..}} for unicast/listcast,
 * {"ret":"SUCCESS","data":{"task_id":..}} for broadcast, {"ret":"FAIL","data":{"error_code":..,
 * "error_msg":..}} (HTTP 400) otherwise. Ids are made here; each accepted push is logged.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

/**
 * Answers POST /api/send the way the U-Push send API does: it checks the message fields and
 * payload shape and returns a random msg_id or task_id. It delivers nothing to any device, and
 * each request is only logged.
 */
class UmengApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Set<String> TYPES = Set.of("unicast", "listcast", "broadcast");

    static void register(HttpServer server) {
        server.createContext("/api/send", UmengApi::send);
    }

    private static void send(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            fail(exchange, "1005", "请求方法必须为POST");
            return;
        }
        String sign = PushApiStub.query(exchange).get("sign");
        String body = PushApiStub.body(exchange);
        if (PushApiStub.blank(sign)) {
            fail(exchange, "2007", "未对请求进行签名");
            return;
        }
        // Only the form of the sign is checked here, so any 32-character lowercase hex string
        // passes. The real U-Push service computes the MD5 sign from the method, URL, body and the
        // app's master secret, and it rejects a sign that does not match.
        if (!sign.matches("[0-9a-f]{32}")) {
            fail(exchange, "2027", "签名不正确");
            return;
        }
        Object parsed;
        try {
            parsed = PushApiStub.parseJson(body);
        } catch (RuntimeException e) {
            fail(exchange, "2008", "json解析错误: " + e.getMessage());
            return;
        }
        if (!(parsed instanceof Map)) {
            fail(exchange, "2008", "json解析错误: 请求体不是对象");
            return;
        }
        Map<?, ?> msg = (Map<?, ?>) parsed;
        String error = check(msg);
        if (error != null) {
            fail(exchange, error.substring(0, 4), error.substring(5));
            return;
        }
        String type = (String) msg.get("type");
        boolean task = "broadcast".equals(type);
        String id = (task ? "us" : "uu") + randomId();
        Map<?, ?> payload = (Map<?, ?>) msg.get("payload");
        PushApiStub.log("umeng", "accepted " + type + " appkey=" + msg.get("appkey")
                + (msg.get("device_tokens") == null ? "" : " device_tokens=" + msg.get("device_tokens"))
                + " production_mode=" + msg.get("production_mode")
                + " platform=" + (payload.containsKey("aps") ? "iOS" : "Android")
                + (task ? " task_id=" : " msg_id=") + id + " body=" + body);
        PushApiStub.json(exchange, "{\"ret\":\"SUCCESS\",\"data\":{\"" + (task ? "task_id" : "msg_id") + "\":"
                + PushApiStub.quote(id) + "}}");
    }

    /**
     * @return null when the message is acceptable, else "code message"
     */
    private static String check(Map<?, ?> msg) {
        if (PushApiStub.blank(text(msg.get("appkey")))) {
            return "1000 请求参数没有appkey";
        }
        String timestamp = text(msg.get("timestamp"));
        if (PushApiStub.blank(timestamp)) {
            return "2039 请求参数没有timestamp";
        }
        if (!timestamp.matches("\\d{10}|\\d{13}")) {
            return "2040 timestamp格式不正确, 应为10位或13位数字";
        }
        String type = text(msg.get("type"));
        if (PushApiStub.blank(type)) {
            return "1012 请求参数没有type";
        }
        if (!TYPES.contains(type)) {
            return "1013 type不正确: " + type;
        }
        String tokens = text(msg.get("device_tokens"));
        if ("unicast".equals(type) || "listcast".equals(type)) {
            if (PushApiStub.blank(tokens)) {
                return "2018 " + type + "必须填写device_tokens";
            }
            int count = tokens.split(",").length;
            if ("unicast".equals(type) && count > 1) {
                return "2019 unicast只能填写一个device_token";
            }
            if (count > 500) {
                return "2020 listcast的device_tokens不能超过500个";
            }
        } else if (!PushApiStub.blank(tokens)) {
            return "2021 broadcast不能填写device_tokens";
        }
        Object mode = msg.get("production_mode");
        if (mode != null && !"true".equals(text(mode)) && !"false".equals(text(mode))) {
            return "2022 production_mode只能为true或false";
        }
        Object payload = msg.get("payload");
        if (!(payload instanceof Map)) {
            return "1001 请求参数没有payload";
        }
        Map<?, ?> p = (Map<?, ?>) payload;
        if (p.containsKey("aps")) {
            return checkIos(p);
        }
        return checkAndroid(p);
    }

    private static String checkAndroid(Map<?, ?> payload) {
        String displayType = text(payload.get("display_type"));
        if (PushApiStub.blank(displayType)) {
            return "1004 请求参数没有display_type";
        }
        if (!(payload.get("body") instanceof Map)) {
            return "1002 请求参数payload中没有body";
        }
        Map<?, ?> body = (Map<?, ?>) payload.get("body");
        if ("message".equals(displayType)) {
            if (PushApiStub.blank(text(body.get("custom")))) {
                return "1003 display_type为message时, 请求参数没有custom";
            }
        } else if ("notification".equals(displayType)) {
            if (PushApiStub.blank(text(body.get("ticker")))) {
                return "1008 display_type为notification时, body中ticker不能为空";
            }
            if (PushApiStub.blank(text(body.get("title")))) {
                return "1009 display_type为notification时, body中title不能为空";
            }
            if (PushApiStub.blank(text(body.get("text")))) {
                return "1010 display_type为notification时, body中text不能为空";
            }
            if ("go_custom".equals(text(body.get("after_open"))) && PushApiStub.blank(text(body.get("custom")))) {
                return "1011 after_open为go_custom时, 请求参数没有custom";
            }
        } else {
            return "1004 display_type不正确: " + displayType;
        }
        Object extra = payload.get("extra");
        if (extra != null && !(extra instanceof Map)) {
            return "1015 extra必须为对象";
        }
        return null;
    }

    private static String checkIos(Map<?, ?> payload) {
        if (!(payload.get("aps") instanceof Map)) {
            return "1016 aps必须为对象";
        }
        Map<?, ?> aps = (Map<?, ?>) payload.get("aps");
        boolean silent = "1".equals(text(aps.get("content-available")));
        Object alert = aps.get("alert");
        if (!silent && (alert == null || (alert instanceof String && ((String) alert).isEmpty())
                || (alert instanceof Map && ((Map<?, ?>) alert).isEmpty()))) {
            return "1017 aps中没有alert(非静默推送时必填)";
        }
        return null;
    }

    private static String text(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return Long.toString(((Double) value).longValue());
        }
        return value.toString();
    }

    private static String randomId() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static void fail(HttpExchange exchange, String code, String message) throws IOException {
        PushApiStub.log("umeng", "FAIL " + code + " " + message);
        PushApiStub.send(exchange, 400, "application/json;charset=UTF-8",
                "{\"ret\":\"FAIL\",\"data\":{\"error_code\":" + PushApiStub.quote(code)
                        + ",\"error_msg\":" + PushApiStub.quote(message) + "}}");
    }
}
