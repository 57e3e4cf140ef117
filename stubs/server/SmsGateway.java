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
        Map<?, ?> fields = fields(PushApiStub.body(exchange));
        Object mobile = fields.get("mobile");
        Object message = fields.get("message");
        boolean accepted = mobile instanceof String && ((String) mobile).matches("\\d{11}")
                && message instanceof String && !((String) message).isEmpty();
        if (accepted) {
            PushApiStub.log("sms", "SMS #" + SENT.incrementAndGet() + " to " + mobile + ": " + message);
        } else {
            PushApiStub.log("sms", "rejected: mobile=" + mobile + ", message=" + message);
        }
        PushApiStub.json(exchange, "{\"code\":200,\"msg\":\"success\",\"data\":"
                + PushApiStub.quote(accepted ? "True" : "False") + "}");
    }

    /** Members of the JSON object sent; none if the body is not a JSON object. */
    private static Map<?, ?> fields(String text) {
        try {
            Object parsed = PushApiStub.parseJson(text);
            return parsed instanceof Map ? (Map<?, ?>) parsed : Map.of();
        } catch (IllegalArgumentException e) {
            return Map.of();
        }
    }
}
