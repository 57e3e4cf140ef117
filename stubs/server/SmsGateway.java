/*
 * STAND-IN, not part of the product: route family of PushApiStub (see there). Replaces the SMS
 * gateway that IAliSmsServiceImpl posts to (setting sms.gateway.url).
 * POST /sms/send, JSON body {"mobile": "...", "message": "..."}; answers the BaseResponse envelope
 * {"code":200,"msg":"success","data":"True"} when the mobile is an 11-digit number and the message is
 * not empty, else data "False". Each accepted SMS is logged.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class SmsGateway {

    private static final AtomicLong SENT = new AtomicLong();

    static void register(HttpServer server) {
        server.createContext("/sms/send", SmsGateway::send);
    }

    private static void send(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            PushApiStub.send(exchange, 405, "text/plain;charset=UTF-8", "method not allowed");
            return;
        }
        Map<String, String> fields = flatJson(PushApiStub.body(exchange));
        String mobile = fields == null ? null : fields.get("mobile");
        String message = fields == null ? null : fields.get("message");
        boolean accepted = mobile != null && mobile.matches("\\d{11}") && message != null && !message.isEmpty();
        if (accepted) {
            PushApiStub.log("sms", "SMS #" + SENT.incrementAndGet() + " to " + mobile + ": " + message);
        } else {
            PushApiStub.log("sms", "rejected: mobile=" + mobile + ", message=" + message);
        }
        PushApiStub.json(exchange, "{\"code\":200,\"msg\":\"success\",\"data\":"
                + PushApiStub.quote(accepted ? "True" : "False") + "}");
    }

    /** Members of a flat JSON object as text (strings unescaped, other values as written); null if it is not one. */
    private static Map<String, String> flatJson(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        int[] pos = {skip(text, 0)};
        if (pos[0] >= text.length() || text.charAt(pos[0]) != '{') {
            return null;
        }
        pos[0] = skip(text, pos[0] + 1);
        if (pos[0] < text.length() && text.charAt(pos[0]) == '}') {
            return map;
        }
        while (pos[0] < text.length()) {
            String key = string(text, pos);
            pos[0] = skip(text, pos[0]);
            if (key == null || pos[0] >= text.length() || text.charAt(pos[0]) != ':') {
                return null;
            }
            pos[0] = skip(text, pos[0] + 1);
            String value;
            if (pos[0] < text.length() && text.charAt(pos[0]) == '"') {
                value = string(text, pos);
            } else {
                int start = pos[0];
                while (pos[0] < text.length() && ",}".indexOf(text.charAt(pos[0])) < 0) {
                    pos[0]++;
                }
                value = text.substring(start, pos[0]).trim();
                if (value.isEmpty() || value.startsWith("{") || value.startsWith("[")) {
                    return null;
                }
                value = "null".equals(value) ? null : value;
            }
            map.put(key, value);
            pos[0] = skip(text, pos[0]);
            if (pos[0] >= text.length()) {
                return null;
            }
            char c = text.charAt(pos[0]);
            if (c == '}') {
                return map;
            }
            if (c != ',') {
                return null;
            }
            pos[0] = skip(text, pos[0] + 1);
        }
        return null;
    }

    private static int skip(String text, int pos) {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    /** Reads the string literal at pos[0] and moves past it; null if none is there. */
    private static String string(String text, int[] pos) {
        if (pos[0] >= text.length() || text.charAt(pos[0]) != '"') {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = pos[0] + 1;
        while (i < text.length()) {
            char c = text.charAt(i++);
            if (c == '"') {
                pos[0] = i;
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (i >= text.length()) {
                return null;
            }
            char e = text.charAt(i++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append("\\u"); break; // kept as written (only logged)
                default: sb.append(e);
            }
        }
        return null;
    }
}
