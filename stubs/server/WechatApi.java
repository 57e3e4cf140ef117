/*
 * STAND-IN, not part of the product: route family of PushApiStub (see there). Replaces the WeChat
 * mini-program API (api.weixin.qq.com: access token, subscribe message) and the enterprise-WeChat
 * API (qyapi.weixin.qq.com: access token, application message) for runs and tests.
 *
 * It checks what the real API checks that can be checked without WeChat's own records: the
 * parameters are present, an appid looks like a WeChat appid (wx + 16 hex), a secret like a WeChat
 * secret (32 hex), a template id like a WeChat template id (43 of A-Z a-z 0-9 _ -), data keys like
 * template keywords (thing1, time2, ...), and the access token is one it issued and has not expired.
 * Answers in WeChat's JSON formats with tokens and message ids it makes; logs what it accepts.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Registers four routes on the given server. The two token routes put random tokens into separate
 * maps, one for mini-program apps and one for corps. Each send route checks the query token
 * against its own map through checkToken before it validates the JSON body, so a token from one
 * family is refused by the other family's send route.
 */
class WechatApi {

    private static final int EXPIRES_IN = 7200;
    private static final Pattern APPID = Pattern.compile("wx[0-9a-f]{16}");
    private static final Pattern SECRET = Pattern.compile("[0-9a-f]{32}");
    private static final Pattern TEMPLATE_ID = Pattern.compile("[A-Za-z0-9_-]{43}");
    private static final Pattern KEYWORD = Pattern.compile("[a-z_]+[0-9]+");

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong MSG_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    /** token -> {owner (appid or corpid), expiry millis} */
    private static final Map<String, Object[]> WX_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Object[]> QY_TOKENS = new ConcurrentHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/cgi-bin/token", WechatApi::token);
        server.createContext("/cgi-bin/message/subscribe/send", WechatApi::subscribeSend);
        server.createContext("/cgi-bin/gettoken", WechatApi::qyToken);
        server.createContext("/cgi-bin/message/send", WechatApi::qySend);
    }

    /** GET /cgi-bin/token?grant_type=client_credential&appid=&secret= */
    private static void token(HttpExchange exchange) throws IOException {
        Map<String, String> q = PushApiStub.query(exchange);
        String appid = q.get("appid");
        String secret = q.get("secret");
        if (!"client_credential".equals(q.get("grant_type"))) {
            error(exchange, 40002, "invalid grant_type");
        } else if (PushApiStub.blank(appid)) {
            error(exchange, 41002, "appid missing");
        } else if (PushApiStub.blank(secret)) {
            error(exchange, 41004, "appsecret missing");
        } else if (!APPID.matcher(appid).matches()) {
            error(exchange, 40013, "invalid appid");
        } else if (!SECRET.matcher(secret).matches()) {
            error(exchange, 40125, "invalid appsecret");
        } else {
            String token = issue(WX_TOKENS, appid, 96);
            PushApiStub.log("wechat", "token issued to appid=" + appid);
            PushApiStub.json(exchange, "{\"access_token\":" + PushApiStub.quote(token)
                    + ",\"expires_in\":" + EXPIRES_IN + "}");
        }
    }

    /** POST /cgi-bin/message/subscribe/send?access_token= */
    private static void subscribeSend(HttpExchange exchange) throws IOException {
        String body = PushApiStub.body(exchange);
        Object[] owner = checkToken(exchange, WX_TOKENS);
        if (owner == null) {
            return;
        }
        Map<String, Object> msg = object(body);
        if (msg == null) {
            error(exchange, 47001, "data format error");
            return;
        }
        String touser = string(msg.get("touser"));
        String templateId = string(msg.get("template_id"));
        if (PushApiStub.blank(touser)) {
            error(exchange, 40003, "invalid openid");
            return;
        }
        if (PushApiStub.blank(templateId) || !TEMPLATE_ID.matcher(templateId).matches()) {
            error(exchange, 40037, "invalid template_id");
            return;
        }
        Object data = msg.get("data");
        if (!(data instanceof Map) || ((Map<?, ?>) data).isEmpty()) {
            error(exchange, 47003, "argument invalid! data invalid");
            return;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
            String key = (String) entry.getKey();
            if (!KEYWORD.matcher(key).matches()) {
                error(exchange, 47003, "argument invalid! data." + key + " invalid");
                return;
            }
            Object item = entry.getValue();
            if (!(item instanceof Map) || PushApiStub.blank(string(((Map<?, ?>) item).get("value")))) {
                error(exchange, 47003, "argument invalid! data." + key + ".value invalid");
                return;
            }
        }
        long msgid = MSG_ID.incrementAndGet();
        PushApiStub.log("wechat", "subscribe message " + msgid + " accepted for appid=" + owner[0] + ": " + body);
        PushApiStub.json(exchange, "{\"errcode\":0,\"errmsg\":\"ok\",\"msgid\":" + msgid + "}");
    }

    /** GET /cgi-bin/gettoken?corpid=&corpsecret= */
    private static void qyToken(HttpExchange exchange) throws IOException {
        Map<String, String> q = PushApiStub.query(exchange);
        String corpid = q.get("corpid");
        if (PushApiStub.blank(corpid)) {
            error(exchange, 41002, "corpid missing");
        } else if (PushApiStub.blank(q.get("corpsecret"))) {
            error(exchange, 41004, "corpsecret missing");
        } else {
            // Any non-blank corpsecret is accepted for any corpid here, unlike enterprise WeChat,
            // which refuses a secret that does not belong to the corp.
            String token = issue(QY_TOKENS, corpid, 160);
            PushApiStub.log("qywechat", "token issued to corpid=" + corpid);
            PushApiStub.json(exchange, "{\"errcode\":0,\"errmsg\":\"ok\",\"access_token\":"
                    + PushApiStub.quote(token) + ",\"expires_in\":" + EXPIRES_IN + "}");
        }
    }

    /** POST /cgi-bin/message/send?access_token= */
    private static void qySend(HttpExchange exchange) throws IOException {
        String body = PushApiStub.body(exchange);
        Object[] owner = checkToken(exchange, QY_TOKENS);
        if (owner == null) {
            return;
        }
        Map<String, Object> msg = object(body);
        if (msg == null) {
            error(exchange, 47001, "data format error");
            return;
        }
        String msgtype = string(msg.get("msgtype"));
        if (PushApiStub.blank(string(msg.get("touser")))) {
            error(exchange, 40003, "invalid userid");
        } else if (PushApiStub.blank(string(msg.get("agentid")))) {
            error(exchange, 40056, "invalid agentid");
        } else if (!"text".equals(msgtype)) {
            error(exchange, 40008, "invalid message type");
        } else if (!(msg.get("text") instanceof Map
                && !PushApiStub.blank(string(((Map<?, ?>) msg.get("text")).get("content"))))) {
            error(exchange, 44004, "empty content");
        } else {
            String msgid = token(32);
            PushApiStub.log("qywechat", "message " + msgid + " accepted for corpid=" + owner[0] + ": " + body);
            PushApiStub.json(exchange, "{\"errcode\":0,\"errmsg\":\"ok\",\"invaliduser\":\"\",\"msgid\":"
                    + PushApiStub.quote(msgid) + "}");
        }
    }

    private static String issue(Map<String, Object[]> tokens, String owner, int length) {
        String token = token(length);
        tokens.put(token, new Object[] {owner, System.currentTimeMillis() + EXPIRES_IN * 1000L});
        return token;
    }

    private static String token(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes).substring(0, length);
    }

    /** The owner of the query's access_token, or null after answering the error. */
    private static Object[] checkToken(HttpExchange exchange, Map<String, Object[]> tokens) throws IOException {
        String token = PushApiStub.query(exchange).get("access_token");
        if (PushApiStub.blank(token)) {
            error(exchange, 41001, "access_token missing");
            return null;
        }
        Object[] owner = tokens.get(token);
        if (owner == null) {
            error(exchange, 40001, "invalid credential, access_token is invalid or not latest");
            return null;
        }
        if ((Long) owner[1] < System.currentTimeMillis()) {
            error(exchange, 42001, "access_token expired");
            return null;
        }
        return owner;
    }

    private static void error(HttpExchange exchange, int errcode, String errmsg) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String family = path.equals("/cgi-bin/gettoken") || path.equals("/cgi-bin/message/send") ? "qywechat" : "wechat";
        PushApiStub.log(family, "refused " + path + ": " + errcode + " " + errmsg);
        PushApiStub.json(exchange, "{\"errcode\":" + errcode + ",\"errmsg\":" + PushApiStub.quote(errmsg) + "}");
    }

    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** The JSON object of a request body, null if the body is not one. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String text) {
        try {
            Object value = PushApiStub.parseJson(text);
            return value instanceof Map ? (Map<String, Object>) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
