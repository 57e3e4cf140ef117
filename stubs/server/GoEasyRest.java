/*
 * STAND-IN, not part of the product: route family of PushApiStub (see there).
 * Replaces the GoEasy REST publish service (rest-hangzhou.goeasy.io/publish).
 * POST /publish, form fields appkey, channel, content; answers {"code":200,"content":"OK"} or a
 * GoEasy-style error. Keys: "BC-..." may publish, "BS-..." may only subscribe, others are unknown.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class GoEasyRest {

    private static final AtomicLong PUBLISHED = new AtomicLong();

    static void register(HttpServer server) {
        server.createContext("/publish", GoEasyRest::publish);
    }

    private static void publish(HttpExchange exchange) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            answer(exchange, 405, "Method Not Allowed");
            return;
        }
        Map<String, String> form = PushApiStub.params(PushApiStub.body(exchange), StandardCharsets.UTF_8);
        String appkey = form.get("appkey");
        String channel = form.get("channel");
        String content = form.get("content");
        if (PushApiStub.blank(appkey)) {
            answer(exchange, 400, "appkey is required");
        } else if (appkey.startsWith("BS-")) {
            answer(exchange, 403, "Subscribe key can not be used to publish");
        } else if (!appkey.startsWith("BC-")) {
            answer(exchange, 401, "Unauthorized: invalid appkey");
        } else if (PushApiStub.blank(channel)) {
            answer(exchange, 400, "channel is required");
        } else if (PushApiStub.blank(content)) {
            answer(exchange, 400, "content is required");
        } else {
            PushApiStub.log("goeasy", "published #" + PUBLISHED.incrementAndGet() + " appkey=" + appkey
                    + " channel=" + channel + " content=" + content);
            answer(exchange, 200, "OK");
        }
    }

    private static void answer(HttpExchange exchange, int code, String content) throws IOException {
        if (code != 200) {
            PushApiStub.log("goeasy", "refused " + code + " " + content);
        }
        PushApiStub.send(exchange, code, "application/json;charset=UTF-8",
                "{\"code\":" + code + ",\"content\":" + PushApiStub.quote(content) + "}");
    }
}
