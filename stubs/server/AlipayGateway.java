/*
 * STAND-IN, not part of the product: replaces the Alipay open-platform gateway
 * (https://openapi.alipay.com/gateway.do) for the Alipay mini-program jobs. Route family of
 * PushApiStub (see there). JDK only.
 *
 * POST /gateway.do  form fields (query string and body) in the charset the SDK names in its
 *                   Content-Type; methods:
 *   alipay.system.oauth.token                  grant_type authorization_code + code (one this
 *                                              stand-in issued, used once) or refresh_token +
 *                                              refresh_token (one it gave out, used once)
 *   alipay.open.app.mini.templatemessage.send  biz_content with to_user_id and user_template_id
 *   alipay.commerce.app.auth.upload            auth_token it gave out, service_name, target_id,
 *                                              content with a JSON body (buyer_id = the token's user)
 *   Every answer is {"<method>_response":{...},"sign":"..."} (or "error_response" for the token
 *   exchange), the object signed SHA256withRSA over its bytes in the request charset, as
 *   alipay-sdk-java verifies it, with the stand-in key in alipay-gateway.key (public half in
 *   alipay-gateway.pub: that is the "Alipay public key" of a mini app, after ### in its secret).
 * POST /alipay/auth_code?app_id=...  stands in for the user granting the mini app in the Alipay
 *                   app (my.getAuthCode): makes a user and a one-time auth code for that app,
 *                   answers {"authCode":"...","userId":"..."}.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

class AlipayGateway {

    private static final long ACCESS_TOKEN_SECONDS = 1296000L;
    private static final long REFRESH_TOKEN_SECONDS = 2592000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What an auth code, access token or refresh token stands for. */
    private static final class Grant {
        final String appId;
        final String userId;
        final long expiresAt;

        Grant(String appId, String userId, long seconds) {
            this.appId = appId;
            this.userId = userId;
            this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
        }

        boolean valid(String forApp) {
            return appId.equals(forApp) && System.currentTimeMillis() < expiresAt;
        }
    }

    private static final Map<String, Grant> AUTH_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Grant> ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Grant> REFRESH_TOKENS = new ConcurrentHashMap<>();

    private static PrivateKey signingKey;

    static void register(HttpServer server) {
        try {
            signingKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(readKey("alipay-gateway.key"))));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in Alipay key not readable", e);
        }
        server.createContext("/gateway.do", AlipayGateway::gateway);
        server.createContext("/alipay/auth_code", AlipayGateway::authCode);
    }

    /** Key file from the class path (stubs/server), else from stubs/server under the working dir. */
    private static String readKey(String name) throws IOException {
        byte[] bytes;
        try (InputStream in = AlipayGateway.class.getResourceAsStream("/" + name)) {
            bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs", "server", name));
        }
        StringBuilder key = new StringBuilder();
        for (String line : new String(bytes, StandardCharsets.US_ASCII).split("\n")) {
            if (!line.startsWith("#")) {
                key.append(line.trim());
            }
        }
        return key.toString();
    }

    private static void authCode(HttpExchange exchange) throws IOException {
        Map<String, String> p = PushApiStub.query(exchange);
        p.putAll(PushApiStub.params(PushApiStub.body(exchange), StandardCharsets.UTF_8));
        String appId = p.get("app_id");
        if (PushApiStub.blank(appId)) {
            PushApiStub.send(exchange, 400, "application/json;charset=UTF-8", "{\"error\":\"app_id required\"}");
            return;
        }
        String userId = "2088" + digits(12);
        String code = token("");
        AUTH_CODES.put(code, new Grant(appId, userId, 180));
        PushApiStub.log("alipay", "user " + userId + " granted app " + appId + ", auth code " + code);
        PushApiStub.json(exchange, "{\"authCode\":" + PushApiStub.quote(code) + ",\"userId\":" + PushApiStub.quote(userId) + "}");
    }

    private static void gateway(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            PushApiStub.send(exchange, 405, "text/plain", "POST only");
            return;
        }
        Charset charset = StandardCharsets.UTF_8;
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=") && Charset.isSupported(part.substring(8).trim())) {
                    charset = Charset.forName(part.substring(8).trim());
                }
            }
        }
        Map<String, String> p = PushApiStub.params(exchange.getRequestURI().getRawQuery(), charset);
        p.putAll(PushApiStub.params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), charset));

        String method = p.get("method");
        String root = PushApiStub.blank(method) ? "error_response" : method.replace('.', '_') + "_response";
        String error = protocolError(p, charset);
        if (error == null) {
            switch (method) {
                case "alipay.system.oauth.token":
                    Object[] answer = oauthToken(p);
                    if (answer[0] != null) {
                        root = "error_response";
                    }
                    reply(exchange, charset, root, answer[0] != null ? (String) answer[0] : (String) answer[1]);
                    return;
                case "alipay.open.app.mini.templatemessage.send":
                    reply(exchange, charset, root, templateMessage(p));
                    return;
                case "alipay.commerce.app.auth.upload":
                    reply(exchange, charset, root, upload(p));
                    return;
                default:
                    error = fail("40002", "Invalid Arguments", "isv.invalid-method", "不存在的方法名");
            }
        }
        reply(exchange, charset, root, error);
    }

    /** The public parameters every call carries. */
    private static String protocolError(Map<String, String> p, Charset charset) {
        String[][] required = {{"app_id", "isv.missing-app-id", "缺少AppID参数"},
                {"method", "isv.missing-method", "缺少方法名参数"},
                {"sign_type", "isv.missing-signature-type", "缺少签名类型参数"},
                {"sign", "isv.missing-signature", "缺少签名参数"},
                {"timestamp", "isv.missing-timestamp", "缺少时间戳参数"},
                {"version", "isv.missing-version", "缺少版本参数"}};
        for (String[] r : required) {
            if (PushApiStub.blank(p.get(r[0]))) {
                return fail("40001", "Missing Required Arguments", r[1], r[2]);
            }
        }
        if (!"RSA2".equals(p.get("sign_type")) && !"RSA".equals(p.get("sign_type"))) {
            return fail("40002", "Invalid Arguments", "isv.invalid-signature-type", "无效的签名类型");
        }
        try {
            if (Base64.getDecoder().decode(p.get("sign")).length < 128) {
                return fail("40002", "Invalid Arguments", "isv.invalid-signature", "验签出错");
            }
        } catch (IllegalArgumentException e) {
            return fail("40002", "Invalid Arguments", "isv.invalid-signature", "验签出错");
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            format.setLenient(false);
            if (Math.abs(format.parse(p.get("timestamp")).getTime() - System.currentTimeMillis()) > 15 * 60 * 1000L) {
                return fail("40002", "Invalid Arguments", "isv.invalid-timestamp", "非法的时间戳参数");
            }
        } catch (Exception e) {
            return fail("40002", "Invalid Arguments", "isv.invalid-timestamp", "非法的时间戳参数");
        }
        try {
            if (p.get("charset") != null && !Charset.forName(p.get("charset")).equals(charset)) {
                return fail("40002", "Invalid Arguments", "isv.invalid-charset", "字符集错误");
            }
        } catch (IllegalArgumentException e) {
            return fail("40002", "Invalid Arguments", "isv.invalid-charset", "字符集错误");
        }
        return null;
    }

    /** {error, null} or {null, answer}. */
    private static Object[] oauthToken(Map<String, String> p) {
        String appId = p.get("app_id");
        String grantType = p.get("grant_type");
        Grant grant;
        if ("authorization_code".equals(grantType)) {
            String code = p.get("code");
            grant = PushApiStub.blank(code) ? null : AUTH_CODES.remove(code);
            if (grant == null || !grant.valid(appId)) {
                return new Object[]{fail("40002", "Invalid Arguments", "isv.code-invalid", "授权码code无效"), null};
            }
        } else if ("refresh_token".equals(grantType)) {
            String refreshToken = p.get("refresh_token");
            grant = PushApiStub.blank(refreshToken) ? null : REFRESH_TOKENS.remove(refreshToken);
            if (grant == null || !grant.valid(appId)) {
                return new Object[]{fail("40002", "Invalid Arguments", "isv.refresh-token-invalid", "刷新令牌refresh_token无效"), null};
            }
        } else {
            return new Object[]{fail("40002", "Invalid Arguments", "isv.grant-type-invalid", "grant_type参数不正确"), null};
        }
        String accessToken = token("authusrB");
        String refreshToken = token("authusrB");
        ACCESS_TOKENS.put(accessToken, new Grant(appId, grant.userId, ACCESS_TOKEN_SECONDS));
        REFRESH_TOKENS.put(refreshToken, new Grant(appId, grant.userId, REFRESH_TOKEN_SECONDS));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        PushApiStub.log("alipay", "oauth.token " + grantType + " app " + appId + " user " + grant.userId
                + " -> access token " + accessToken);
        return new Object[]{null, "{\"access_token\":" + PushApiStub.quote(accessToken)
                + ",\"alipay_user_id\":" + PushApiStub.quote(grant.userId)
                + ",\"auth_start\":" + PushApiStub.quote(format.format(new Date()))
                + ",\"expires_in\":\"" + ACCESS_TOKEN_SECONDS + "\""
                + ",\"re_expires_in\":\"" + REFRESH_TOKEN_SECONDS + "\""
                + ",\"refresh_token\":" + PushApiStub.quote(refreshToken)
                + ",\"user_id\":" + PushApiStub.quote(grant.userId) + "}"};
    }

    private static String templateMessage(Map<String, String> p) {
        Object biz;
        try {
            biz = PushApiStub.blank(p.get("biz_content")) ? null : PushApiStub.parseJson(p.get("biz_content"));
        } catch (RuntimeException e) {
            return fail("40002", "Invalid Arguments", "isv.invalid-parameter", "biz_content不是合法的JSON");
        }
        if (!(biz instanceof Map)) {
            return fail("40001", "Missing Required Arguments", "isv.missing-biz-content", "缺少biz_content参数");
        }
        Map<?, ?> model = (Map<?, ?>) biz;
        if (!(model.get("to_user_id") instanceof String) || PushApiStub.blank((String) model.get("to_user_id"))) {
            return fail("40001", "Missing Required Arguments", "isv.missing-to-user-id", "缺少to_user_id参数");
        }
        if (!(model.get("user_template_id") instanceof String) || PushApiStub.blank((String) model.get("user_template_id"))) {
            return fail("40001", "Missing Required Arguments", "isv.missing-user-template-id", "缺少user_template_id参数");
        }
        if (model.get("data") instanceof String && !PushApiStub.blank((String) model.get("data"))) {
            try {
                PushApiStub.parseJson((String) model.get("data"));
            } catch (RuntimeException e) {
                return fail("40002", "Invalid Arguments", "isv.invalid-data", "data不是合法的JSON");
            }
        }
        PushApiStub.log("alipay", "template message app " + p.get("app_id") + " to " + model.get("to_user_id")
                + " template " + model.get("user_template_id") + " page " + model.get("page") + " data " + model.get("data"));
        return "{\"code\":\"10000\",\"msg\":\"Success\"}";
    }

    private static String upload(Map<String, String> p) {
        Grant grant = PushApiStub.blank(p.get("auth_token")) ? null : ACCESS_TOKENS.get(p.get("auth_token"));
        if (grant == null || !grant.valid(p.get("app_id"))) {
            return fail("20001", "Insufficient Token Permissions", "aop.invalid-auth-token", "无效的访问令牌");
        }
        if (PushApiStub.blank(p.get("service_name"))) {
            return fail("40001", "Missing Required Arguments", "isv.missing-service-name", "缺少service_name参数");
        }
        if (PushApiStub.blank(p.get("target_id"))) {
            return fail("40001", "Missing Required Arguments", "isv.missing-target-id", "缺少target_id参数");
        }
        Object content;
        Object body;
        try {
            content = PushApiStub.blank(p.get("content")) ? null : PushApiStub.parseJson(p.get("content"));
            Object text = content instanceof Map ? ((Map<?, ?>) content).get("body") : null;
            body = text instanceof String && !PushApiStub.blank((String) text) ? PushApiStub.parseJson((String) text) : null;
        } catch (RuntimeException e) {
            return fail("40002", "Invalid Arguments", "isv.invalid-content", "content不是合法的JSON");
        }
        if (!(body instanceof Map)) {
            return fail("40001", "Missing Required Arguments", "isv.missing-content", "缺少content.body参数");
        }
        Object buyer = ((Map<?, ?>) body).get("buyer_id");
        if (buyer != null && !grant.userId.equals(buyer)) {
            return fail("40004", "Business Failed", "INVALID_PARAMETER", "buyer_id与授权用户不一致");
        }
        String recordId = token("");
        PushApiStub.log("alipay", "commerce upload app " + p.get("app_id") + " user " + grant.userId + " service "
                + p.get("service_name") + " target " + p.get("target_id") + " record " + recordId + " content " + p.get("content"));
        return "{\"code\":\"10000\",\"msg\":\"Success\",\"data\":{\"response\":" + PushApiStub.quote(recordId)
                + ",\"time\":" + System.currentTimeMillis() + "}}";
    }

    private static String fail(String code, String msg, String subCode, String subMsg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"sub_code\":\"" + subCode
                + "\",\"sub_msg\":" + PushApiStub.quote(subMsg) + "}";
    }

    /** Answers {"root":content,"sign":...}, content signed RSA2 over its bytes in the request charset. */
    private static void reply(HttpExchange exchange, Charset charset, String root, String content) throws IOException {
        String sign;
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(signingKey);
            signature.update(content.getBytes(charset));
            sign = Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = ("{\"" + root + "\":" + content + ",\"sign\":\"" + sign + "\"}").getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=" + charset.name());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String token(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
